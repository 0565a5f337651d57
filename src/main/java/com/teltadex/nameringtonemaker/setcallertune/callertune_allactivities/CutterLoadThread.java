/*
 * Decodes the cutter's sourceFile on a background thread and hands the results back to the UI
 * through cutter.handler. CallerTune_SoundFile.create reports progress to the given listener. A
 * null result means the file was not accepted, and an exception means it could not be read; each
 * of these dismisses the progress dialog, posts an error and ends the thread. On success a sample
 * player is built. If keepLoading is still set, the waveform and marker state are then reset on
 * the UI thread; if it is not set and shouldFinish is, the activity is finished instead.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SamplePlayer;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SoundFile;

// Loads the source file into the cutter and sets up the waveform once done.
public final class CutterLoadThread extends Thread {

    public final CallerTune_Act_Music_Cutter cutter;
    public final CallerTune_SoundFile.ProgressListener progressListener;

    /**
     * The constructor takes the concrete LoadProgressListener, but it is stored and passed on only
     * as a ProgressListener.
     */
    public CutterLoadThread(CallerTune_Act_Music_Cutter cutter, LoadProgressListener progressListener) {
        this.cutter = cutter;
        this.progressListener = progressListener;
    }

    @Override
    public final void run() {
        try {
            cutter.soundFile = CallerTune_SoundFile.create(
                    cutter.sourceFile.getAbsolutePath(),
                    progressListener
            );

            if (cutter.soundFile == null) {
                cutter.progressDialog.dismiss();
                // The error names the extension as the last dot-separated piece after lowercasing:
                // Song.MP3 gives mp3, while a name with no dot gives one piece and the
                // no-extension message.
                final String[] components = cutter.sourceFile.getName().toLowerCase().split("\\.");
                final String message;
                if (components.length < 2) {
                    message = cutter.getResources()
                            .getString(R.string.no_extension_error);
                } else {
                    message = cutter.getResources()
                            .getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }
                // showError is posted through the handler rather than called here, because this
                // code runs off the UI thread.
                final Runnable runnable = new Runnable() {
                    public void run() {
                        cutter.showError(new Exception(), message);
                    }
                };
                cutter.handler.post(runnable);
                return;
            }
            cutter.player = new CallerTune_SamplePlayer(cutter.soundFile);
        } catch (final Exception e) {
            cutter.progressDialog.dismiss();
            e.printStackTrace();
            // The text is stored on the activity so the UI-thread runnable can read it; infoText
            // shows it before the error dialog is posted.
            cutter.errorText = e.toString();
            cutter.runOnUiThread(new Runnable() {
                public void run() {
                    cutter.infoText.setText(cutter.errorText);
                }
            });

            final Runnable runnable = new Runnable() {
                public void run() {
                    cutter.showError(
                            e,
                            cutter.getResources().getText(R.string.read_error)
                    );
                }
            };
            cutter.handler.post(runnable);
            return;
        }
        // Reached only after a player was built; the dialog is dismissed whether or not loading
        // goes on.
        cutter.progressDialog.dismiss();
        // A false keepLoading means the screen gave up on this load, so the waveform is not set
        // up.
        if (cutter.keepLoading) {
            Runnable runnable = new Runnable() {
                public void run() {
                    // The view is given the file and density before maxPos and secondsToPixels are
                    // read from it below.
                    cutter.waveformView.setSoundFile(cutter.soundFile);
                    cutter.waveformView.recomputeHeights(cutter.density);
                    cutter.maxPos = cutter.waveformView.maxPos();
                    // The value -1 matches no marker position, so positions kept from any earlier
                    // file are discarded; the scroll offset, its goal and the fling start at zero.
                    cutter.lastStartPos = -1;
                    cutter.lastEndPos = -1;
                    cutter.touchDragging = false;
                    cutter.offset = 0;
                    cutter.offsetGoal = 0;
                    cutter.flingVelocity = 0;
                    cutter.startPos = cutter.waveformView.secondsToPixels(0.0);
                    // The selection starts as the first 15 seconds. A shorter file has its end
                    // marker clamped to maxPos in the next step.
                    cutter.endPos = cutter.waveformView.secondsToPixels(15.0);
                    // Keep the end marker within the file.
                    if (cutter.endPos > cutter.maxPos) {
                        cutter.endPos = cutter.maxPos;
                    }
                    // Joins the type, rate, bitrate and length: a 44100 Hz, 128 kbps file gives
                    // "<type>, 44100 Hz, 128 kbps, ", then formatTime(maxPos) and the seconds
                    // label.
                    cutter.captionText = cutter.soundFile.getFiletype() + ", "
                            + cutter.soundFile.getSampleRate() + " Hz, "
                            + cutter.soundFile.getAvgBitrateKbps() + " kbps, "
                            + cutter.formatTime(cutter.maxPos) + " "
                            + cutter.getResources().getString(R.string.time_seconds);
                    cutter.infoText.setText(cutter.captionText);
                    cutter.updateDisplay();
                }
            };
            cutter.handler.post(runnable);
        } else if (cutter.shouldFinish) {
            cutter.finish();
        }
    }
}
