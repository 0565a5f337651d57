/*
 * Each prefix row of the prefix ring screen gets one of these with its position and text. A click
 * stores the position in PrefixPos, fills txt_prefix with the cursor at its end, redraws the list,
 * and closes prefix_dialog.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

// Puts the chosen prefix into the text field and closes the prefix dialog.
public final class PrefixRingItemClickListener implements View.OnClickListener {

    public final CallerTune_Act_PrefixRing.PrefixlistAdapter adapter;
    public final int position;
    public final String text;

    public PrefixRingItemClickListener(
        CallerTune_Act_PrefixRing.PrefixlistAdapter adapter,
        int position,
        String text
    ) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.PrefixPos = position;
        adapter.activity.txt_prefix.setText(text);
        // Setting the selection at the text length moves the cursor past the last character, so
        // "Hello" gives 5.
        adapter.activity.txt_prefix.setSelection(
                adapter.activity.txt_prefix.getText().toString().length()
        );
        adapter.notifyDataSetChanged();
        // The dialog is dismissed only when it exists and is showing, so a null or hidden dialog
        // is left alone.
        if (
                adapter.activity.prefix_dialog != null &&
                        adapter.activity.prefix_dialog.isShowing()
        ) adapter.activity.prefix_dialog.dismiss();
    }
}
