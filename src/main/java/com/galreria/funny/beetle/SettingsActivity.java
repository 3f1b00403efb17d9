/*
 * Shows the preference screen from the settings XML; MainActivity's listener picks up the changes.
 */
package com.galreria.funny.beetle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The beetle type and frequency, kept in the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.settings);
  }
}
