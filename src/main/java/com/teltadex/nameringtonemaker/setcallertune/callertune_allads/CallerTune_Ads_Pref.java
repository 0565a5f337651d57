/*
 * Keeps ad unit ids, app open ids and two interstitial frequency integers in the app's default
 * SharedPreferences. Each value has a Save and Load pair that share one static key field. Save
 * writes the value with apply(). Load reads it back with a fixed default and, as a side effect,
 * stores the preferences object in adDataPreferences. The key fields are public and non-final, so
 * reassigning one moves both the save and the load for that value to a new key.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CallerTune_Ads_Pref {

    public static String PRIVACY_POLICY = "https://policy-site.example/privacy-policy.html";
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en";

    /**
     * These strings are preference keys, not ad unit ids. The real id for each ad type is stored
     * under its key by the matching Save method.
     */
    public static String BANNER_ADS = "callertune_banner";
    public static String INTERSTITIAL_ADS = "callertune_inter";
    public static String NATIVE_ADS = "callertune_native";
    public static String REWARDED_ADS = "callertune_rewarded";

    public static boolean isActive_adMob = true;
    /**
     * Only the Load methods assign this field; the Save methods never touch it. It therefore stays
     * null until some Load method has run.
     */
    public static SharedPreferences adDataPreferences;

    public static String APP_OPEN_ADS = "callertune_appopen";
    public static String APP_OPEN_HOME_ADS = "callertune_appopen_home";

    /**
     * Both frequency keys hold ints written with putInt, so reading either one through getString
     * would throw ClassCastException.
     */
    public static String INTER_FREQ = "callertune_interfreq";
    public static String INTER_FREQ_PLUS = "callertune_interfreqplus";
    public static String Glob_Music_File = "";

    //BANNER ADS GETTER SETTER
    public static void SaveBannerPref(String value, Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a Load called right after this already sees the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(BANNER_ADS, value);
        editor.apply();
    }

    public static String LoadBannerString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when the key was never saved. Callers that pass the result straight to the ad
        // loader then request with an empty unit id.
        String serviceStr = adDataPreferences.getString(BANNER_ADS, "");
        return serviceStr;
    }

    //INTERSTITIAL ADS GETTER SETTER
    public static void SaveInterstitialPref(String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(INTERSTITIAL_ADS, value);
        editor.apply();
    }

    public static String LoadInterstitialString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String serviceStr = adDataPreferences.getString(INTERSTITIAL_ADS, "");
        return serviceStr;
    }

    //NATIVE ADS GETTER SETTER
    public static void SaveNativePref(String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(NATIVE_ADS, value);
        editor.apply();
    }

    /**
     * CallerTune_Ads_Native uses this value as the unit id when it builds its AdLoader.
     */
    public static String LoadNativeString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String serviceStr = adDataPreferences.getString(NATIVE_ADS, "");
        return serviceStr;
    }

    //REWARDED ADS GETTER SETTER
    public static void SaveRewardedPref(String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(REWARDED_ADS, value);
        editor.apply();
    }

    public static String LoadRewardedString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String serviceStr = adDataPreferences.getString(REWARDED_ADS, "");
        return serviceStr;
    }

    //APP OPEN ADS GETTER SETTER
    public static void SaveAppOpenPref(String value, Context context) {
        // App open and app open home ids live under separate keys. CallerTune_AppOpenManager reads
        // only the APP_OPEN_ADS key, through LoadAppOpenString.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(APP_OPEN_ADS, value);
        editor.apply();
    }

    //APP OPEN HOME ADS GETTER SETTER
    public static void SaveAppOpenHomePref(String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(APP_OPEN_HOME_ADS, value);
        editor.apply();
    }

    /**
     * Returns "" if SaveAppOpenPref was never called.
     */
    public static String LoadAppOpenString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String serviceStr = adDataPreferences.getString(APP_OPEN_ADS, "");
        return serviceStr;
    }

    /**
     * Returns "" if SaveAppOpenHomePref was never called.
     */
    public static String LoadAppOpenHomeString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String serviceStr = adDataPreferences.getString(APP_OPEN_HOME_ADS, "");
        return serviceStr;
    }

    //INTER FREQ GETTER SETTER
    public static void SaveInterFreqPref(int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(INTER_FREQ, value);
        editor.apply();
    }

    /**
     * Returns an int despite the method name; the stored value is read with getInt.
     */
    public static int LoadInterFreqString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If nothing was saved, the default is 2.
        int interFreq = adDataPreferences.getInt(INTER_FREQ, 2);

        return interFreq;
    }

    //INTER FREQ PLUS GETTER SETTER
    public static void SaveInterFreqPlusPref(int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(INTER_FREQ_PLUS, value);
        editor.apply();
    }

    public static int LoadInterFreqPlusString(Context context) {
        adDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If nothing was saved, the default is 0, unlike the other frequency value, which defaults
        // to 2.
        int interFreqPlus = adDataPreferences.getInt(INTER_FREQ_PLUS, 0);
        return interFreqPlus;
    }
}
