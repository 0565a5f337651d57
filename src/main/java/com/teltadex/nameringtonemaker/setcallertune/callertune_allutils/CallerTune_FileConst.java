/*
 * Holds process-wide static state that any class can read or replace: two ring data lists, screen
 * width and height that start at 0, and the preference key names used to store the lists.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_RingData;

import java.util.ArrayList;

public class CallerTune_FileConst {

    public static ArrayList<CallerTune_Method_RingData> ringtones = new ArrayList<CallerTune_Method_RingData>();
    public static ArrayList<CallerTune_Method_RingData> ringtones2 = new ArrayList<CallerTune_Method_RingData>();

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static String Key_RINGTONE = "KEY_RINGTONE";
    public static String Key_RINGTONE2 = "KEY_RINGTONE2";
    /**
     * Starts empty and is changed only by code outside this class.
     */
    public static String default_from = "";
}
