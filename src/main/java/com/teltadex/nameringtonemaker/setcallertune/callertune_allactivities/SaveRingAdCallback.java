/*
 * Ends an interstitial shown from the save screen. A failed show and a dismissal both clear the
 * activity's ad reference, dismiss and null the progress HUD if present, and start the play
 * screen. The play screen gets the bare file name of the activity's musicPath, under the key read
 * from the music_file_name string resource, and the ring type under "str_type". Showing the ad
 * does nothing, so playback opens only once the ad has closed or failed.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.teltadex.nameringtonemaker.setcallertune.R;

// Releases the interstitial and the progress HUD, then plays the saved tune.
public final class SaveRingAdCallback extends FullScreenContentCallback {

    public final CallerTune_Act_Save_Ring.SaveRingHolder saveRingHolder;

    public SaveRingAdCallback(
        CallerTune_Act_Save_Ring.SaveRingHolder saveRingHolder
    ) {
        this.saveRingHolder = saveRingHolder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The interstitial is single-use, so the reference is released on both ending paths.
        saveRingHolder.activity.interstitialAd = null;
        // Setting the HUD to null after dismissal means a later ending event skips it.
        if (saveRingHolder.activity.progressHud != null) {
            saveRingHolder.activity.progressHud.dismiss();
            saveRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                saveRingHolder.activity,
                CallerTune_Act_Music_Play.class
        );
        // Only the last segment of musicPath is sent: a path ending in /tones/name.mp3 sends
        // name.mp3.
        intent.putExtra(
                saveRingHolder.activity.getResources().getString(
                        R.string.music_file_name
                ),
                java.nio.file.Paths
                        .get(saveRingHolder.activity.musicPath)
                        .getFileName()
                        .toString()
        );
        intent.putExtra("str_type", saveRingHolder.activity.ringType);
        saveRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        saveRingHolder.activity.interstitialAd = null;
        if (saveRingHolder.activity.progressHud != null) {
            saveRingHolder.activity.progressHud.dismiss();
            saveRingHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                saveRingHolder.activity,
                CallerTune_Act_Music_Play.class
        );
        intent.putExtra(
                saveRingHolder.activity.getResources().getString(
                        R.string.music_file_name
                ),
                java.nio.file.Paths
                        .get(saveRingHolder.activity.musicPath)
                        .getFileName()
                        .toString()
        );
        intent.putExtra("str_type", saveRingHolder.activity.ringType);
        saveRingHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
