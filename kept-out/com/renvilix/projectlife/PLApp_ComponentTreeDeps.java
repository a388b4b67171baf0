/*
 * Empty package-private class with no members, fields or methods declared.
 */
package com.renvilix.projectlife;

class PLApp_ComponentTreeDeps {
}
