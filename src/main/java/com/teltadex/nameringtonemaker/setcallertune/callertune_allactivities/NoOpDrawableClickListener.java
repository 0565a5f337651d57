/*
 * Gives CallerTune_FileEditText a drawable click listener that ignores every click, for fields
 * whose drawables should do nothing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;

public final class NoOpDrawableClickListener implements CallerTune_FileEditText.DrawableClickListener {
    @Override
    public final void onClick(CallerTune_FileEditText.DrawableClickListener.DrawablePosition target) {
        // default implementation: do nothing
    }
}
