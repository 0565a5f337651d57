package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "funny tone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 3 (see loadGoogleInterstitialAd).
 */
public final class CreateFunnyToneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public CreateFunnyToneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 3;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
