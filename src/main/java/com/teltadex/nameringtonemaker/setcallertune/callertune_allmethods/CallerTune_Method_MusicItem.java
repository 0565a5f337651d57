/*
 * A mutable holder for one media entry: title, duration, size, path, date and type as strings, an
 * optional thumbnail bitmap and a Uri. Every field starts null and the accessors pass values
 * through unchanged, so readers must handle fields that were never set.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods;

import android.graphics.Bitmap;
import android.net.Uri;

public class CallerTune_Method_MusicItem {

    public String title  ;
    /**
     * duration and size are stored as strings, so numeric comparison or sorting needs parsing by
     * the caller.
     */
    public String duration  ;
    public String size  ;
    public String path  ;
    public String date  ;
    public String type  ;
    /**
     * The item keeps a reference to the bitmap itself, so a large thumbnail stays in memory for as
     * long as the item is reachable.
     */
    public Bitmap thumbnail   ;
    public Uri uri ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
