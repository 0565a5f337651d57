/*
 * Ends an interstitial shown from the funny-prefix screen. On a failed show or on dismissal, it
 * clears the activity's ad reference, dismisses the progress HUD if present and starts
 * CallerTune_Act_FunnyPosfix. Both paths run the same steps, so the user moves on whether or not
 * the ad appeared; showing the ad does nothing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Releases the interstitial and the progress HUD, then opens the postfix screen.
public final class FunnyPrefixAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_FunnyPrefix.FunnyPrefixHolder prefixHolder;

    public FunnyPrefixAdCallback(CallerTune_Act_FunnyPrefix.FunnyPrefixHolder holder) {
        this.prefixHolder = holder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The interstitial is single-use, so the reference is dropped before leaving the screen.
        prefixHolder.activity.interstitialAd = null;
        if (prefixHolder.activity.progressHud != null) {
            prefixHolder.activity.progressHud.dismiss();
            prefixHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                prefixHolder.activity,
                CallerTune_Act_FunnyPosfix.class
        );
        // With FLAG_ACTIVITY_CLEAR_TOP, if a postfix screen is already in the task, the activities
        // above it are closed instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        prefixHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        prefixHolder.activity.interstitialAd = null;
        if (prefixHolder.activity.progressHud != null) {
            prefixHolder.activity.progressHud.dismiss();
            prefixHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                prefixHolder.activity,
                CallerTune_Act_FunnyPosfix.class
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        prefixHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
