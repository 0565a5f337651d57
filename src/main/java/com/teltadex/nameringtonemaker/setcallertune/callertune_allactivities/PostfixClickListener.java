/*
 * Click handler for one row of the suffix list. It stores the row position in PostfixPos, copies
 * the row text into postfixField with the cursor after the last character, and redraws the list.
 * Unlike the celebrity handler, it closes no dialog.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

public final class PostfixClickListener implements View.OnClickListener {
    public final CallerTune_Act_FunnyPosfix.PostfixlistAdapter adapter;
    public final int position;
    public final String text;

    public final void onClick(View view) {
        this.adapter.funnyPosfix.PostfixPos = this.position;
        this.adapter.funnyPosfix.postfixField.setText(this.text);
        this.adapter.funnyPosfix.postfixField.setSelection(this.adapter.funnyPosfix.postfixField.getText().toString().length());
        this.adapter.notifyDataSetChanged();
    }

    public PostfixClickListener(CallerTune_Act_FunnyPosfix.PostfixlistAdapter adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }
}
