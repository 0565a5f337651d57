/*
 * Ends an interstitial shown from the postfix screen. A failed show and a dismissal run the same
 * steps: clear the activity's ad reference, dismiss and null the progress HUD if present, and
 * start CallerTune_Act_Save_Ring. Showing the ad does nothing, so the save screen opens only once
 * the ad has closed or failed.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Releases the interstitial and the progress HUD, then opens the save screen.
public final class PosfixRingAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_PosfixRing.PosfixRingHolder posfixRingHolder;

    public PosfixRingAdCallback(
        CallerTune_Act_PosfixRing.PosfixRingHolder holder
    ) {
        this.posfixRingHolder = holder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The interstitial is single-use, so the reference is dropped on both ending paths.
        posfixRingHolder.activity.interstitialAd = null;
        if (posfixRingHolder.activity.progressHud != null) {
            posfixRingHolder.activity.progressHud.dismiss();
            posfixRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                posfixRingHolder.activity,
                CallerTune_Act_Save_Ring.class
        );
        // With FLAG_ACTIVITY_CLEAR_TOP, if a save screen is already in the task, the activities
        // above it are closed instead of a second copy being pushed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        posfixRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        posfixRingHolder.activity.interstitialAd = null;
        if (posfixRingHolder.activity.progressHud != null) {
            posfixRingHolder.activity.progressHud.dismiss();
            posfixRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                posfixRingHolder.activity,
                CallerTune_Act_Save_Ring.class
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        posfixRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
