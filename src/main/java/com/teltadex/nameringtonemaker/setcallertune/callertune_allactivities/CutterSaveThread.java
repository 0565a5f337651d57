/*
 * Writes the span from startPos to endPos of the cutter's sound file to a new file on a background
 * thread, then reports back through cutter.handler. A path is first built with buildOutputPath. If
 * the first write throws, the partial file is deleted, a fresh path is built and the span is
 * written as WAV instead. The written file is then read back with CallerTune_SoundFile.create.
 * Only if that read succeeds is onSaveFinished posted with the original path, the final output
 * path and the flag. Each failure posts an error through the handler and ends the thread.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SoundFile;

import java.io.File;

// Writes the selected part of the sound file, falling back to WAV if the first write fails.
public final class CutterSaveThread extends Thread {

    public final CallerTune_Act_Music_Cutter cutter;
    public final String path;
    /**
     * WriteFile gets startPos as the start and endPos - startPos as the length, so 100 and 400
     * write 300 units from position 100.
     */
    public final int startPos;
    public final int endPos;
    /**
     * Passed unchanged to onSaveFinished.
     */
    public final int flag;

    public CutterSaveThread(CallerTune_Act_Music_Cutter cutter, String path, int startPos, int endPos, int flag) {
        this.cutter = cutter;
        this.path = path;
        this.startPos = startPos;
        this.endPos = endPos;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // A null path means buildOutputPath found no unique name; the error is posted and nothing
        // is written.
        String outputPath = CallerTune_Act_Music_Cutter.buildOutputPath(cutter, path);
        if (outputPath == null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    cutter.showError(
                            new Exception(),
                            cutter.getResources().getText(R.string.no_unique_filename)
                    );
                }
            };
            cutter.handler.post(runnable);
        } else {
            File mOutputFile = new File(outputPath);
            // Set only when the first write throws, and it is what starts the WAV fallback.
            boolean keep = false;
            try {
                cutter.soundFile.WriteFile(mOutputFile, startPos, endPos - startPos);
            } catch (Exception e) {
                // The partial file is removed so a failed write leaves no file behind at that
                // path.
                if (mOutputFile.exists()) {
                    mOutputFile.delete();
                }
                keep = true;
            }
            if (keep) {
                // The fallback gets its own path from buildOutputPath. If none is available, the
                // thread stops with the same unique-name error and the dialog is left as it is.
                outputPath = CallerTune_Act_Music_Cutter.buildOutputPath(cutter, path);
                if (outputPath == null) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            cutter.showError(
                                    new Exception(),
                                    cutter.getResources().getText(R.string.no_unique_filename)
                            );
                        }
                    };
                    cutter.handler.post(runnable);
                    return;
                } else {
                    mOutputFile = new File(outputPath);
                    try {
                        cutter.soundFile.WriteWAVFile(mOutputFile, startPos, endPos - startPos);
                    } catch (final Exception e2) {
                        cutter.progressDialog.dismiss();
                        if (mOutputFile.exists()) {
                            mOutputFile.delete();
                        }
                        cutter.errorText = e2.toString();
                        cutter.runOnUiThread(new Runnable() {
                            public void run() {
                                cutter.infoText.setText(cutter.errorText);
                            }
                        });
                        // A full disk is told apart by the exact exception message and shown with
                        // the no-space text and no exception. Any other failure shows the write
                        // error along with the exception.
                        if (e2.getMessage() != null
                                && e2.getMessage().equals("No space left on device")) {
                            final Exception finalE = null;
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    cutter.showError(finalE, cutter.getResources().getText(R.string.no_space_error));
                                }
                            };
                            cutter.handler.post(runnable);
                        } else {
                            final Exception finalE = e2;
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    cutter.showError(finalE, cutter.getResources().getText(R.string.write_error));
                                }
                            };
                            cutter.handler.post(runnable);
                        }
                        // Returning here skips the read-back and onSaveFinished.
                        return;
                    }
                }
            }
            try {
                // Parses the new file again with a listener that never cancels. A throw here means
                // the written file could not be read back, and it is reported as a write error.
                CallerTune_SoundFile.create(outputPath, new SilentProgressListener());
            } catch (final Exception e) {
                cutter.progressDialog.dismiss();
                e.printStackTrace();
                cutter.errorText = e.toString();
                cutter.runOnUiThread(new Runnable() {
                    public void run() {
                        cutter.infoText.setText(cutter.errorText);
                    }
                });
                Runnable runnable = new Runnable() {
                    public void run() {
                        cutter.showError(
                                e,
                                cutter.getResources().getText(R.string.write_error)
                        );
                    }
                };
                cutter.handler.post(runnable);
                return;
            }
            // Only a write whose file read back without error reaches this point.
            cutter.progressDialog.dismiss();
            // Copied to a final local because outputPath is reassigned and the anonymous class
            // cannot capture it.
            final String outPath = outputPath;
            Runnable runnable = new Runnable() {
                public void run() {
                    // path is the caller's original argument; outPath may be the WAV fallback path
                    // rather than the first one built.
                    CallerTune_Act_Music_Cutter.onSaveFinished(
                            cutter,
                            path,
                            outPath,
                            flag
                    );
                }
            };
            cutter.handler.post(runnable);
        }
    }
}
