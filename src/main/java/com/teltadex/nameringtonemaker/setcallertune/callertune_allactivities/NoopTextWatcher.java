/*
 * Implements TextWatcher with three empty methods, so it reacts to no edits. The postfix edit box
 * in the ringtone screen registers one.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoopTextWatcher implements TextWatcher {
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
