/*
 * After an interstitial is dismissed or fails to show, clears the adapter's ad reference,
 * dismisses its wait dialog if still open, and opens the cutter with FLAG_ACTIVITY_CLEAR_TOP. It
 * is attached in the adapter's onAdLoaded, so the cutter opens however the shown ad ends; showing
 * the ad does nothing here.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Cutter;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    private final CallerTune_Adapt_List_OnlineMusic adapter;

    public FullScreenAdCallback(CallerTune_Adapt_List_OnlineMusic adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Both handlers do the same work, so the user reaches the cutter whether the ad closed
        // normally or never appeared.
        adapter.interstitialAd = null;
        if (adapter.progressHud != null) {
            adapter.progressHud.dismiss();
            adapter.progressHud = null;
        }
        Intent intent = new Intent(adapter.activity, CallerTune_Act_Music_Cutter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adapter.interstitialAd = null;
        if (adapter.progressHud != null) {
            adapter.progressHud.dismiss();
            adapter.progressHud = null;
        }
        Intent intent = new Intent(adapter.activity, CallerTune_Act_Music_Cutter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
