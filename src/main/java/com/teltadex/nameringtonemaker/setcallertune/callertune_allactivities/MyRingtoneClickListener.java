package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "my ringtone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 5 (see loadGoogleInterstitialAd).
 */
public final class MyRingtoneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public MyRingtoneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 5;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
