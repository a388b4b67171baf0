/*
 * Single-method contract for supplying dependencies into a given PLApp instance.
 */
package com.renvilix.projectlife;

public interface PLApp_GeneratedInjector {
  void injectPLApp(PLApp app);
}
