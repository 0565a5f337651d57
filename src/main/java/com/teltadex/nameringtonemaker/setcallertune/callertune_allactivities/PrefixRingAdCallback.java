/*
 * Ends an interstitial shown from the prefix ring screen. A failed show and a dismissal both clear
 * the activity's ad reference, dismiss and null the progress HUD if present, and start
 * CallerTune_Act_PosfixRing. Showing the ad does nothing, so the postfix screen opens only after
 * the ad has closed or failed.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Releases the interstitial and the progress HUD, then opens the postfix screen.
public final class PrefixRingAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_PrefixRing.PrefixRingHolder prefixRingHolder;

    public PrefixRingAdCallback(
        CallerTune_Act_PrefixRing.PrefixRingHolder holder
    ) {
        this.prefixRingHolder = holder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The interstitial is single-use, so the reference is dropped on both ending paths.
        prefixRingHolder.activity.interstitialAd = null;
        if (prefixRingHolder.activity.progressHud != null) {
            prefixRingHolder.activity.progressHud.dismiss();
            prefixRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                prefixRingHolder.activity,
                CallerTune_Act_PosfixRing.class
        );
        // With FLAG_ACTIVITY_CLEAR_TOP, if a postfix screen is already in the task, the activities
        // above it are closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        prefixRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        prefixRingHolder.activity.interstitialAd = null;
        if (prefixRingHolder.activity.progressHud != null) {
            prefixRingHolder.activity.progressHud.dismiss();
            prefixRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                prefixRingHolder.activity,
                CallerTune_Act_PosfixRing.class
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        prefixRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
