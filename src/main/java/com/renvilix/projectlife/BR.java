package com.renvilix.projectlife;

/**
 * A data binding facility class used to obtain field ids from the property names specified in
 * variable tags of layout xml files. These ids are used by the data binding runtime to selectively
 * update fields when data changes.
 */
public class BR {

  /**
   * Id 0 stands for every property; data binding uses it to refresh all bound fields at once.
   */
  public static final int _all = 0;
}
