/*
 * Both ending events of the ad run the same steps on the cutter activity held by the holder. They
 * drop its interstitial reference, dismiss and clear the progress HUD if one is present, and start
 * the play screen. The play screen gets the bare file name of the activity's outputPath under the
 * key read from the music_file_name string resource, and the ring type under "str_type". Showing
 * the ad does nothing, so the screen changes only once the ad is gone or has failed to show.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.teltadex.nameringtonemaker.setcallertune.R;

// Releases the interstitial and the progress HUD, then plays the saved tune.
public final class CutterAdCallback extends FullScreenContentCallback {

    /**
     * Gives these callbacks the cutter activity whose fields they read and reset.
     */
    public final CallerTune_Act_Music_Cutter.CutterHolder cutterHolder;

    public CutterAdCallback(
        CallerTune_Act_Music_Cutter.CutterHolder cutterHolder
    ) {
        this.cutterHolder = cutterHolder;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // An interstitial can be shown only once, so the reference is released on both ending
        // paths.
        cutterHolder.activity.interstitialAd = null;
        // The HUD is set to null after dismissal, so a second ending event skips it.
        if (cutterHolder.activity.progressHud != null) {
            cutterHolder.activity.progressHud.dismiss();
            cutterHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                cutterHolder.activity,
                CallerTune_Act_Music_Play.class
        );
        // Only the last path segment is sent: an outputPath ending in /tones/song.mp3 sends
        // song.mp3.
        intent.putExtra(
                cutterHolder.activity.getResources().getString(
                        R.string.music_file_name
                ),
                java.nio.file.Paths
                        .get(cutterHolder.activity.outputPath)
                        .getFileName()
                        .toString()
        );
        intent.putExtra("str_type", cutterHolder.activity.ringType);
        cutterHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        cutterHolder.activity.interstitialAd = null;
        if (cutterHolder.activity.progressHud != null) {
            cutterHolder.activity.progressHud.dismiss();
            cutterHolder.activity.progressHud = null;
        }

        Intent intent = new Intent(
                cutterHolder.activity,
                CallerTune_Act_Music_Play.class
        );
        intent.putExtra(
                cutterHolder.activity.getResources().getString(
                        R.string.music_file_name
                ),
                java.nio.file.Paths
                        .get(cutterHolder.activity.outputPath)
                        .getFileName()
                        .toString()
        );
        intent.putExtra("str_type", cutterHolder.activity.ringType);
        cutterHolder.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {}
}
