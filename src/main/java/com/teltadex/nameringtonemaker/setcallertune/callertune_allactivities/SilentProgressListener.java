/*
 * Used where no progress is shown; reportProgress always returns true, so a file is read or
 * checked to the end.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds.CallerTune_SoundFile;

// Progress listener that never cancels the operation.
public final class SilentProgressListener implements CallerTune_SoundFile.ProgressListener {

    @Override
    public final boolean reportProgress(double fractionComplete) {
        return true;
    }
}
