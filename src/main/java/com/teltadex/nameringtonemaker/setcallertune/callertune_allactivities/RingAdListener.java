/*
 * Handles full-screen events of the ring-creation screen's interstitial ad, then opens the player
 * for the selected file. Dismissal and a failed show both clear the ad, dismiss and clear
 * progressHUD, and start CallerTune_Act_Music_Play.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileConst;

import java.nio.file.Paths;

public final class RingAdListener extends FullScreenContentCallback {
    public final CallerTune_Act_Creation_Ring.RingAdLoadCallback owner;

    public final void onAdDismissedFullScreenContent() {
        this.owner.ring.interstitialAd = null;
        KProgressHUD hud = this.owner.ring.progressHUD;
        if (hud != null) {
            hud.dismiss();
            this.owner.ring.progressHUD = null;
        }

        Intent intent = new Intent(this.owner.ring, CallerTune_Act_Music_Play.class);
        // Only the last path component is sent: a selectedPath of /x/y/song.mp3 gives song.mp3,
        // under the key from the music_file_name string resource. Paths.get throws on a null
        // selectedPath, so a path must be set before the ad closes.
        intent.putExtra(this.owner.ring.getResources().getString(R.string.music_file_name), Paths.get(this.owner.ring.selectedPath).getFileName().toString());
        // Both paths set str_type to CallerTune_FileConst.default_from.
        intent.putExtra("str_type", CallerTune_FileConst.default_from);
        this.owner.ring.startActivity(intent);
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.ring.interstitialAd = null;
        KProgressHUD hud = this.owner.ring.progressHUD;
        if (hud != null) {
            hud.dismiss();
            this.owner.ring.progressHUD = null;
        }

        Intent intent = new Intent(this.owner.ring, CallerTune_Act_Music_Play.class);
        intent.putExtra(this.owner.ring.getResources().getString(R.string.music_file_name), Paths.get(this.owner.ring.selectedPath).getFileName().toString());
        intent.putExtra("str_type", CallerTune_FileConst.default_from);
        this.owner.ring.startActivity(intent);
    }

    public final void onAdShowedFullScreenContent() {
    }

    public RingAdListener(CallerTune_Act_Creation_Ring.RingAdLoadCallback callback) {
        this.owner = callback;
    }
}
