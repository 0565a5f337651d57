/*
 * A click listener that dismisses the Dialog given to its constructor; onSave uses it for the save
 * dialog's Cancel button.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Dialog;
import android.view.View;

public final class  DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
