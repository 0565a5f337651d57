/*
 * Text watcher whose three callbacks are all empty, so attaching it to celebNameField in
 * CallerTune_Act_FunnyPosfix has no effect on edits.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.text.Editable;
import android.text.TextWatcher;

public final class CelebrityTextWatcher implements TextWatcher {


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
