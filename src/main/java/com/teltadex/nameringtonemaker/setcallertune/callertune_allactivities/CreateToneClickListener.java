package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "create tone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 1 (see loadGoogleInterstitialAd).
 */
public final class CreateToneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public CreateToneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 1;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
