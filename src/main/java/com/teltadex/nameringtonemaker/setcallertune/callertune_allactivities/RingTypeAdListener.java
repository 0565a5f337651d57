/*
 * Handles full-screen events of the ring-type screen's interstitial ad, then opens the
 * ring-creation screen for the chosen type. Dismissal and a failed show run the same steps: clear
 * interstitialAd, dismiss and clear the progress HUD, read selectedType and start
 * CallerTune_Act_Creation_Ring with one marker extra. A successful show does nothing, so
 * navigation waits until the ad closes or fails to show.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class RingTypeAdListener extends FullScreenContentCallback {

    /**
     * The load callback this listener was built with; its ringType field is the activity whose
     * state is read and cleared.
     */
    public final CallerTune_Act_Creation_RingType.RingTypeAdLoadCallback owner;

    public final void onAdDismissedFullScreenContent() {
        this.owner.ringType.interstitialAd = null;
        KProgressHUD hud = this.owner.ringType.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.ringType.progressHud = null;
        }

        // selectedType chooses the extra key, always with the value val: 0 alarm, 1 music, 2
        // notification, 3 ringtone, 4 record. For example, 3 adds ringtone=val. Each branch also
        // adds CLEAR_TOP, so an existing creation screen is reused. Any other value starts no
        // activity and leaves the user on the ring-type screen.
        if(this.owner.ringType.selectedType == 0){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("alarm","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 1){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("music","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 2){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("notification","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 3){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("ringtone","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 4){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("record","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }
    }

    /**
     * Uses the same mapping as dismissal, so a failed show still leads to the creation screen for
     * the chosen type.
     */
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.ringType.interstitialAd = null;
        KProgressHUD hud = this.owner.ringType.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.ringType.progressHud = null;
        }

        if(this.owner.ringType.selectedType == 0){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("alarm","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 1){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("music","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 2){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("notification","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 3){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("ringtone","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }else if(this.owner.ringType.selectedType == 4){
            this.owner.ringType.startActivity(
                    new Intent(this.owner.ringType, CallerTune_Act_Creation_Ring.class).putExtra("record","val").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }
    }

    /**
     * Nothing to do until the ad closes or fails to show.
     */
    public final void onAdShowedFullScreenContent() {
    }

    /**
     * Keeps the callback through which both handlers reach the ring-type activity.
     */
    public RingTypeAdListener(CallerTune_Act_Creation_RingType.RingTypeAdLoadCallback callback) {
        this.owner = callback;
    }
}
