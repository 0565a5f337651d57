/*
 * A plain mutable record of one audio track: id, title, data string, display name and duration,
 * plus a category and a full URL. The getters and setters read and write the public fields
 * directly without checks, so callers may use either.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods;

public class CallerTune_Method_MusicData {

    /**
     * category and fullUrl start as empty strings, so they are non-null until a setter stores
     * null. The track_ String fields start null.
     */
    public String category = "";
    public String fullUrl = "";

    /**
     * track_Id and track_duration default to 0 until they are set.
     */
    public long track_Id;
    public String track_Title;
    public String track_data;
    public String track_displayName;
    public long track_duration;

    public String getCategory() {
        return this.category;
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public long getTrack_Id() {
        return this.track_Id;
    }

    public String getTrack_Title() {
        return this.track_Title;
    }

    public String getTrack_data() {
        return this.track_data;
    }

    public String getTrack_displayName() {
        return this.track_displayName;
    }

    public long getTrack_duration() {
        return this.track_duration;
    }

    /**
     * The setters accept any value, including null, which replaces the empty-string default.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setTrack_Id(long trackId) {
        this.track_Id = trackId;
    }

    public void setTrack_Title(String trackTitle) {
        this.track_Title = trackTitle;
    }

    public void setTrack_data(String trackData) {
        this.track_data = trackData;
    }

    public void setTrack_displayName(String trackDisplayName) {
        this.track_displayName = trackDisplayName;
    }

    public void setTrack_duration(long trackDuration) {
        this.track_duration = trackDuration;
    }
}
