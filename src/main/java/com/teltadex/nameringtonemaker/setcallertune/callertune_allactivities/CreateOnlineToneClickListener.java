package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "online tone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 2 (see loadGoogleInterstitialAd).
 */
public final class CreateOnlineToneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public CreateOnlineToneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 2;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
