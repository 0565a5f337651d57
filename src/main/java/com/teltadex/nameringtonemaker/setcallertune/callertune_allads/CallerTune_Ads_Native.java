/*
 * Starts the ads SDK, then requests one native ad for the ad unit id saved in preferences. When
 * the ad loads, it is shown in the activity's CallerTune_Ads_TemplateView. The view is styled
 * first, then filled with the ad, and only then made visible. The load callback handles only
 * success, so after a failed load the template keeps whatever visibility it already had.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.teltadex.nameringtonemaker.setcallertune.R;

public class CallerTune_Ads_Native {

    public static NativeAd nativeAdex;

    /**
     * templateType is passed to the template, and "SMALL" in any case keeps the ad icon
     * visible. The activity must contain a view with id my_template.
     */
    public static void NativeTemplateAds(Activity activity, String templateType) {

        // Initialization runs asynchronously and its completion callback is empty, so the ad load
        // below starts without waiting for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad unit id comes from LoadNativeString, which returns "" if no native id was ever
        // saved.
        AdLoader adLoader = new AdLoader.Builder(activity,
                CallerTune_Ads_Pref.LoadNativeString(activity))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                        // Only the main background is set on the builder. setStyles paints this
                        // transparent drawable behind the primary, secondary and body text views.
                        CallerTune_Ads_NativeTemplate styles = new CallerTune_Ads_NativeTemplate.Builder().withMainBackgroundColor(new ColorDrawable(Color.TRANSPARENT)).build();
                        CallerTune_Ads_TemplateView template = activity.findViewById(R.id.my_template);

                        template.setStyles(styles);
                        template.setNativeAd(nativeAd, templateType);
                        template.setVisibility(View.VISIBLE);
                    }
                })
                .build();

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }


}
