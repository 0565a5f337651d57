/*
 * Reads and writes one boolean flag, stored under "pref_high_quality" in the app's default
 * SharedPreferences. Reading gives false until a value has been set. The setter uses apply(), so
 * the new value is seen at once in memory while the disk write happens in the background.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CallerTune_AppPreferences {

  public static boolean getPrefHighQuality(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getBoolean("pref_high_quality", false);
  }

  public static void setPrefHighQuality(Context context, boolean highQuality) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean("pref_high_quality", highQuality);
    editor.apply();
  }
}
