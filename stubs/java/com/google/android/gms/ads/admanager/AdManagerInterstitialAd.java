// Stand-in for the Google Mobile Ads SDK (not served): an interstitial that loads when given a
// unit id and, on show(), reports shown and then dismissed.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandIn;

public class AdManagerInterstitialAd {
    private final FullScreenContentCallback[] callback = new FullScreenContentCallback[1];

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, loadCallback, new AdManagerInterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback[0] = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        StandIn.show(callback);
    }
}
