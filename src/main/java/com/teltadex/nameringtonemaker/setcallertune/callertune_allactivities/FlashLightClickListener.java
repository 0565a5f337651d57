package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "flash light": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 6 (see loadGoogleInterstitialAd).
 */
public final class FlashLightClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public FlashLightClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 6;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
