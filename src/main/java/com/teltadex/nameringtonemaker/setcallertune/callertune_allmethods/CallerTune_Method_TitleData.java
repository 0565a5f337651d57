/*
 * Describes one app entry by name, package name and icon string. It also keeps two static lists of
 * entries that are shared by all code in the process. The static lists start empty, and the static
 * setters replace them with the caller's own list object, so later changes to that list are seen
 * through the getters.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods;

import java.util.ArrayList;

public class CallerTune_Method_TitleData {

    /**
     * The static lists are plain ArrayLists without synchronization, so callers on different
     * threads must coordinate their access.
     */
    public static ArrayList<CallerTune_Method_TitleData> arrAdDataStart = new ArrayList<>();
    public static ArrayList<CallerTune_Method_TitleData> arrBackground = new ArrayList<>();

    /**
     * The instance fields start as "", so their getters return "" rather than null until a setter
     * stores null.
     */
    public String appName = "";
    public String packageName = "";
    public String appIcon = "";


    public static ArrayList<CallerTune_Method_TitleData> getArrAdDataStart() {
        return arrAdDataStart;
    }

    public static ArrayList<CallerTune_Method_TitleData> getArrBackground() {
        return arrBackground;
    }

    public static void setArrAdDataStart(ArrayList<CallerTune_Method_TitleData> arrAdDataStart) {
        CallerTune_Method_TitleData.arrAdDataStart = arrAdDataStart;
    }

    public static void setArrBackground(ArrayList<CallerTune_Method_TitleData> arrBackground) {
        CallerTune_Method_TitleData.arrBackground = arrBackground;
    }

    public String getApp_icon() {
        return appIcon;
    }

    public String getApp_name() {
        return appName;
    }

    public String getPackage_name() {
        return packageName;
    }

    public void setApp_icon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setApp_name(String appName) {
        this.appName = appName;
    }

    public void setPackage_name(String packageName) {
        this.packageName = packageName;
    }
}
