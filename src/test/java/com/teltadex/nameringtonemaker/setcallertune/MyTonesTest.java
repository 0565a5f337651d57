/*
 * Tests the saved-tones screens: a type screen opens one list per app folder, rows show title,
 * length and size, and a row's menu deletes a tone or sets it as a default. The player plays the
 * tone, sets system and contact tones, and shares it. Files are written into the app's folders,
 * with lengths registered for both the metadata reader and the media player, and in-memory tables
 * back the media and contacts authorities where needed. The static ringtones list and the
 * isActive_adMob flag outlive a test, so setUp clears one and tearDown restores the other.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.click;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Creation_Ring;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Creation_RingType;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Play;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_RingData;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileConst;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileTinyDB;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyTonesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server runs for every test and is closed in tearDown.
        server = AppTestSupport.server();
        // The static ringtones list would otherwise carry entries from an earlier test.
        CallerTune_FileConst.ringtones.clear();
    }

    @After
    public void tearDown() {
        server.close();
        // Restores the static ad flag, which the ads-off test sets to false.
        CallerTune_Ads_Pref.isActive_adMob = true;
    }

    /** A tone of 2 min 5 s in one of the app's folders, its length known to the metadata reader. */
    static File tone(String folder, String name) throws Exception {
        File file = new File(CallerTune_FileMethods.App_getMainDirectoryV30(RuntimeEnvironment.getApplication(), folder), name);
        file.getParentFile().mkdirs();
        // 1536 bytes show as 1.5 KB (1536 / 1024).
        Files.write(file.toPath(), new byte[1536]);
        // The metadata reader finds the length by file URI: 125000 ms is 2 min 5 s, shown as
        // 02:05.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        // The media player looks the file up by its plain path, so it needs its own entry with the
        // same length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        return file;
    }

    private static CallerTune_Act_Creation_Ring list(String extra) {
        // The extra's key picks the folder, as the tests pair ringtone, alarm, notification and
        // music with their folders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallerTune_Act_Creation_Ring.class).putExtra(extra, "val");
        return Robolectric.buildActivity(CallerTune_Act_Creation_Ring.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The user's write-settings grant, which setting a default tone needs. */
    private void writeSettings(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The file path held by the media row that the default tone of a type points at. */
    private String defaultTone(int type) {
        try (Cursor row = app.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(app, type), null, null, null, null)) {
            // The default URI must point at an existing media row.
            assertTrue(row.moveToFirst());
            return row.getString(row.getColumnIndex("_data"));
        }
    }

    /** Opens the row's menu and picks an option: 0 delete, 1 ringtone, 2 notification, 3 alarm. */
    private static void menu(CallerTune_Act_Creation_Ring ring, int position, int option) {
        // The row's menu icon opens the options dialog.
        row(ring.recyclerView, position).findViewById(R.id.menu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        // Idle runs the work that the chosen option queues.
        AppTestSupport.idle();
    }

    @Test
    public void eachCardListsTheTonesOfItsFolder() throws Exception {
        // The folders and cards arrays pair up by index.
        String[] folders = {"Alarms", "Musics", "Notifications", "Ringtones"};
        int[] cards = {R.id.cv_alarm, R.id.cv_music, R.id.cv_notification, R.id.cv_ringtone};
        for (String folder : folders) {
            tone(folder, folder + ".mp3");
        }
        // The ringtone is an hour long: hours show, each field in two digits.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(tone("Ringtones", "Ringtones.mp3"))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3787000");
        CallerTune_Act_Creation_RingType types = Robolectric.buildActivity(CallerTune_Act_Creation_RingType.class).setup().get();
        for (int i = 0; i < cards.length; i++) {
            click(types, cards[i]);
            // Each card opens a list activity for its folder.
            CallerTune_Act_Creation_Ring ring = next(CallerTune_Act_Creation_Ring.class);
            assertEquals(1, ring.adapter.getItemCount());
            View row = row(ring.recyclerView, 0);
            assertEquals(folders[i] + ".mp3", text(row, R.id.txt_title));
            // Index 3 is Ringtones, whose later 3787000 ms entry (1 h 3 min 7 s) replaced tone()'s
            // 125000, giving 01:03:07; the other rows show 125000 ms as 02:05.
            assertEquals(i == 3 ? "01:03:07" : "02:05", text(row, R.id.txt_duration));
            assertEquals("1.5 KB", text(row, R.id.txt_size));
        }
        // Nothing recorded yet: the empty text shows.
        click(types, R.id.cv_record);
        CallerTune_Act_Creation_Ring records = next(CallerTune_Act_Creation_Ring.class);
        // With no files, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, records.emptyView.getVisibility());
        assertEquals(View.GONE, records.recyclerView.getVisibility());

        click(types, R.id.lin_back);
        // The back button finishes the type screen.
        assertTrue(types.isFinishing());
    }

    @Test
    public void aTapOpensThePlayerWhichPlaysPausesAndGoesBackOrHome() throws Exception {
        File song = tone("Ringtones", "song.mp3");
        // First an ad that fails to load, then one that loads, shows and closes.
        for (String adUnit : new String[]{"", "standin-inter"}) {
            CallerTune_Ads_Pref.SaveInterstitialPref(adUnit, app);
            // The interstitial frequency preference is saved again on each pass, before the list
            // is built.
            CallerTune_Ads_Pref.SaveInterFreqPlusPref(2, app);
            CallerTune_Act_Creation_Ring ring = list("ringtone");
            // Tapping the row opens the player, after the ad attempt for this pass.
            row(ring.recyclerView, 0).performClick();
            AppTestSupport.idle();
            CallerTune_Act_Music_Play player = next(CallerTune_Act_Music_Play.class);
            assertEquals(song, player.file);
            // The progress HUD is cleared once the player has started.
            assertEquals(null, ring.progressHUD);

            click(player, R.id.linearLayoutPlayPause);
            assertTrue(player.mediaPlayer.isPlaying());
            click(player, R.id.linearLayoutPlayPause);
            assertFalse(player.mediaPlayer.isPlaying());

            click(player, R.id.llHomeMain);
            // The home button starts the home screen.
            assertEquals(CallerTune_Act_AppStart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            click(player, R.id.llBackMain);
            // The back button finishes the player.
            assertTrue(player.isFinishing());
        }
    }

    @Test
    public void withAdsOffACardOpensItsFolderAndARowThePlayer() throws Exception {
        File song = tone("Alarms", "song.mp3");
        // With the flag false, no ad is tried before each screen opens.
        CallerTune_Ads_Pref.isActive_adMob = false;
        CallerTune_Act_Creation_RingType types = Robolectric.buildActivity(CallerTune_Act_Creation_RingType.class).setup().get();
        click(types, R.id.cv_alarm);
        CallerTune_Act_Creation_Ring ring = next(CallerTune_Act_Creation_Ring.class);
        row(ring.recyclerView, 0).performClick();
        AppTestSupport.idle();
        assertEquals(song, next(CallerTune_Act_Music_Play.class).file);
    }

    @Test
    public void aFolderThatCantBeListedShowsEmptyAndAToneWithNoLengthShowsZero() throws Exception {
        tone("Ringtones", "song.mp3");
        File silent = new File(CallerTune_FileMethods.App_getMainDirectoryV30(app, "Ringtones"), "silent.mp3");
        // Ten zero bytes with no registered metadata, so the length reads as zero and shows as
        // 00:00.
        Files.write(silent.toPath(), new byte[10]);
        CallerTune_Act_Creation_Ring ring = list("ringtone");
        assertEquals(2, ring.adapter.getItemCount());
        // Row order is not fixed, so the silent row is found by its title.
        View silentRow = row(ring.recyclerView, text(row(ring.recyclerView, 0), R.id.txt_title).equals("silent.mp3") ? 0 : 1);
        assertEquals("00:00", text(silentRow, R.id.txt_duration));

        // A plain file where the Alarms folder should be.
        File alarms = new File(CallerTune_FileMethods.App_getMainDirectoryV30(app, "Ringtones")).getParentFile().toPath().resolve("Alarms").toFile();
        // delete clears an empty folder there, if any, so the one-byte file can take its name.
        alarms.delete();
        Files.write(alarms.toPath(), new byte[1]);
        CallerTune_Act_Creation_Ring empty = list("alarm");
        // Listing a plain file yields no rows, and the empty text shows.
        assertEquals(0, empty.adapter.getItemCount());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
    }

    @Test
    public void deletingATonePutsItsFolderBackOnScreen() throws Exception {
        tone("Notifications", "one.mp3");
        tone("Notifications", "two.mp3");
        // The write-settings grant is refused first, so the menu cannot act yet.
        writeSettings(false);
        CallerTune_Act_Creation_Ring ring = list("notification");
        // Without the write-settings grant the menu sends the user to the system page.
        row(ring.recyclerView, 0).findViewById(R.id.menu).performClick();
        // Without the grant, the menu opens the system write-settings page.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        writeSettings(true);
        // The second row's title, read before row 0 is deleted, is the one expected to remain.
        String kept = text(row(ring.recyclerView, 1), R.id.txt_title);
        menu(ring, 0, 0);
        assertEquals(1, ring.adapter.getItemCount());
        assertEquals(kept, text(row(ring.recyclerView, 0), R.id.txt_title));
        // The file removed is whichever of the two was not kept.
        assertFalse(new File(CallerTune_FileMethods.App_getMainDirectoryV30(app, "Notifications"), kept.equals("one.mp3") ? "two.mp3" : "one.mp3").exists());

        // Deleting the last row leaves the list empty and shows the empty text.
        menu(ring, 0, 0);
        assertEquals(0, ring.adapter.getItemCount());
        assertEquals(View.VISIBLE, ring.emptyView.getVisibility());
    }

    @Test
    public void eachSetAsRoleIsRememberedAndBecomesTheDefault() throws Exception {
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        File song = tone("Musics", "song.mp3");
        writeSettings(true);
        CallerTune_Act_Creation_Ring ring = list("music");
        // Menu option, ringtone type and media column, paired by index.
        int[] options = {1, 2, 3};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] columns = {"is_ringtone", "is_notification", "is_alarm"};
        for (int i = 0; i < options.length; i++) {
            menu(ring, 0, options[i]);
            // Each pick inserts a new media row, so pick i is row i with id i + 1, the last
            // segment of the default URI.
            ContentValues row = media.rows.get(i);
            assertEquals(song.getAbsolutePath(), row.getAsString("_data"));
            assertTrue(row.getAsBoolean(columns[i]));
            assertEquals(String.valueOf(i + 1), RingtoneManager.getActualDefaultRingtoneUri(app, types[i]).getLastPathSegment());
            assertEquals(song.getAbsolutePath(), defaultTone(types[i]));
        }
        // Each pick kept the roles before it, in the file's one record.
        List<CallerTune_Method_RingData> roles = new CallerTune_FileTinyDB(app).getRingListObject(CallerTune_FileConst.Key_RINGTONE);
        // All three picks share the file's single remembered record, which ends up holding all
        // three flags.
        assertEquals(1, roles.size());
        assertTrue(roles.get(0).isRingtone() && roles.get(0).isNotification() && roles.get(0).isAlarm());
        // Later rows keep the earlier roles: the notification row is also a ringtone, and the
        // alarm row is also a notification.
        assertTrue(media.rows.get(1).getAsBoolean("is_ringtone"));
        assertTrue(media.rows.get(2).getAsBoolean("is_notification"));
    }

    @Test
    public void thePlayerSetsTheToneForTheSystemAndForAContactAndSharesIt() throws Exception {
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        TableProvider contacts = Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
        // Ann and Bob become rows 0 and 1; the picked URI's id 2 addresses Bob.
        for (String name : new String[]{"Ann", "Bob"}) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            contacts.add(contact);
        }
        File song = tone("Alarms", "wake.mp3");
        Intent intent = new Intent(app, CallerTune_Act_Music_Play.class)
                .putExtra(app.getString(R.string.music_file_name), "wake.mp3").putExtra("str_type", "Alarms");
        CallerTune_Act_Music_Play player = Robolectric.buildActivity(CallerTune_Act_Music_Play.class, intent).setup().get();

        writeSettings(false);
        click(player, R.id.ringtone);
        // Without the grant, the ringtone button opens the write-settings page.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        writeSettings(true);
        int[] buttons = {R.id.ringtone, R.id.notification, R.id.alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < buttons.length; i++) {
            click(player, buttons[i]);
            // Each button inserts a new media row, with ids 1 to 3, and points its default type at
            // it.
            assertEquals(String.valueOf(i + 1), RingtoneManager.getActualDefaultRingtoneUri(app, types[i]).getLastPathSegment());
            assertEquals(song.getAbsolutePath(), defaultTone(types[i]));
        }

        click(player, R.id.contacts);
        // The contacts button starts a contact pick for a result.
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri bob = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2");
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
        // Only Bob's row gets the tone's file URI as its custom ringtone.
        assertEquals(Uri.fromFile(song).toString(), contacts.rows.get(1).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(null, contacts.rows.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        click(player, R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose text begins "Share Audio http".
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Share Audio http"));
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI from the app's own provider authority, package name
        // plus ".provider".
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }
}
