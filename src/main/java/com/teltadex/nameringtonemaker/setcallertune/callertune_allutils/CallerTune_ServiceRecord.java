/*
 * Keeps one MediaRecorder recording the microphone as mono AAC in an MPEG-4 file while the service
 * is started, with sample and bit rates chosen by a preference. onStartCommand starts it only when
 * none is active, and onDestroy stops and releases it.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import java.io.IOException;

/**
 * Records the microphone while started: into a new file of the SoundRecorder folder, as AAC in an
 * MPEG-4 file, at the rate CallerTune_AppPreferences asks for. Stopping the service stops the
 * recorder and keeps the file.
 */
public class CallerTune_ServiceRecord extends Service {
    public MediaRecorder recorder;
    public String filePath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (recorder == null) {
            startRecording();
        }
        return START_STICKY;
    }

    public void startRecording() {
        String folder = CallerTune_FileMethods.App_getSubDirectoryV30(this, "SoundRecorder");
        // Names each recording by the time in milliseconds at which it started.
        filePath = folder + "Recording_" + System.currentTimeMillis() + ".mp4";
        recorder = new MediaRecorder();
        // Source first, then output format, then file and encoder: MediaRecorder needs this order
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        if (CallerTune_AppPreferences.getPrefHighQuality(this)) {
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(192000);
        } else {
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(48000);
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // stop throws when no valid audio was recorded; release still runs so that the
                // microphone is freed.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
