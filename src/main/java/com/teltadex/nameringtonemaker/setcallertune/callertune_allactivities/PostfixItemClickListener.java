/*
 * Each postfix row gets one of these with its position and text. A click stores the position in
 * PostfixPos, puts the text into the postfix field with the cursor at its end, and redraws the
 * list with the new position.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

// Puts the chosen postfix into the text field.
public final class PostfixItemClickListener implements View.OnClickListener {

    public final CallerTune_Act_PosfixRing.PostfixlistAdapter adapter;
    public final int position;
    public final String text;

    public PostfixItemClickListener(CallerTune_Act_PosfixRing.PostfixlistAdapter adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.PostfixPos = position;
        adapter.activity.postfixEditText.setText(text);
        // Setting the selection at the text length puts the cursor after the last character, so a
        // five-letter postfix gives 5.
        adapter.activity.postfixEditText.setSelection(
                adapter.activity.postfixEditText.getText()
                        .toString()
                        .length()
        );
        adapter.notifyDataSetChanged();
    }
}
