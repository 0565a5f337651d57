/*
 * Starts an ACTION_VIEW intent on the URI parsed from CallerTune_Ads_Pref.PRIVACY_POLICY from the
 * home activity, so the system picks an app that can show it. A tap changes no state.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

/**
 * Home icon: opens the privacy policy in a browser.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final CallerTune_Act_AppStart activity;

    public PrivacyClickListener(CallerTune_Act_AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CallerTune_Ads_Pref.PRIVACY_POLICY)));
    }
}
