/*
 * Drives the audio cutter screens through Robolectric: songs come from a media table or a set
 * path, the cutter loads the track, markers move through their seek bar listeners, and a save
 * opens the player on the written file. setUp writes a 20 s song and registers its PCM track
 * before each test. Tests that save first register a track at the expected output path, so the
 * player can open it, and an AAC encoder whose behaviour decides whether an .mp4 or a .wav is
 * written. The cutter reads its song from the static Glob_Music_File, so that field is set before
 * each build.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_List_Music;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Cutter;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Play;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The platform's extractor and codecs are host state here: a file's track is registered with its
 * PCM as the "compressed" data, and each registered codec passes bytes through unchanged, so a
 * cut written by the app holds exactly the PCM of the selected frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterTest {
    /**
     * Sample rate in Hz for every registered track; with 1024-sample frames it gives the 5.12 s
     * shown for 40 frames (40 × 1024 / 8000).
     */
    private static final int RATE = 8000;
    /** 20 s of 16-bit mono PCM: a ramp, so every frame differs. */
    private static final byte[] PCM = ramp(RATE * 20);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The 20 s mp3 written in setUp; other tests add their own files beside it in the same folder.
     */
    private File song;

    /**
     * Writes samples 16-bit little-endian values stepping by 7 per sample; the product is cast to
     * short, so it wraps past 32767, and the array holds samples × 2 bytes (RATE × 20 gives
     * 320000).
     */
    private static byte[] ramp(int samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            bytes.putShort((short) (i * 7));
        }
        return bytes.array();
    }

    /**
     * Registers data as an audio track of the file at path, with a pass-through decoder for mime,
     * so decoding yields data unchanged. The duration in microseconds comes from the byte count:
     * 320000 bytes / 2 = 160000 samples, × 1000000 / 8000 = 20000000 µs, that is 20 s.
     */
    private static void track(String path, String mime, byte[] data) {
        MediaFormat format = MediaFormat.createAudioFormat(mime, RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, data.length / 2 * 1000000L / RATE);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, data);
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    @Before
    public void setUp() throws Exception {
        song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        // The Music folder must exist before Files.write, which does not create parent folders.
        song.getParentFile().mkdirs();
        // 20 s at 128 kbps.
        Files.write(song.toPath(), new byte[320000]);
        // The file's own bytes are zeros; only the registered track gives it audio, while its
        // 320000-byte size matches 16000 bytes per second over 20 s.
        track(song.getPath(), MediaFormat.MIMETYPE_AUDIO_MPEG, PCM);
    }

    /**
     * The folder path is joined to name with plain concatenation, so the returned directory must
     * already end with a separator.
     */
    private String saved(String name) {
        return CallerTune_FileMethods.App_getMainDirectoryV30(app, "Ringtones") + name;
    }

    /**
     * The path is set before building because the cutter reads the static field while it is
     * created; setup takes the activity through create, start and resume.
     */
    private CallerTune_Act_Music_Cutter cutter(String path) {
        CallerTune_Ads_Pref.Glob_Music_File = path;
        return Robolectric.buildActivity(CallerTune_Act_Music_Cutter.class).setup().get();
    }

    /** Saves the selection as a Ringtone under the name the dialog offers, and opens the player. */
    private CallerTune_Act_Music_Play saveAsRingtone(CallerTune_Act_Music_Cutter cutter) throws Exception {
        cutter.findViewById(R.id.btnsave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog offers the song's base name followed by " cut".
        assertEquals("song cut", ((TextView) dialog.findViewById(R.id.edt_fileName)).getText().toString());
        Spinner type = dialog.findViewById(R.id.spinner_fileType);
        // Index 3 is the Ringtones type, as the callers' fileType check shows; idle lets the
        // spinner's selection listener run before the save button is pressed.
        type.setSelection(3);
        AppTestSupport.idle();
        dialog.findViewById(R.id.btnSave).performClick();
        // The write completes asynchronously; once outputPath is set, the started player activity
        // is fetched.
        waitFor(() -> cutter.outputPath != null);
        return next(CallerTune_Act_Music_Play.class);
    }

    @Test
    public void aListedSongIsCutAndSavedAsARingtone() throws Exception {
        // An in-memory table backs the media authority, so the list's query returns exactly these
        // rows.
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        String[][] files = {{"song.mp3", song.getPath(), "20000"}, {"short.mp3", "/sdcard/Music/short.mp3", "5000"},
                {"voice.wav", "/sdcard/Music/voice.wav", "20000"}};
        for (String[] file : files) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media.DISPLAY_NAME, file[0]);
            row.put(MediaStore.Audio.Media.DATA, file[1]);
            row.put(MediaStore.Audio.Media.DURATION, Long.parseLong(file[2]));
            media.add(row);
        }
        CallerTune_Act_List_Music list = Robolectric.buildActivity(CallerTune_Act_List_Music.class).setup().get();
        // Only mp3 files of 10 s or more are listed.
        assertEquals(1, list.listView.getCount());
        // Tapping the row's main layout opens the cutter on that song; idle runs the queued work
        // before the next started activity is taken.
        AppTestSupport.row(list.listView, 0).findViewById(R.id.layout_main).performClick();
        AppTestSupport.idle();
        CallerTune_Act_Music_Cutter cutter = next(CallerTune_Act_Music_Cutter.class);

        // Loading runs off the main thread, and the caption fills only once it ends.
        waitFor(() -> !cutter.captionText.isEmpty());
        assertEquals("MP3, 8000 Hz, 128 kbps, 20.10 seconds", cutter.infoText.getText().toString());
        assertFalse(cutter.progressDialog.isShowing());
        // 117 is the end marker's default frame; the wav test later saves exactly 117 × 1024 × 2
        // bytes for this default selection.
        assertEquals(117, cutter.endMarker.getProgress());

        // The user drags the end marker to 40 frames (5.12 s).
        shadowOf(cutter.endMarker).getOnSeekBarChangeListener().onProgressChanged(cutter.endMarker, 40, true);
        // 40 × 1024 samples / 8000 Hz = 5.12 s.
        assertEquals("5.12", cutter.endText.getText().toString());
        // The play button toggles playback: the first press starts it and the second stops it.
        cutter.playButton.performClick();
        assertTrue(cutter.player.isPlaying());
        cutter.playButton.performClick();
        assertFalse(cutter.player.isPlaying());

        // This pass-through AAC encoder is registered only now, just before the save, so the .mp4
        // receives the selected PCM unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // 40 frames × 1024 samples × 2 bytes = the first 81920 bytes of PCM.
        byte[] selection = Arrays.copyOf(PCM, 40 * 1024 * 2);
        // A track at the output path lets the player open the file the save writes.
        track(saved("song cut.mp4"), MediaFormat.MIMETYPE_AUDIO_AAC, selection);
        CallerTune_Act_Music_Play player = saveAsRingtone(cutter);
        assertEquals(new File(saved("song cut.mp4")), player.file);
        assertEquals("Ringtones", player.fileType);
        assertArrayEquals(selection, Files.readAllBytes(player.file.toPath()));
    }

    @Test
    public void aReusedRowKeepsItsSongAndASongPlaysAgainAfterTheListReturns() throws Exception {
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            row.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + name);
            row.put(MediaStore.Audio.Media.DURATION, 20000L);
            media.add(row);
            // Each path gets a 20 s length for the media player, so that playing either row's song
            // can succeed.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("/sdcard/Music/" + name)), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        ActivityController<CallerTune_Act_List_Music> controller = Robolectric.buildActivity(CallerTune_Act_List_Music.class).setup();
        CallerTune_Act_List_Music list = controller.get();
        // Row 0's view is kept so it can be rebound to b below.
        View rowView = AppTestSupport.row(list.listView, 0);
        rowView.findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        assertTrue(list.mediaPlayer.isPlaying());
        // The list reuses a's row view for b, whose song the user then plays.
        list.listView.getAdapter().getView(1, rowView, list.listView);
        rowView.findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        rowView.findViewById(R.id.layout_main).performClick();
        // The tap on the rebound row must carry b's path, not the a path it was first bound with.
        assertEquals("/sdcard/Music/b.mp3", CallerTune_Ads_Pref.Glob_Music_File);

        // A full stop and restart of the list; afterwards, the play button on b's row must still
        // start playback.
        controller.pause().stop().restart().start().resume();
        AppTestSupport.row(list.listView, 1).findViewById(R.id.imageViewPlayPauseMyAudioItem).performClick();
        AppTestSupport.idle();
        assertTrue(list.mediaPlayer.isPlaying());
    }

    @Test
    public void theSelectionIsSavedAsWavWhenTheEncoderFails() throws Exception {
        // Every encode call throws, which sends the save to the wav path instead of the .mp4.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            throw new IllegalStateException("no AAC encoder");
        }));
        // 117 frames is the default selection checked in the first test: 117 × 1024 samples × 2
        // bytes.
        byte[] selection = Arrays.copyOf(PCM, 117 * 1024 * 2);
        // The raw track at the wav path lets the player open the fallback file.
        track(saved("song cut.wav"), MediaFormat.MIMETYPE_AUDIO_RAW, selection);
        CallerTune_Act_Music_Cutter cutter = cutter(song.getPath());
        waitFor(() -> !cutter.captionText.isEmpty());

        // This save is followed by an ad that loads, shows and closes before the player opens.
        CallerTune_Ads_Pref.SaveInterstitialPref("standin-inter", app);
        CallerTune_Act_Music_Play player = saveAsRingtone(cutter);
        assertEquals(new File(saved("song cut.wav")), player.file);
        assertFalse(new File(saved("song cut.mp4")).exists());
        byte[] wav = Files.readAllBytes(player.file.toPath());
        assertEquals("RIFF", new String(wav, 0, 4));
        // The standard 44-byte WAV header comes first, and the selected PCM follows it byte for
        // byte.
        assertArrayEquals(selection, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void cancellingTheLoadClosesTheCutterWithoutAnError() throws Exception {
        File slow = new File(song.getParentFile(), "slow.ogg");
        Files.write(slow.toPath(), new byte[10]);
        // The latch keeps the decoder blocked until the test has cancelled.
        CountDownLatch cancelled = new CountDownLatch(1);
        MediaFormat format = MediaFormat.createAudioFormat("audio/vorbis", RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, 20000000L);
        // A 20 s vorbis track whose decoding waits on the latch below.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(slow.getPath()), format, PCM);
        // The decoder works only once the user has cancelled, so the load is still running then.
        ShadowMediaCodec.addDecoder("audio/vorbis", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            try {
                cancelled.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            out.put(in);
        }));
        CallerTune_Act_Music_Cutter cutter = cutter(slow.getPath());
        // Cancelling happens while the load is still stuck in the decoder.
        cutter.progressDialog.cancel();
        AppTestSupport.idle();
        // Releasing the decoder lets the pending load finish after the cancel has already
        // happened.
        cancelled.countDown();
        waitFor(cutter::isFinishing);
        AppTestSupport.idle();
        // No error dialog came after the loading dialog.
        assertSame(cutter.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theWaveformScrollsToTheStartMarker() throws Exception {
        File longSong = new File(song.getParentFile(), "long.mp3");
        Files.write(longSong.toPath(), new byte[10]);
        // 60 s of PCM gives more frames than the waveform view is wide.
        track(longSong.getPath(), MediaFormat.MIMETYPE_AUDIO_MPEG, ramp(RATE * 60));
        CallerTune_Act_Music_Cutter cutter = cutter(longSong.getPath());
        waitFor(() -> !cutter.captionText.isEmpty());
        int width = cutter.waveformView.getWidth();
        // The 100 margin leaves room to put the start marker 50 past the width while still below
        // maxPos.
        assertTrue(cutter.maxPos > width + 100);
        // The end marker goes first, to the last position, so that a start at width + 50 lies
        // before it.
        shadowOf(cutter.endMarker).getOnSeekBarChangeListener().onProgressChanged(cutter.endMarker, cutter.maxPos, true);
        shadowOf(cutter.startMarker).getOnSeekBarChangeListener().onProgressChanged(cutter.startMarker, width + 50, true);
        // The visible window runs from offset to offset + width, and the start marker must fall
        // inside it.
        assertTrue(cutter.waveformView.offset <= width + 50 && width + 50 < cutter.waveformView.offset + width);
    }

    @Test
    public void aFileThatCannotBeReadShowsWhy() throws Exception {
        File bare = new File(song.getParentFile(), "ringtone");
        File odd = new File(song.getParentFile(), "clip.xyz");
        Files.write(bare.toPath(), new byte[10]);
        Files.write(odd.toPath(), new byte[10]);
        // Three failures in turn: a name with no extension, an unknown extension, and a file that
        // does not exist.
        String[] paths = {bare.getPath(), odd.getPath(), song.getParentFile() + "/missing.mp3"};
        // The unknown-extension message ends with the extension itself.
        String[] messages = {app.getString(R.string.no_extension_error), app.getString(R.string.bad_extension_error) + " xyz",
                app.getString(R.string.read_error)};
        for (int i = 0; i < paths.length; i++) {
            CallerTune_Act_Music_Cutter cutter = cutter(paths[i]);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(messages[i], shadowOf(error).getMessage().toString());
            // The dialog's positive button must close the cutter.
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            assertTrue(cutter.isFinishing());
            // Clearing the shadow's latest dialog keeps the next pass's waitFor from matching this
            // one.
            ShadowAlertDialog.reset();
        }
    }
}
