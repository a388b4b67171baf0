/*
 * Declares an empty final class with no fields or methods.
 */
package com.renvilix.projectlife.ui;

public final class FileImportActivity$$ExternalSyntheticBackport0 {}
