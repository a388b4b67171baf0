/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.renvilix.projectlife;

public class DataBindingTriggerClass {}
