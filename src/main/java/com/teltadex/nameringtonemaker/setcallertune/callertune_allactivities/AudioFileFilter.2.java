package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending in lower-case ".mp3" or ".aac"; the check is case-sensitive.
 */
public final class  AudioFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File file, String s) {
        return s.endsWith(".mp3") || s.endsWith(".aac");
    }
}
