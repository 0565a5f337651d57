/*
 * Stores lists of ring data in the default SharedPreferences as a single string. Each object
 * becomes JSON through Gson, and the JSON strings are joined with a fixed three-character
 * separator. Reading reverses this by splitting on the same separator and parsing each piece back
 * into an object. Writes use apply(), so a read made right after a write already sees the new
 * value.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_RingData;

import java.util.ArrayList;
import java.util.Arrays;

public class CallerTune_FileTinyDB {
    public SharedPreferences prefs;

    public CallerTune_FileTinyDB(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * A key that was never written reads as "", which splits into an empty list, so the result is
     * empty rather than null.
     */
    public ArrayList<CallerTune_Method_RingData> getRingListObject(String key){
        Gson gson = new Gson();

        ArrayList<String> stringArray = getListString(key);
        ArrayList<CallerTune_Method_RingData> object = new ArrayList<CallerTune_Method_RingData>();

        for (String jsonString : stringArray) {
            //convert String to ring data object
            CallerTune_Method_RingData obj = gson.fromJson(jsonString,
                    CallerTune_Method_RingData.class);
            object.add(obj);
        }
        return object;
    }

    public void putRingListObject(String key, ArrayList<CallerTune_Method_RingData> objArray){
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<String>();
        for (CallerTune_Method_RingData obj : objArray){
            objStrings.add(gson.toJson(obj));
        }
        putListString(key, objStrings);
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // A stored string that itself contains the separator would come back as several elements
        // from getListString.
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
    }

    public void putString(String key, String value) {
        checkForNullKey(key);
        checkForNullValue(value);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Both checks throw a plain NullPointerException; putString runs both before writing, while
     * the list writers run only the key check.
     */
    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public ArrayList<String> getListString(String key) {
        return new ArrayList<String>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a")));
    }

    public String getString(String key) {
        // Returns "" when the key was never written.
        return prefs.getString(key, "");
    }
}
