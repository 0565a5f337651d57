/*
 * Handles the full-screen events of the app-start screen's interstitial ad, then opens the screen
 * the user picked. It works on that screen's state through owner.appStart: it clears
 * interstitialAd, dismisses and clears the progress HUD, and reads pendingTarget to choose one of
 * eight activities. Dismissal and a failed show take the same path, so the user moves on whether
 * or not the ad appeared. A successful show does nothing here and leaves navigation to the later
 * dismissal.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class AppStartAdListener extends FullScreenContentCallback {
    /**
     * The load callback this listener was built with; every read or write of the app-start
     * activity goes through its appStart field.
     */
    public final CallerTune_Act_AppStart.AppStartAdLoadCallback owner;

    /**
     * Runs after the user closes the ad. Clearing interstitialAd first means the activity no
     * longer holds an ad that has already been shown.
     */
    public final void onAdDismissedFullScreenContent() {
        this.owner.appStart.interstitialAd = null;
        // The HUD is set to null after dismissal, so a later call finds null and skips it.
        KProgressHUD hud = this.owner.appStart.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.appStart.progressHud = null;
        }

        int target;
        Intent intent;
        // pendingTarget maps 1 to 8 onto destinations: 4 opens the music list and 8 the contacts
        // list. Zero or any value outside 1..8 starts nothing and leaves the user on the app-start
        // screen. FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target and
        // removes the activities above it, rather than stacking a second copy.
        if ((target = this.owner.appStart.pendingTarget) == 1) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_PrefixRing.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 2) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Category_AllList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 3) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_FunnyPrefix.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 4) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_List_Music.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 5) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Creation_RingType.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 6) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_FlashLight.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 7) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Record.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 8) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_List_Contacts.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        }

    }

    /**
     * Does the same cleanup and the same pendingTarget navigation as dismissal, so a show failure
     * still takes the user to the chosen screen.
     */
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.appStart.interstitialAd = null;
        KProgressHUD hud = this.owner.appStart.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.appStart.progressHud = null;
        }

        int target;
        Intent intent;
        if ((target = this.owner.appStart.pendingTarget) == 1) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_PrefixRing.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 2) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Category_AllList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 3) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_FunnyPrefix.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 4) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_List_Music.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 5) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Creation_RingType.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 6) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_FlashLight.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 7) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_Record.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        } else if (target == 8) {
            intent = new Intent(this.owner.appStart, CallerTune_Act_List_Contacts.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.appStart.startActivity(intent);
        }

    }

    /**
     * Nothing is needed when the ad appears, because navigation waits for dismissal.
     */
    public final void onAdShowedFullScreenContent() {
    }

    /**
     * Keeps the callback through which both handlers reach the app-start activity.
     */
    public AppStartAdListener(CallerTune_Act_AppStart.AppStartAdLoadCallback callback) {
        this.owner = callback;
    }
}
