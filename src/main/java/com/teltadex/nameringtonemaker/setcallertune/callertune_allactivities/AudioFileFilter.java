/*
 * Accepts names ending in .mp3, .aac or .mp4, matched case-sensitively; the directory argument
 * plays no part.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import java.io.File;
import java.io.FilenameFilter;

public final class AudioFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".mp4");
    }
}
