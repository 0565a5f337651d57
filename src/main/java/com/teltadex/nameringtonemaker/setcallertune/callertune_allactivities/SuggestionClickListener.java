/*
 * Starts an ACTION_VIEW intent on the URI parsed from CallerTune_Ads_Pref.SHARE_APP from the home
 * activity, so the system chooses the app that opens it. Nothing else changes on a tap.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

/**
 * Home icon: opens the developer's page of suggested apps in a browser.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public SuggestionClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CallerTune_Ads_Pref.SHARE_APP)));
    }
}
