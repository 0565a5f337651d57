package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.app.Application;

/**
 * The application: creates the app-open ad manager, which shows or fetches an app-open ad each
 * time the app comes to the foreground.
 */
public class CallerTune_System_App extends Application {
    public CallerTune_AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new CallerTune_AppOpenManager(this, this);
    }
}
