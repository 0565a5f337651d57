package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "audio cutter": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 4 (see loadGoogleInterstitialAd).
 */
public final class AudioCutterClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public AudioCutterClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 4;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
