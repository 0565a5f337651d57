package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home tile "contact ringtone": shows the wait spinner and loads an interstitial, after which
 * CallerTune_Act_AppStart opens screen 8 (see loadGoogleInterstitialAd).
 */
public final class ContactRingtoneClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public ContactRingtoneClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingTarget = 8;
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
