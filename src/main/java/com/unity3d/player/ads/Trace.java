/*
 * Gates Android logging behind flags read from SharedPreferences: until enable succeeds with
 * "debugIngame" set to "true", every log method writes nothing. Each message is prefixed with the
 * time elapsed since the class was loaded, and the same enable call records whether test ads are
 * requested.
 */
package com.unity3d.player.ads;

import android.content.SharedPreferences;
import android.util.Log;

public class Trace
{
  private static boolean IS_TEST_ADS = false;
  private static boolean ENABLED = false;
  /**
   * LEVEL is private and never reassigned, so the level checks in i, f and a pass whenever logging
   * is enabled.
   */
  private static int LEVEL = 50;
  public static String TAG = "[Google Dez]";

  final static long started = System.currentTimeMillis();

  public static void enable(SharedPreferences slocal_cfg) {
    // Any exception, such as a null preferences object, is swallowed, and flags not yet assigned
    // keep their previous values.
    try {
      IS_TEST_ADS = Boolean.parseBoolean(slocal_cfg.getString("IS_TEST_ADS", "false").trim());
      ENABLED = Boolean.parseBoolean(slocal_cfg.getString("debugIngame", "false").trim());
      Log.e(TAG, "Logger " + ENABLED);
    } catch (Exception s) {
    }
  }

  public static boolean isTestAdsMode() {
    return IS_TEST_ADS;
  }

  public static boolean enableLog() {
    return ENABLED;
  }

  public static void d(String message)
  {
    if (ENABLED)
      Log.d(TAG, in() + ' ' + message);
  }

  public static void i(String message)
  {
    if ((ENABLED) && (LEVEL >= 3))
      Log.d(TAG, in() + ' ' + message);
  }

  public static void f(String message)
  {
    if ((ENABLED) && (LEVEL >= 5))
      Log.d(TAG, in() + ' ' + message);
  }

  public static void a(String message)
  {
    if ((ENABLED) && (LEVEL >= 6))
      Log.d(TAG, in() + ' ' + message);
  }

  public static void e(String message, Throwable tr)
  {
    if (ENABLED)
      Log.e(TAG, in() + ' ' + message, tr);
  }

  public static void e(String message)
  {
    if (ENABLED)
      Log.e(TAG, in() + " ERROR:" + message);
  }

  private static String in()
  {
    // The difference of two currentTimeMillis readings, so the figure counts milliseconds since
    // started was set.
    return "in: " + (System.currentTimeMillis() - started) + "s ";
  }

}
