/*
 * Robolectric tests of the contacts screen, run against a TableProvider registered under the
 * contacts authority with three contacts and a system default ringtone. They cover the load and
 * its progress text, searching, assigning a picked tone to the matching contact, previewing a tone
 * and pausing it, a reused row, a restart during loading and cancelling the loading dialog. Each
 * test builds the screen and runs the main looper until the static contact cache holds three
 * entries and the loading dialog has closed.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_List_Contacts;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The system ringtone; contacts without a tone of their own are expected to report it.
     */
    private static final Uri DEFAULT_TONE = Uri.parse("content://media/internal/audio/media/7");
    private static final Uri BELL = Uri.parse("content://media/internal/audio/media/8");

    private final Application app = RuntimeEnvironment.getApplication();
    private TableProvider contacts;

    @Before
    public void setUp() {
        // Rows in order: ANNA at 0, Bob at 1 and Dana at 2; only Bob gets a custom tone, BELL.
        contacts = Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
        String[] names = {"ANNA", "Bob", "Dana"};
        for (String name : names) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            contact.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
            contacts.add(contact);
        }
        contacts.rows.get(1).put(ContactsContract.Contacts.CUSTOM_RINGTONE, BELL.toString());
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, DEFAULT_TONE.toString());
        for (Uri tone : new Uri[]{DEFAULT_TONE, BELL}) {
            // Each tone is known to ShadowMediaPlayer as 3000 ms long with no preparation delay,
            // so previews can start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    private CallerTune_Act_List_Contacts loaded() throws Exception {
        CallerTune_Act_List_Contacts screen = Robolectric.buildActivity(CallerTune_Act_List_Contacts.class).setup().get();
        // cachedContacts is static, so the wait also checks that the dialog has closed before the
        // screen is used.
        waitFor(() -> CallerTune_Act_List_Contacts.cachedContacts.size() == 3 && !screen.loadingDialog.isShowing());
        return screen;
    }

    private static View row(CallerTune_Act_List_Contacts screen, int position) {
        return AppTestSupport.row(screen.contactListView, position);
    }

    private static String name(CallerTune_Act_List_Contacts screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.textViewFileNameMyAudioItem)).getText().toString();
    }

    @Test
    public void aSearchedContactGetsThePickedToneAndNoOtherDoes() throws Exception {
        CallerTune_Act_List_Contacts screen = loaded();
        // The progress text counts loaded contacts out of the total.
        assertEquals("3 of 3", screen.progressText.getText().toString());
        assertEquals(3, screen.contactListView.getCount());
        assertEquals(DEFAULT_TONE, CallerTune_Act_List_Contacts.cachedContacts.get(0).ringtoneUri);
        assertEquals(BELL, CallerTune_Act_List_Contacts.cachedContacts.get(1).ringtoneUri);

        Toolbar toolbar = screen.findViewById(R.id.toolbar_contacts_ringtone);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The filter ignores case: "an" matches ANNA and Dana but not Bob.
        search.setQuery("an", false);
        waitFor(() -> screen.contactListView.getCount() == 2);
        assertEquals("ANNA", name(screen, 0));
        assertEquals("Dana", name(screen, 1));

        // Row 1 of the filtered list is Dana, who is row 2 in the provider, so the write must
        // follow the contact and not the list position.
        row(screen, 1).findViewById(R.id.layout_main).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri picked = Uri.parse("content://media/external/audio/media/3");
        // Returning the picker's result stores the picked URI as Dana's custom ringtone, while
        // ANNA keeps none and Bob keeps BELL.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), contacts.rows.get(2).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertNull(contacts.rows.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(BELL.toString(), contacts.rows.get(1).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        // Clearing the query brings back all three rows.
        search.setQuery("", false);
        waitFor(() -> screen.contactListView.getCount() == 3);
    }

    @Test
    public void thePlayIconPreviewsAContactsToneAndPausesIt() throws Exception {
        CallerTune_Act_List_Contacts screen = loaded();
        View play = row(screen, 1).findViewById(R.id.imageViewPlayPauseMyAudioItem);
        // Bob's row plays BELL and marks index 1 as playing; a second tap pauses it and resets the
        // index to -1.
        play.performClick();
        AppTestSupport.idle();
        assertTrue(CallerTune_Act_List_Contacts.previewPlayer.isPlaying());
        assertEquals(1, screen.currentPlayIndex);
        play.performClick();
        assertFalse(CallerTune_Act_List_Contacts.previewPlayer.isPlaying());
        assertEquals(-1, screen.currentPlayIndex);

        // A tone that can't be loaded plays nothing, on the first tap or the next.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, DEFAULT_TONE), new IOException("unreadable"));
        // ANNA has no tone of her own, so her preview loads DEFAULT_TONE, which now fails with an
        // IOException.
        View annaPlay = row(screen, 0).findViewById(R.id.imageViewPlayPauseMyAudioItem);
        annaPlay.performClick();
        AppTestSupport.idle();
        annaPlay.performClick();
        AppTestSupport.idle();
        assertFalse(CallerTune_Act_List_Contacts.previewPlayer.isPlaying());
    }

    @Test
    public void aReusedRowKeepsItsContactAndARowPlaysAgainAfterTheScreenReturns() throws Exception {
        ActivityController<CallerTune_Act_List_Contacts> controller = Robolectric.buildActivity(CallerTune_Act_List_Contacts.class).setup();
        CallerTune_Act_List_Contacts screen = controller.get();
        waitFor(() -> CallerTune_Act_List_Contacts.cachedContacts.size() == 3 && !screen.loadingDialog.isShowing());
        View bobRow = row(screen, 1);
        bobRow.findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        // The list reuses Bob's row view for Dana, whose tone the user then plays.
        screen.contactAdapter.getView(2, bobRow, screen.contactListView);
        bobRow.findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        bobRow.findViewById(R.id.layout_main).performClick();
        // 3 is the id expected for Dana, the third contact added.
        assertEquals(3, CallerTune_Act_List_Contacts.contact_ID_selected);

        // After the screen stops and comes back, a preview must start again on a row.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> CallerTune_Act_List_Contacts.cachedContacts.size() == 3 && !screen.loadingDialog.isShowing());
        row(screen, 2).findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        assertTrue(CallerTune_Act_List_Contacts.previewPlayer.isPlaying());
    }

    @Test
    public void aScreenRestartedWhileLoadingReadsTheContactsOnceAndClosesTheFirstDialog() throws Exception {
        // Holds the loader's background work until runAll, so the restart happens before any
        // contact is read.
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        // A contact whose tone file was deleted.
        contacts.rows.get(0).put(ContactsContract.Contacts.CUSTOM_RINGTONE, "/sdcard/Ringtones/deleted.mp3");
        ActivityController<CallerTune_Act_List_Contacts> controller = Robolectric.buildActivity(CallerTune_Act_List_Contacts.class).setup();
        controller.pause().stop().restart().start().resume();
        loader.runAll();
        AppTestSupport.idle();
        // Three and not six: the restart must not read the contacts into the cache a second time.
        assertEquals(3, CallerTune_Act_List_Contacts.cachedContacts.size());
        // No dialog shown during the run may still be showing, including the first screen's
        // loading dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void cancellingTheLoadingDialogLeavesTheScreen() {
        // The loading has not finished when the user taps cancel.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // The paused executor never runs, so the loading dialog stays up until the cancel tap.
        CallerTune_Act_List_Contacts screen = Robolectric.buildActivity(CallerTune_Act_List_Contacts.class).setup().get();
        assertTrue(screen.loadingDialog.isShowing());
        screen.loadingDialog.findViewById(R.id.lin_cancel).performClick();
        assertFalse(screen.loadingDialog.isShowing());
        // Cancel both dismisses the dialog and finishes the activity.
        assertTrue(screen.isFinishing());
    }
}
