/*
 * Extends g by overriding a, b and c to return the BASE64_PUBLIC_KEY string, the 20-byte SALT
 * array and the fully qualified class name of PLExpansionAlarmReceiver.
 */
package com.renvilix.projectlife;

import com.google.android.vending.a.a.a.g;

public class PLExpansionDownloaderService extends g {
  private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
  private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  @Override
  public String a() {
    return BASE64_PUBLIC_KEY;
  }

  @Override
  public byte[] b() {
    return SALT;
  }

  @Override
  public String c() {
    return PLExpansionAlarmReceiver.class.getName();
  }
}
