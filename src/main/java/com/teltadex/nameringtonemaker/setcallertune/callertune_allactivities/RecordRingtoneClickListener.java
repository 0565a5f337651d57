package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "record ringtone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 7 (see loadGoogleInterstitialAd).
 */
public final class RecordRingtoneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public RecordRingtoneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 7;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
