/*
 * Implements the custom edit text's drawable-click callback with an empty body, so taps on that
 * drawable have no effect.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;

public final class EmptyDrawableClickListener implements CallerTune_FileEditText.DrawableClickListener {
    public final void onClick(CallerTune_FileEditText.DrawableClickListener.DrawablePosition drawablePosition) {
    }
}
