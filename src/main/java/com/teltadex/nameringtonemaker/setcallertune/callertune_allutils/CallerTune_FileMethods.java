/*
 * Builds folder paths under the external storage root, in Android/media/<package name>/files/ with
 * an optional single sub-folder, and creates the folder when it is missing. Each method returns
 * the path ending in a separator even if creation failed, because exceptions are swallowed and the
 * mkdirs() result is ignored, so callers cannot assume the folder exists.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CallerTune_FileMethods {
    /**
     * Returns the base files folder with no sub-folder.
     */
    public static String App_getMainDirectoryV30(Context context) {
        StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory()+"/Android/media/" + context.getPackageName() + "/files" + File.separator);
        File dir = new File(path.toString());
        try
        {
            if (dir != null && !dir.exists())
            {
                dir.mkdirs();
            }
        }catch(Exception ex){}
        return path.toString();
    }


    /**
     * Builds exactly the same path as the two-argument App_getMainDirectoryV30; a null subFolder
     * becomes the text "null" inside the path.
     */
    public static String App_getSubDirectoryV30(Context context, String subFolder) {

        StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory()+"/Android/media/" + context.getPackageName() + "/files" + File.separator + subFolder + File.separator);
        File dir = new File(path.toString());
        try
        {
            if (dir != null && !dir.exists())
            {
                dir.mkdirs();
            }
        }catch(Exception ex){}
        return path.toString();
    }

    public static String App_getMainDirectoryV30(Context context, String folder) {

        StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory()+"/Android/media/" + context.getPackageName() + "/files" + File.separator + folder + File.separator);
        File dir = new File(path.toString());
        try
        {
            if (dir != null && !dir.exists())
            {
                dir.mkdirs();
            }
        }catch(Exception ex){}
        return path.toString();
    }

    /**
     * The activity argument is not kept, and the three path methods are static, so an instance is
     * not needed to call them.
     */
    public CallerTune_FileMethods(Activity activity) {}
}
