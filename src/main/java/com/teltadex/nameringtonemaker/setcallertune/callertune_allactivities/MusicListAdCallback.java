/*
 * Ends an interstitial shown from the music list. A failed show and a dismissal both clear the
 * activity's ad reference, dismiss and null the progress HUD if present, and start
 * CallerTune_Act_Music_Cutter. Showing the ad does nothing, so the cutter opens only after the ad
 * is gone.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Releases the interstitial and the progress HUD, then opens the music cutter.
public final class MusicListAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_List_Music.MusicListHolder musicListHolder;

    public MusicListAdCallback(
        CallerTune_Act_List_Music.MusicListHolder musicListHolder
    ) {
        this.musicListHolder = musicListHolder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The interstitial is single-use, so the reference is dropped on both ending paths.
        musicListHolder.activity.interstitialAd = null;
        if (musicListHolder.activity.progressHud != null) {
            musicListHolder.activity.progressHud.dismiss();
            musicListHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                musicListHolder.activity,
                CallerTune_Act_Music_Cutter.class
        );
        // No extras or flags are set, so the cutter is pushed as a plain new screen on the back
        // stack.
        musicListHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        musicListHolder.activity.interstitialAd = null;
        if (musicListHolder.activity.progressHud != null) {
            musicListHolder.activity.progressHud.dismiss();
            musicListHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                musicListHolder.activity,
                CallerTune_Act_Music_Cutter.class
        );
        musicListHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
