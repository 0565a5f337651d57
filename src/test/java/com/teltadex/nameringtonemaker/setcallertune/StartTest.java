/*
 * Robolectric tests of the splash screen, each run against a StandInServer from AppTestSupport
 * that is closed when the test ends. The splash fetches its ad settings over real HTTP and the
 * tests expect them saved in CallerTune_Ads_Pref, so they poll with waitFor or sleep for that
 * step. Time-driven steps, such as the app-open ad's show timer and the offline re-check, are
 * driven by moving the main looper's clock by hand. The first test follows the path to
 * CallerTune_Act_AppStart, the second checks that leaving the splash stops its timers, and the
 * third serves a failed answer.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_SplashScreen;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Holds the data folder written by the failed-answer test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application context, where the splash is expected to have saved the ad settings that
     * CallerTune_Ads_Pref reads back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashSavesTheServersAdSettingsAndOpensHome() throws Exception {
        try (StandInServer server = AppTestSupport.server()) {
            CallerTune_Act_SplashScreen splash = Robolectric.buildActivity(CallerTune_Act_SplashScreen.class).setup().get();
            // The settings arrive through an HTTP round trip, so the test polls until the
            // interstitial id is saved instead of only idling the looper.
            waitFor(() -> !CallerTune_Ads_Pref.LoadInterstitialString(context).isEmpty());
            // These strings have to match the ads.json that the no-argument server() serves; the
            // frequency below is read back as the int 3.
            assertEquals("standin-inter", CallerTune_Ads_Pref.LoadInterstitialString(context));
            assertEquals("standin-native", CallerTune_Ads_Pref.LoadNativeString(context));
            assertEquals("standin-appopen-home", CallerTune_Ads_Pref.LoadAppOpenHomeString(context));
            assertEquals(3, CallerTune_Ads_Pref.LoadInterFreqString(context));
            // The app-open ad loads with the saved id and shows at 6 s; home opens only once it is closed.
            waitFor(() -> splash.appOpenAdNew != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The 6 s timer hands the ad show(); home waits until the ad is closed.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // No activity has started yet because the dismissed callback has not run.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            // Once the queued callbacks run, dismissal is expected to clear appOpenAdNew and start
            // home.
            AppTestSupport.idle();
            assertNull(splash.appOpenAdNew);
            next(CallerTune_Act_AppStart.class);
            // The splash is expected to be finishing once home has started.
            assertEquals(true, splash.isFinishing());
        }
    }

    @Test
    public void leavingTheSplashEndsItsTimers() throws Exception {
        try (StandInServer server = AppTestSupport.server()) {
            // The whole lifecycle runs to destroy before any timer fires; seven seconds then
            // passes the 6 s show timer, so no started activity shows that destroy removed it.
            Robolectric.buildActivity(CallerTune_Act_SplashScreen.class).setup().pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            // Offline, the splash checks again every 2 s until it is left.
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            // A null active network is what makes the splash treat the device as offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ActivityController<CallerTune_Act_SplashScreen> offline = Robolectric.buildActivity(CallerTune_Act_SplashScreen.class).setup();
            // Two seconds lets the first re-check run before the splash is left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            offline.pause().stop().destroy();
            // The count after destroy is the baseline; 6 s spans three 2 s re-checks, so any check
            // still scheduled would raise it.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void aFailedAnswerSavesNoIdsAndHomeStillOpens() throws Exception {
        File data = folder.newFolder();
        // A success of 0 is the failed answer; this folder holds nothing else.
        Files.writeString(new File(data, "ads.json").toPath(), "{\"success\":0}");
        // server(data) serves this folder instead of the default one.
        try (StandInServer server = AppTestSupport.server(data)) {
            Robolectric.buildActivity(CallerTune_Act_SplashScreen.class).setup();
            // Advancing the looper clock does not move real time, so the sleep gives the HTTP
            // exchange real time to finish first.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            next(CallerTune_Act_AppStart.class);
            // Empty ids mean nothing from the failed answer was saved.
            assertEquals("", CallerTune_Ads_Pref.LoadInterstitialString(context));
            assertEquals("", CallerTune_Ads_Pref.LoadAppOpenHomeString(context));
        }
    }
}
