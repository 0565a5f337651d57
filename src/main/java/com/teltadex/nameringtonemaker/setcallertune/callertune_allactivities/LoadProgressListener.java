package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SoundFile;

/**
 * Feeds the cutter's loading dialog and stops the load once the cutter no longer wants it.
 */
public final class LoadProgressListener implements CallerTune_SoundFile.ProgressListener {
    public final CallerTune_Act_Music_Cutter cutter;

    public LoadProgressListener(CallerTune_Act_Music_Cutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        cutter.progressDialog.setProgress((int) (cutter.progressDialog.getMax() * fractionComplete));
        return cutter.keepLoading;
    }
}
