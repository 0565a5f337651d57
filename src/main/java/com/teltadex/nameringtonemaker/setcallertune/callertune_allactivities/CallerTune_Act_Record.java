/*
 * Records sound through CallerTune_ServiceRecord using a single start/stop button. The
 * readyToStart flag alternates on each tap and is passed to startRecording. startRecording either
 * starts the service, the chronometer and the keep-screen-on flag, or stops all three and resets
 * the timer. onDestroy stops the service if a recording is still running. When the device is
 * offline, a blocking dialog offers only a return to the start screen; when ads are on, a small
 * native ad is requested.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_ServiceRecord;

import java.io.File;

public class CallerTune_Act_Record extends Activity {
    public File recordDir;
    public TextView statusText;
    public TextView startText;
    public ImageView startPauseImage;
    public Chronometer timer = null;
    /**
     * Incremented once for each recording that startRecording starts in this activity instance.
     */
    public int recordCount = 0;
    /**
     * True when the next tap should start a recording, and false while one is running; it is
     * flipped after every startRecording call and checked in onDestroy.
     */
    public boolean readyToStart = true;
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.callertune_act_recording);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The offline dialog cannot be cancelled, so its try-again button, which opens
        // CallerTune_Act_AppStart, is the only way out.
        if (!isOnline()) {
            // custom dialog
            final Dialog dialog = new Dialog(CallerTune_Act_Record.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);

            Button btn_try_ok = dialog.findViewById(R.id.btn_try_again);
            btn_try_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(CallerTune_Act_Record.this, CallerTune_Act_AppStart.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });

            dialog.show();
        }
        // Any exception from the native ad request is swallowed, so setup continues without the
        // ad.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "SMALL");
            } catch (Exception e) {

            }
        }

        timer = findViewById(R.id.chronometer);
        statusText = findViewById(R.id.recording_status_text);
        startText = findViewById(R.id.txt_start);
        startPauseImage = findViewById(R.id.img_start_pause);

        LinearLayout startPauseButton = (LinearLayout) findViewById(R.id.btnplay);


        startPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // The current flag is passed before it is flipped, so the first tap starts a
                // recording, the second stops it, and so on.
                boolean ready = readyToStart;
                startRecording(ready);
                readyToStart = !readyToStart;

            }

        });


    }

    // Starts recording when ready is true, otherwise stops it
    private void startRecording(boolean ready) {
        Intent intent = new Intent(CallerTune_Act_Record.this, CallerTune_ServiceRecord.class);
        if (ready) {
            startPauseImage.setImageResource(R.drawable.ic_media_stop);
            startText.setText("Stop");
            Toast.makeText(this, R.string.toast_recording_start, Toast.LENGTH_SHORT).show();
            // Recordings go in a SoundRecorder directory path returned by CallerTune_FileMethods;
            // mkdir creates only the last level, so its parent must already exist.
            recordDir = new File(CallerTune_FileMethods.App_getSubDirectoryV30(this, "SoundRecorder"));
            if (!recordDir.exists()) {
                recordDir.mkdir();
            }
            // Setting the base to the current elapsed time makes the chronometer count from 00:00
            // for each recording.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            timer.setOnChronometerTickListener(new RecordChronometerTickListener(this));
            startService(intent);
            // Keeps the screen awake while recording; the stop branch clears the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            statusText.setText(getString(R.string.record_in_progress) + ".");
            recordCount++;
        } else {
            startPauseImage.setImageResource(R.drawable.ic_mic_white);
            startText.setText("Start");
            timer.stop();
            // Resetting the base after stopping makes the display show 00:00 again.
            timer.setBase(SystemClock.elapsedRealtime());
            statusText.setText(getString(R.string.record_prompt));
            stopService(intent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen goes away is stopped, as only this screen
        // can stop it.
        if (!readyToStart) {
            stopService(new Intent(this, CallerTune_ServiceRecord.class));
        }
    }
}
