// Stand-in for the Google Mobile Ads SDK (not served by any registry here): shared behaviour of
// the stand-in ad classes. A load with an empty unit id fails; with a unit id it loads. Every
// callback is posted to the main looper, never run inside the app's own call.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean loads(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    /** Loads the ad when there is a unit id, else fails with "no fill"; answers on the main looper. */
    public static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
        boolean loads = loads(adUnitId);
        post(() -> {
            if (loads) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    /** Reports the ad shown, then dismissed, as if the user closed it at once. */
    public static void show(FullScreenContentCallback[] holder) {
        post(() -> {
            if (holder[0] != null) {
                holder[0].onAdShowedFullScreenContent();
                holder[0].onAdDismissedFullScreenContent();
            }
        });
    }
}
