/*
 * Hands the tap to the home activity's launchMarket, which opens the page; this listener only
 * keeps the activity to call.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;


/**
 * Home icon: opens this app's store page.
 */
public final class RateUsClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public RateUsClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchMarket();
    }
}
