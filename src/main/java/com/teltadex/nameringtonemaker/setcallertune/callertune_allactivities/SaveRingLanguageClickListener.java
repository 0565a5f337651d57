/*
 * Handles a tap on one language row of the save screen's postfix list. It shows "US" or "UK" for
 * the two English entries, or the full label otherwise, in the owner's langText. It then stores
 * the row position in the owner and redraws the list.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

public final class SaveRingLanguageClickListener implements View.OnClickListener {
    public final CallerTune_Act_Save_Ring.PostfixlistAdapter adapter;
    public final String label;
    public final int position;

    @Override
    public final void onClick(View v) {
        if (label.equalsIgnoreCase("US (English)")) {
            adapter.owner.langText.setText("US");
        } else if (label.equalsIgnoreCase("UK (English)")) {
            adapter.owner.langText.setText("UK");
        } else {
            adapter.owner.langText.setText(label);
        }
        // The same position is written to both languageIndex and PostfixPos.
        adapter.owner.languageIndex = position;
        adapter.owner.PostfixPos = position;
        // Rebinds every row once the owner's index fields have changed.
        adapter.notifyDataSetChanged();
    }

    public SaveRingLanguageClickListener(CallerTune_Act_Save_Ring.PostfixlistAdapter adapter, String label, int position) {
        this.adapter = adapter;
        this.label = label;
        this.position = position;
    }
}
