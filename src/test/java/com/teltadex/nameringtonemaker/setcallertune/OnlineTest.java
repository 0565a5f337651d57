/*
 * Covers the online ringtones: the category grid loads, a tapped tile starts the track list, a row
 * downloads its track, and Use hands the file to the cutter. Each test opens its own server in
 * try-with-resources. The category helper turns the grid's started intent into a list activity,
 * because Robolectric records started activities but does not launch them. Glide is torn down
 * after every test. Playback goes through the adapter's static mediaPlayer, and the second test
 * checks that it survives the screen leaving and returning.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.row;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Category_AllList;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_List_OnlineMusic;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Cutter;
import com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter.CallerTune_Adapt_List_OnlineMusic;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, so it is discarded after each test and the next
        // test's activities get a new one.
        Glide.tearDown();
    }

    /**
     * Builds the grid, clicks the tile at position, and builds the list activity from the intent
     * that click started. It waits until the list's adapter is set, so callers can read rows at
     * once. The controller is returned so a test can drive the list's lifecycle.
     */
    private static ActivityController<CallerTune_Act_List_OnlineMusic> category(int position) throws Exception {
        CallerTune_Act_Category_AllList grid = Robolectric.buildActivity(CallerTune_Act_Category_AllList.class).setup().get();
        // The grid's list field is only assigned once the categories arrive; the last test shows
        // it stays null when they do not.
        waitFor(() -> grid.categoryRecyclerView != null);
        View tile = row(grid.categoryRecyclerView, position);
        tile.performClick();
        AppTestSupport.idle();
        // getNextStartedActivity removes the intent from the queue, so each call to this helper
        // sees only its own tile's start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CallerTune_Act_List_OnlineMusic> controller = Robolectric.buildActivity(CallerTune_Act_List_OnlineMusic.class, intent).setup();
        waitFor(() -> controller.get().musicRecyclerView.getAdapter() != null);
        return controller;
    }

    /**
     * For tests that need only the activity and not its lifecycle.
     */
    private static CallerTune_Act_List_OnlineMusic openCategory(int position) throws Exception {
        return category(position).get();
    }

    @Test
    public void aDownloadedTrackOpensTheCutter() throws Exception {
        try (StandInServer server = AppTestSupport.server()) {
            CallerTune_Act_List_OnlineMusic list = openCategory(0);
            // With the server's default data, category 0 is titled "Funny" and holds two tracks.
            assertEquals("Funny", list.navText.getText().toString());
            CallerTune_Adapt_List_OnlineMusic adapter = (CallerTune_Adapt_List_OnlineMusic) list.musicRecyclerView.getAdapter();
            assertEquals(2, adapter.getItemCount());
            View row = row(list.musicRecyclerView, 0);
            row.findViewById(R.id.llDownload).performClick();
            waitFor(() -> row.findViewById(R.id.btnUse).getVisibility() == View.VISIBLE);
            // The expected path is external storage plus
            // Android/media/<package>/files/Ring_Online. Requiring more than 1000 bytes shows that
            // the body was written, not just an empty file created.
            File saved = new File(Environment.getExternalStorageDirectory(), "Android/media/" + list.getPackageName() + "/files/Ring_Online/Funny_Tone_1.mp3");
            assertTrue(saved.getPath(), saved.length() > 1000);
            assertEquals(View.VISIBLE, row.findViewById(R.id.imgPlayPause).getVisibility());

            row.findViewById(R.id.btnUse).performClick();
            AppTestSupport.idle();
            // Use stores the path in the static Glob_Music_File; both sides go through
            // File.getPath so that equal paths compare equal as strings.
            assertEquals(saved.getPath(), new File(CallerTune_Ads_Pref.Glob_Music_File).getPath());
            next(CallerTune_Act_Music_Cutter.class);
        }
    }

    @Test
    public void aRowReusedDuringADownloadKeepsItsOwnStateAndATrackPlaysAgainAfterTheScreenReturns() throws Exception {
        try (StandInServer server = AppTestSupport.server()) {
            ActivityController<CallerTune_Act_List_OnlineMusic> controller = category(0);
            CallerTune_Act_List_OnlineMusic list = controller.get();
            CallerTune_Adapt_List_OnlineMusic adapter = (CallerTune_Adapt_List_OnlineMusic) list.musicRecyclerView.getAdapter();
            row(list.musicRecyclerView, 0);
            RecyclerView.ViewHolder holder = list.musicRecyclerView.findViewHolderForAdapterPosition(0);
            holder.itemView.findViewById(R.id.llDownload).performClick();
            // The list scrolls the row away and reuses its holder for the next track while the
            // download runs.
            list.musicRecyclerView.getLayoutManager().removeView(holder.itemView);
            // Putting the holder into the pool and taking it out again mirrors the reuse the list
            // does, so this same holder object is then bound to track 1.
            list.musicRecyclerView.getRecycledViewPool().putRecycledView(holder);
            list.musicRecyclerView.getRecycledViewPool().getRecycledView(holder.getItemViewType());
            adapter.bindViewHolder(holder, 1);
            File saved = new File(CallerTune_FileMethods.App_getMainDirectoryV30(list, "Ring_Online"), "Funny_Tone_1.mp3");
            // The download for track 0 finishes on its own; the wait ends once the file exists and
            // the adapter has cleared isDownloading.
            waitFor(() -> saved.exists() && !adapter.isDownloading);
            // The reused holder now shows track 1, which is not downloaded, so it must still offer
            // Download and hide Use even though track 0's download ended while it was bound.
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.llDownload).getVisibility());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.btnUse).getVisibility());

            // With ads off, Use opens the cutter at once.
            CallerTune_Ads_Pref.isActive_adMob = false;
            row(list.musicRecyclerView, 0).findViewById(R.id.btnUse).performClick();
            // The flag is restored right after the click, so the rest of the test runs with ads
            // on.
            CallerTune_Ads_Pref.isActive_adMob = true;
            assertEquals(saved.getPath(), new File(CallerTune_Ads_Pref.Glob_Music_File).getPath());
            // The start is read from the list activity's shadow and must target the cutter.
            assertEquals(CallerTune_Act_Music_Cutter.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

            // Robolectric's MediaPlayer shadow needs media info registered for a data source
            // before it can prepare it; this gives the saved file a duration of 3000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            row(list.musicRecyclerView, 0).findViewById(R.id.imgPlayPause).performClick();
            AppTestSupport.idle();
            assertTrue(CallerTune_Adapt_List_OnlineMusic.mediaPlayer.isPlaying());
            // Takes the list through a full leave-and-return cycle before playing again.
            controller.pause().stop().restart().start().resume();
            // The list plays on the screen's new player, not on the one released when it left.
            assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(CallerTune_Adapt_List_OnlineMusic.mediaPlayer).getState());
            // The second tap, after the return, must start playback again.
            row(list.musicRecyclerView, 0).findViewById(R.id.imgPlayPause).performClick();
            AppTestSupport.idle();
            assertTrue(CallerTune_Adapt_List_OnlineMusic.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void aFailedDownloadBringsBackTheDownloadButton() throws Exception {
        try (StandInServer server = AppTestSupport.server()) {
            CallerTune_Act_List_OnlineMusic list = openCategory(0);
            CallerTune_Adapt_List_OnlineMusic adapter = (CallerTune_Adapt_List_OnlineMusic) list.musicRecyclerView.getAdapter();
            // Points track 1 at a file the test expects the server not to have, so its download
            // fails.
            adapter.musicList.get(1).setFullUrl(server.base() + "/files/Funny/missing.mp3");
            View row = row(list.musicRecyclerView, 1);
            row.findViewById(R.id.llDownload).performClick();
            // After the failure the row shows Download again, with Use and the progress bar
            // hidden.
            waitFor(() -> row.findViewById(R.id.llDownload).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, row.findViewById(R.id.btnUse).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void anAnswerWithoutSuccessLeavesTheGridEmpty() throws Exception {
        // Builds a data directory with an empty categories folder and an ads.json whose success is
        // 0.
        File data = folder.newFolder();
        new File(data, "categories").mkdir();
        Files.writeString(new File(data, "ads.json").toPath(), "{\"success\":0}");
        try (StandInServer server = AppTestSupport.server(data)) {
            // The test relies on the app reading this property as the category request address, so
            // the grid receives the {"success":0} answer.
            System.setProperty("setcallertune.stringFromGetAllCategoryImages", server.base() + "/ads");
            CallerTune_Act_Category_AllList grid = Robolectric.buildActivity(CallerTune_Act_Category_AllList.class).setup().get();
            // There is nothing to wait for, so the loop gives the app about a second (50 polls of
            // 20 ms, idling each time) before asserting that nothing was filled in.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                AppTestSupport.idle();
            }
            // Without success, the grid's list is never created and no titles are kept.
            assertNull(grid.categoryRecyclerView);
            assertEquals(0, grid.titleDataList.size());
        }
    }
}
