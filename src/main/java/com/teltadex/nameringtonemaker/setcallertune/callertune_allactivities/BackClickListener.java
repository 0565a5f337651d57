package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Activity;
import android.view.View;

/**
 * A back button: goes back from the screen it was given.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
