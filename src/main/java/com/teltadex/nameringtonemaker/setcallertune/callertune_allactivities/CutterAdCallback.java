package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Releases the interstitial and the progress HUD, then plays the saved tune.
public final class CutterAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_Music_Cutter.CutterHolder cutterHolder;

    public CutterAdCallback(
        CallerTune_Act_Music_Cutter.CutterHolder cutterHolder
    ) {
        this.cutterHolder = cutterHolder;
    }

    /**
     * A failed show takes the same route as a dismissed ad, so the saved tune is played either
     * way.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Nulled on both outcomes so this interstitial is never shown again through this field.
        cutterHolder.activity.interstitialAd = null;
        if (cutterHolder.activity.progressHud != null) {
            cutterHolder.activity.progressHud.dismiss();
            cutterHolder.activity.progressHud = null;
        }

        cutterHolder.activity.openPlayer();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        cutterHolder.activity.interstitialAd = null;
        if (cutterHolder.activity.progressHud != null) {
            cutterHolder.activity.progressHud.dismiss();
            cutterHolder.activity.progressHud = null;
        }

        cutterHolder.activity.openPlayer();
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
