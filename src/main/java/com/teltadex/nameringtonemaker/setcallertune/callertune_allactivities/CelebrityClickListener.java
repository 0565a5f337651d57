/*
 * Click handler for one row of the celebrity list on the funny-suffix screen. It records the row's
 * position, puts the row's text into the name field with the cursor at the end, redraws the list
 * and closes the picker dialog if it is showing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

public final class CelebrityClickListener implements View.OnClickListener {
    public final CallerTune_Act_FunnyPosfix.CelebritylistAdapter adapter;
    public final int position;
    public final String text;

    public final void onClick(View view) {
        this.adapter.funnyPosfix.CelebirtyPos = this.position;
        this.adapter.funnyPosfix.celebNameField.setText(this.text);
        this.adapter.funnyPosfix.celebNameField.setSelection(this.adapter.funnyPosfix.celebNameField.getText().toString().length());
        // Redrawing lets every row reflect the new CelebirtyPos.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.funnyPosfix.celebDialog != null && this.adapter.funnyPosfix.celebDialog.isShowing()) {
            this.adapter.funnyPosfix.celebDialog.dismiss();
        }

    }

    public CelebrityClickListener(CallerTune_Act_FunnyPosfix.CelebritylistAdapter adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }
}
