package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads when the app comes to the foreground.
 */
public class CallerTune_AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final CallerTune_System_App application;
    public Context context;
    public Activity currentActivity;
    /**
     * Static, so every instance shares it. It is set when an ad is shown and cleared on dismissal.
     */
    public static boolean isShowingAd = false;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show
     * an expired ad.
     */
    public long loadTime = 0;

    /**
     * Constructor.
     */
    public CallerTune_AppOpenManager(CallerTune_System_App myApplication, Context context) {
        this.application = myApplication;
        this.context = context;
        this.application.registerActivityLifecycleCallbacks(this);
        // Observes the process lifecycle, so onStart fires when the whole app comes to the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // A failed load leaves appOpenAd unchanged, and the next foreground onStart fetches again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Epoch milliseconds, compared against the current time in isAdAvailable.
                loadTime = (new Date()).getTime();
            }


            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }


        };
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AppOpenAd.load(
                application, CallerTune_Ads_Pref.LoadAppOpenString(context), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback) ;
    }

    /**
     * Check if an ad is loaded and less than four hours old.
     */
    public boolean isAdAvailable() {
        // 1000 * 60 * 60 * 4 = 14,400,000 ms, which fits in an int. An older ad counts as
        // unavailable, so fetchAd loads a new one.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < (1000 * 60 * 60 * 4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Preloads the next ad as soon as the dismissed one is cleared.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped and a new one loaded.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shown over the most recently started or resumed activity.
            appOpenAd.show(currentActivity);

        } else {
            fetchAd();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Tracks the host activity for showing the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even if another one is still in front.
        currentActivity = null;
    }
}
