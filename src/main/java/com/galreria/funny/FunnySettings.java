/*
 * Reads the two beetle settings as ints from the default SharedPreferences.
 */
package com.galreria.funny;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The settings that SettingsActivity writes to the default SharedPreferences.
 */
public class FunnySettings {
  public static final String KEY_BEETLE_TYPE = "beetle_type";
  public static final String KEY_FREQUENCY = "frequency";

  /**
   * 1 random, 2 green, 3 red, 4 black.
   */
  public static int getBeetleType(Context context) {
    // A missing setting means 1, random.
    return getInt(context, KEY_BEETLE_TYPE, "1");
  }

  /**
   * Beetles per 8 s, never 0.
   */
  public static int getFrequency(Context context) {
    return getInt(context, KEY_FREQUENCY, "2");
  }

  /**
   * Values are stored as strings; a missing key gives the default, and a stored value that is not
   * a number makes parseInt throw NumberFormatException.
   */
  private static int getInt(Context context, String key, String defaultValue) {
    return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue));
  }
}
