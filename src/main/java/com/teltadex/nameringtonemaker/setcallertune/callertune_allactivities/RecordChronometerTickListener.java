package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.widget.Chronometer;

import com.teltadex.nameringtonemaker.setcallertune.R;

/**
 * Steps the recording status through one, two and three dots after the recording text, one step
 * each tick.
 */
public final class RecordChronometerTickListener implements Chronometer.OnChronometerTickListener {
    public final CallerTune_Act_Record activity;
    public int dots = 1;

    public RecordChronometerTickListener(CallerTune_Act_Record activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        dots = dots % 3 + 1;
        StringBuilder status = new StringBuilder(activity.getString(R.string.record_in_progress));
        for (int i = 0; i < dots; i++) {
            status.append('.');
        }
        activity.statusText.setText(status);
    }
}
