/*
 * Handles full-screen events of the funny-suffix screen's interstitial ad. Dismissal and a failed
 * show both clear interstitialAd, dismiss and clear the progress HUD, and open
 * CallerTune_Act_Save_Ring, so the save screen is reached whether or not the ad appeared. A
 * successful show does nothing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class PosfixAdListener extends FullScreenContentCallback {

    public final CallerTune_Act_FunnyPosfix.PosfixAdLoadCallback owner;

    public final void onAdDismissedFullScreenContent() {
        this.owner.funnyPosfix.interstitialAd = null;
        KProgressHUD hud = this.owner.funnyPosfix.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.funnyPosfix.progressHud = null;
        }

        Intent intent = new Intent(owner.funnyPosfix, CallerTune_Act_Save_Ring.class);
        // CLEAR_TOP reuses a save screen already in the task and removes the activities above it,
        // rather than adding a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.funnyPosfix.startActivity(intent);

    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.funnyPosfix.interstitialAd = null;
        KProgressHUD hud = this.owner.funnyPosfix.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.funnyPosfix.progressHud = null;
        }
        Intent intent = new Intent(owner.funnyPosfix, CallerTune_Act_Save_Ring.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.funnyPosfix.startActivity(intent);

    }

    public final void onAdShowedFullScreenContent() {
    }

    public PosfixAdListener(CallerTune_Act_FunnyPosfix.PosfixAdLoadCallback callback) {
        this.owner = callback;
    }

}
