/*
 * Handles full-screen events of the category screen's interstitial ad, then opens the online music
 * list for the chosen category. Dismissal and a failed show both clear the ad, dismiss and clear
 * the progress HUD, and start CallerTune_Act_List_OnlineMusic with categoryType as the
 * Category_Type extra. A successful show does nothing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class CategoryAdListener extends FullScreenContentCallback {
    public final CallerTune_Act_Category_AllList.CategoryAdLoadCallback owner;

    public final void onAdDismissedFullScreenContent() {
        this.owner.allList.interstitialAd = null;
        KProgressHUD hud = this.owner.allList.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.allList.progressHud = null;
        }

        // categoryType is read when the ad closes, so the value current at that moment is sent,
        // not the value from when the ad was requested.
        Intent intent = new Intent(this.owner.allList, CallerTune_Act_List_OnlineMusic.class);
        intent.putExtra("Category_Type", this.owner.allList.categoryType);
        this.owner.allList.startActivity(intent);
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.allList.interstitialAd = null;
        KProgressHUD hud = this.owner.allList.progressHud;
        if (hud != null) {
            hud.dismiss();
            this.owner.allList.progressHud = null;
        }

        Intent intent = new Intent(this.owner.allList, CallerTune_Act_List_OnlineMusic.class);
        intent.putExtra("Category_Type", this.owner.allList.categoryType);
        this.owner.allList.startActivity(intent);
    }

    public final void onAdShowedFullScreenContent() {
    }

    public CategoryAdListener(CallerTune_Act_Category_AllList.CategoryAdLoadCallback callback) {
        this.owner = callback;
    }
}
