/*
 * Turns a chosen audio file into a saved clip in four stages: a background load fills soundFile
 * while LoadProgressListener drives the horizontal dialog, the two seek bars set startPos and
 * endPos in waveform pixels, playback previews that range, and the save dialog hands the range to
 * CutterSaveThread. After the cut is written, onSaveFinished uses the shared ad counters to decide
 * whether an interstitial comes first. openPlayer is where the flow ends, reading outputPath and
 * ringType, so both must be set before it runs. keepLoading is shared with the loading: clearing
 * it, by cancel or destroy, ends the load.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SamplePlayer;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SoundFile;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_WaveformView;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.nio.file.Paths;

/**
 * Audio cutter: loads CallerTune_Ads_Pref.Glob_Music_File on a CutterLoadThread, shows its
 * waveform with a start and an end marker, plays the selection and saves it into a type folder
 * on a CutterSaveThread, then opens the player on the new file.
 */
public class CallerTune_Act_Music_Cutter extends AppCompatActivity {
    public File sourceFile;
    public CallerTune_SoundFile soundFile;
    public CallerTune_SamplePlayer player;
    public ProgressDialog progressDialog;
    /**
     * Created with the activity on the main thread, so the stop-at-end checks it posts run on the
     * main thread and may touch views.
     */
    public final Handler handler = new Handler();
    /**
     * Returned by LoadProgressListener on every progress report; false asks the sound file load to
     * stop.
     */
    public boolean keepLoading = true;
    public boolean shouldFinish = false;
    public String errorText;
    public String captionText = "";
    public TextView infoText, startText, endText;
    public CallerTune_WaveformView waveformView;
    public SeekBar startMarker, endMarker;
    public ImageView playButton;
    public float density;
    /**
     * Positions are in waveform pixels; maxPos is the largest one the seek bars allow. The last
     * values start at -1 so the first updateDisplay always writes both markers and their times.
     */
    public int maxPos, startPos, endPos, lastStartPos = -1, lastEndPos = -1;
    public boolean touchDragging;
    public int offset, offsetGoal, flingVelocity;
    /**
     * Folder name for the save, changed by the type spinner; it must be one of the four names in
     * onSave's folders array.
     */
    public String ringType = "Musics";
    /**
     * Set by onSaveFinished and read by openPlayer, so the player cannot open before a save has
     * finished.
     */
    public String outputPath;
    public AdManagerInterstitialAd interstitialAd;
    public KProgressHUD progressHud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callertune_act_music_cutter);
        density = getResources().getDisplayMetrics().density;
        infoText = findViewById(R.id.info);
        startText = findViewById(R.id.starttext);
        endText = findViewById(R.id.endtext);
        waveformView = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.startMarker);
        endMarker = findViewById(R.id.endMarker);
        playButton = findViewById(R.id.play);
        findViewById(R.id.llBackMain).setOnClickListener(view -> onBackPressed());

        SeekBar.OnSeekBarChangeListener markerListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls made by updateDisplay through setProgress also arrive here; skipping them
                // keeps that redraw from feeding back into the positions.
                if (!fromUser) {
                    return;
                }
                // Each marker stops at the other one, so the selection never turns inside out.
                if (seekBar == startMarker) {
                    // Example: with endPos at 300, dragging the start bar to 420 leaves startPos
                    // at 300.
                    startPos = Math.min(progress, endPos);
                } else {
                    endPos = Math.max(progress, startPos);
                }
                updateDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchDragging = false;
            }
        };
        startMarker.setOnSeekBarChangeListener(markerListener);
        endMarker.setOnSeekBarChangeListener(markerListener);
        playButton.setOnClickListener(view -> onPlay());
        findViewById(R.id.btnsave).setOnClickListener(view -> onSave());

        sourceFile = new File(CallerTune_Ads_Pref.Glob_Music_File);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        progressDialog.setCancelable(true);
        // Cancelling the load dialog stops the load through keepLoading and sets shouldFinish.
        progressDialog.setOnCancelListener(dialog -> {
            keepLoading = false;
            shouldFinish = true;
        });
        progressDialog.show();
        // The load runs off the main thread and reports through LoadProgressListener, which writes
        // the dialog progress as a fraction of its maximum.
        new CutterLoadThread(this, new LoadProgressListener(this)).start();
    }

    /** Seconds with two decimals for a waveform position, e.g. "12.35". */
    public String formatTime(int pixels) {
        // Before a sound file is attached to the waveform there is no time scale, so the time
        // labels stay blank.
        if (waveformView.soundFile == null) {
            return "";
        }
        return String.format(java.util.Locale.US, "%.2f", waveformView.pixelsToSeconds(pixels));
    }

    /** Shows the markers, their times and the selection on the waveform. */
    public void updateDisplay() {
        startMarker.setMax(maxPos);
        endMarker.setMax(maxPos);
        // Only moved markers are written again, which also keeps the setProgress calls down to
        // real changes.
        if (startPos != lastStartPos) {
            startMarker.setProgress(startPos);
            startText.setText(formatTime(startPos));
            lastStartPos = startPos;
        }
        if (endPos != lastEndPos) {
            endMarker.setProgress(endPos);
            endText.setText(formatTime(endPos));
            lastEndPos = endPos;
        }
        // Scrolls the waveform so that the start marker's frame is in view.
        int width = waveformView.getWidth();
        if (startPos < offset || startPos >= offset + width) {
            offset = startPos;
        }
        // Clamps the scroll to the drawn length. Example: width 500, maxPos 2000 and startPos 1800
        // give offset 1800, clamped to 1500. When the sound is shorter than the view, maxPos minus
        // width is negative and the offset becomes 0.
        offset = Math.max(0, Math.min(offset, maxPos - width));
        waveformView.setParameters(startPos, endPos, offset);
    }

    public void showError(Exception e, CharSequence message) {
        if (e != null) {
            e.printStackTrace();
        }
        // The dialog cannot be dismissed any other way, and OK closes the whole screen.
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    /**
     * Does nothing until the load has set up a player.
     */
    public void onPlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_play_music);
        } else {
            // Playback always restarts from the start marker, not from where it was paused.
            player.seekTo(waveformView.pixelsToMillisecs(startPos));
            player.start();
            playButton.setImageResource(R.drawable.ic_pause_music);
            // Stops the preview at the end marker.
            handler.postDelayed(this::stopAtEnd, 50);
        }
    }

    /**
     * Polls every 50 ms while playing and reposts itself until the position reaches the end
     * marker's time. Once playback is paused or the player is gone, the polling ends without
     * reposting.
     */
    public void stopAtEnd() {
        if (player != null && player.isPlaying()) {
            if (player.getCurrentPosition() >= waveformView.pixelsToMillisecs(endPos)) {
                player.pause();
                playButton.setImageResource(R.drawable.ic_play_music);
            } else {
                handler.postDelayed(this::stopAtEnd, 50);
            }
        }
    }

    /** Asks the file name and the folder type, then saves the selection. */
    public void onSave() {
        if (soundFile == null) {
            return;
        }
        // Going through onPlay pauses the preview and resets the play icon together.
        if (player != null && player.isPlaying()) {
            onPlay();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.callertune_dial_savefile);
        final CallerTune_FileEditText fileName = dialog.findViewById(R.id.edt_fileName);
        String name = sourceFile.getName();
        // Suggests the source name without its last extension plus " cut": "tone.mp3" gives "tone
        // cut", "a.b.mp3" gives "a.b cut", and "tone" gives "tone cut".
        fileName.setText((name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + " cut");
        // Runs in parallel with the spinner labels: position 1, "Alarm", picks the folder
        // "Alarms".
        final String[] folders = {"Musics", "Alarms", "Notifications", "Ringtones"};
        Spinner spinner = dialog.findViewById(R.id.spinner_fileType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{"Music", "Alarm", "Notification", "Ringtone"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ringType = folders[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Button) dialog.findViewById(R.id.btnCancel)).setOnClickListener(new DismissDialogListener(dialog));
        ((Button) dialog.findViewById(R.id.btnSave)).setOnClickListener(view -> {
            String title = fileName.getText().toString().trim();
            // The name is trimmed first, so a name made only of spaces is refused too.
            if (title.isEmpty()) {
                Toast.makeText(this, "Please add file name", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Saving...");
            // The saving dialog cannot be cancelled, so it stays up until the save thread is done
            // with it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The range is copied now, so moving the markers during the save does not change the
            // cut.
            new CutterSaveThread(this, title, startPos, endPos, spinner.getSelectedItemPosition()).start();
        });
        dialog.show();
    }

    /**
     * A path in the chosen type folder for the given title that no file holds yet: the title
     * itself, else the title with a number. The extension is ".mp4" (AAC), or ".wav" once the
     * encoder has failed on this sound. Null when no free name is found.
     */
    public static String buildOutputPath(CallerTune_Act_Music_Cutter cutter, String title) {
        // The folder string is joined with the file name as it is.
        String folder = CallerTune_FileMethods.App_getMainDirectoryV30(cutter, cutter.ringType);
        String extension = cutter.soundFile.encoderFailed ? ".wav" : ".mp4";
        // Keeps only letters, digits, spaces, underscores and hyphens: "My Song!" becomes "My
        // Song".
        String safeTitle = title.replaceAll("[^A-Za-z0-9 _-]", "");
        // Tries the bare title, then -1 up to -99: with "My Song.mp4" taken, the next try is "My
        // Song-1.mp4". After 100 taken names the result is null.
        for (int i = 0; i < 100; i++) {
            String candidate = folder + safeTitle + (i > 0 ? "-" + i : "") + extension;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread once the cut is written and read back: follows the interstitial
     * countdown, then opens the player on the new file in its type folder.
     */
    public static void onSaveFinished(CallerTune_Act_Music_Cutter cutter, String title, String outPath, int flag) {
        // Stored before any branch, because both the ad path and the direct path end in
        // openPlayer.
        cutter.outputPath = outPath;
        Toast.makeText(cutter, R.string.operation_success, Toast.LENGTH_SHORT).show();
        // With ads off or a frequency of 0, the player opens with no ad.
        if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(cutter) != 0) {
            try {
                int remaining = CallerTune_Ads_Pref.LoadInterFreqPlusString(cutter);
                int every = CallerTune_Ads_Pref.LoadInterFreqString(cutter);
                if (remaining % every == 0) {
                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(remaining - 1, cutter);
                    // The spinner is shown before the load starts, so both load callbacks dismiss
                    // it.
                    cutter.ad_dial();
                    cutter.loadGoogleInterstitialAd();
                } else {
                    remaining--;
                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(remaining == 0 ? every : remaining, cutter);
                    cutter.openPlayer();
                }
            } catch (Exception e) {
            }
        } else {
            cutter.openPlayer();
        }
    }

    /** Opens the player on the saved file and its type folder when no ad shows first. */
    public void openPlayer() {
        Intent intent = new Intent(this, CallerTune_Act_Music_Play.class);
        // The extra key comes from a string resource, so the play screen must read it with that
        // same resource. Only the file name is sent: a path ending in /tone.mp3 sends "tone.mp3".
        intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(outputPath).getFileName().toString());
        // Sends the folder name such as "Ringtones", not the spinner's label.
        intent.putExtra("str_type", ringType);
        startActivity(intent);
    }

    public void ad_dial() {
        // Kept in progressHud so whichever ad callback runs first can close it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void loadGoogleInterstitialAd() {
        // The ad unit id is read from the saved preferences each time an ad is loaded.
        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), new AdManagerAdRequest.Builder().build(),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }
                        ad.show(CallerTune_Act_Music_Cutter.this);
                        // What follows the ad is left to CutterAdCallback, which reaches this
                        // cutter through a CutterHolder.
                        ad.setFullScreenContentCallback(new CutterAdCallback(new CutterHolder(CallerTune_Act_Music_Cutter.this)));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }
                        // When no ad can load, the player opens directly, so a failed ad never
                        // blocks the saved file.
                        openPlayer();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops a load still in progress at its next progress report, so the load no longer works
        // for a screen that is gone.
        keepLoading = false;
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** Hands the cutter to its after-ad callback. */
    public static final class CutterHolder {
        public final CallerTune_Act_Music_Cutter activity;

        public CutterHolder(CallerTune_Act_Music_Cutter activity) {
            this.activity = activity;
        }
    }
}
