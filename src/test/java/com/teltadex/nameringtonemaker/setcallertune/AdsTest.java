/*
 * Checks, under Robolectric, the ads around the home screen after saving app-open, native and
 * interstitial unit preferences and configuring the server from AppTestSupport. It checks that the
 * native template shows with an ad. It checks that the app-open manager held by the application
 * replaces its loaded ad after the app goes to the background and returns. It checks that card
 * taps on the ring-type screen wait on an interstitial on a fixed count.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Creation_Ring;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Creation_RingType;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_TemplateView;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_AppOpenManager;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_System_App;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Its own class: the process lifecycle that the app-open ads follow is one per run. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appOpenNativeAndCountedInterstitialAdsShow() throws Exception {
        // The process starts as on a device: the lifecycle provider reports when the app comes to the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        // The preferences are saved before any activity starts, so the ad code reads these units.
        CallerTune_Ads_Pref.SaveAppOpenPref("standin-appopen", app);
        CallerTune_Ads_Pref.SaveNativePref("standin-native", app);
        CallerTune_Ads_Pref.SaveInterstitialPref("standin-inter", app);
        // The server answers the ad requests only inside this block and is closed before the
        // interstitial part.
        try (StandInServer server = AppTestSupport.server()) {
            ActivityController<CallerTune_Act_AppStart> controller = Robolectric.buildActivity(CallerTune_Act_AppStart.class).setup();
            CallerTune_Act_AppStart home = controller.get();
            CallerTune_Ads_TemplateView template = home.findViewById(R.id.my_template);
            assertEquals(View.VISIBLE, template.getVisibility());
            assertNotNull(template.nativeAd);

            // The first start loads an app-open ad; back from the background it shows over home,
            // closes, and the next one loads.
            CallerTune_AppOpenManager manager = ((CallerTune_System_App) app).appOpenManager;
            AppOpenAd first = manager.appOpenAd;
            assertNotNull(first);
            controller.pause().stop();
            // Moves the clock past the delay that the process lifecycle waits before it reports
            // the app as being in the background.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            controller.restart().resume();
            AppTestSupport.idle();
            // currentActivity must be home for the ad to have shown there, and isShowingAd being
            // false means that ad was dismissed.
            assertSame(home, manager.currentActivity);
            assertNotNull(manager.appOpenAd);
            assertNotSame(first, manager.appOpenAd);
            assertFalse(CallerTune_AppOpenManager.isShowingAd);
        }

        // With a frequency of 3, one card tap in three waits on an interstitial before the list opens.
        CallerTune_Ads_Pref.SaveInterFreqPref(3, app);
        CallerTune_Ads_Pref.SaveInterFreqPlusPref(3, app);
        CallerTune_Act_Creation_RingType types = Robolectric.buildActivity(CallerTune_Act_Creation_RingType.class).setup().get();
        // One entry per tap: true when the tap put up the progress HUD that waits on an
        // interstitial.
        boolean[] ads = new boolean[6];
        for (int i = 0; i < ads.length; i++) {
            types.findViewById(R.id.cv_alarm).performClick();
            ads[i] = types.progressHud != null;
            AppTestSupport.idle();
            // Once the looper has idled, no interstitial is held after any tap.
            assertNull(types.interstitialAd);
            // Every tap must still open the ring list; next fails otherwise, and sets that screen
            // up.
            next(CallerTune_Act_Creation_Ring.class);
        }
        // Taps 1 and 4 wait on an ad, which is the first tap of each run of three.
        assertArrayEquals(new boolean[]{true, false, false, true, false, false}, ads);
    }
}
