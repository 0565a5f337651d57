/*
 * Tests the home screen: each tile and icon must start the right screen or page, the exit dialog
 * must finish only on yes, a denied permission must lead to the settings page and a new request,
 * and the install report must reach the local server once. setUp starts the server on a temporary
 * folder whose ads.json holds success 0, and tearDown closes it. The interstitial ad unit saved in
 * preferences decides whether an ad is tried before a tile opens its screen.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.click;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Category_AllList;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Creation_RingType;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FlashLight;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FunnyPrefix;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_List_Contacts;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_List_Music;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_PrefixRing;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Record;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh folder for each test, removed by the TemporaryFolder rule, holds the files the
        // server serves.
        File data = folder.newFolder();
        Files.writeString(new File(data, "ads.json").toPath(), "{\"success\":0}");
        server = AppTestSupport.server(data);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each build runs create, start and resume, and each one can send the install report.
     */
    private CallerTune_Act_AppStart home() {
        return Robolectric.buildActivity(CallerTune_Act_AppStart.class).setup().get();
    }

    @Test
    public void eachTileOpensItsScreenWithOrWithoutAnAd() throws Exception {
        // The tiles and screens arrays pair up by index.
        int[] tiles = {R.id.createtone, R.id.createonlinetone, R.id.createfunnytone, R.id.audiocutter,
                R.id.myringtone, R.id.flashAlert, R.id.record_ringtone, R.id.lin_contact_ringtone};
        Class<?>[] screens = {CallerTune_Act_PrefixRing.class, CallerTune_Act_Category_AllList.class,
                CallerTune_Act_FunnyPrefix.class, CallerTune_Act_List_Music.class, CallerTune_Act_Creation_RingType.class,
                CallerTune_Act_FlashLight.class, CallerTune_Act_Record.class, CallerTune_Act_List_Contacts.class};
        // First no ad unit id (the load fails), then one (the ad loads, shows and closes).
        for (String adUnit : new String[]{"", "standin-inter"}) {
            CallerTune_Ads_Pref.SaveInterstitialPref(adUnit, app);
            CallerTune_Act_AppStart home = home();
            for (int i = 0; i < tiles.length; i++) {
                click(home, tiles[i]);
                Intent started = shadowOf(app).getNextStartedActivity();
                // The message names the ad unit and tile index, so a failure shows which case
                // broke.
                assertEquals(adUnit + " tile " + i, screens[i].getName(), started.getComponent().getClassName());
                // No progress HUD may remain once a tile's screen has started, with or without an
                // ad.
                assertEquals(null, home.progressHud);
            }
        }
    }

    @Test
    public void theIconsOpenSuggestionsTheStorePageAndThePrivacyPolicy() {
        CallerTune_Act_AppStart home = home();
        int[] icons = {R.id.img_suggestion, R.id.img_rateus, R.id.img_privacy};
        // The store page URI carries the app's package name.
        String[] pages = {CallerTune_Ads_Pref.SHARE_APP, "market://details?id=" + home.getPackageName(), CallerTune_Ads_Pref.PRIVACY_POLICY};
        for (int i = 0; i < icons.length; i++) {
            click(home, icons[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(pages[i], started.getDataString());
        }
    }

    @Test
    public void theInstallIsCountedOnceOverTwoStarts() throws Exception {
        home();
        // The first start must be counted once on the server.
        waitFor(() -> server.installs.get() == 1);
        home();
        // Gives any second report half a second to arrive, then drains the main looper before the
        // count is checked again.
        Thread.sleep(500);
        AppTestSupport.idle();
        assertEquals(1, server.installs.get());
    }

    @Test
    public void backAsksBeforeLeaving() {
        CallerTune_Act_AppStart home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No must close the dialog and leave home running.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
        // Yes finishes home and sends ACTION_CLOSE as the first broadcast.
        assertEquals(CallerTune_Act_AppStart.ACTION_CLOSE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aDeniedPermissionLeadsToTheSettingsPageAndIsAskedAgain() {
        // The five permissions, in the order the grant results below use.
        String[] permissions = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.POST_NOTIFICATIONS};
        CallerTune_Act_AppStart home = home();
        // Starting home requests permissions with request code 1.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // Only the first permission is denied, and that one denial is enough to show the dialog.
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        assertTrue(home.permissionDialog.isShowing());

        home.permissionDialogView.findViewById(R.id.dial_yes).performClick();
        // The dialog's yes button opens the app's details page for a result.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(permissions);
        // After the grants, coming back from settings makes home ask again with the same code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // With every result granted, the dialog closes.
        home.onRequestPermissionsResult(1, permissions, new int[]{0, 0, 0, 0, 0});
        assertFalse(home.permissionDialog.isShowing());
    }
}
