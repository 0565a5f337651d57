// Stand-in for the Google Mobile Ads SDK (not served): an app-open ad that loads when given a
// unit id and, on show(), reports shown and then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private final FullScreenContentCallback[] callback = new FullScreenContentCallback[1];

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            int orientation, AppOpenAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, loadCallback, new AppOpenAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback[0] = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        StandIn.show(callback);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
