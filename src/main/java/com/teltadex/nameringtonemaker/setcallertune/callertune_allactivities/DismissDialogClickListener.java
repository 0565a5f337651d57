/*
 * Dismisses the dialog it was built with on any click; onBackPressed uses it for the exit dialog's
 * No button.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public DismissDialogClickListener(Dialog dialog) {
       this.dialog = dialog;
   }
   @Override
   public void onClick(View view) {
       dialog.dismiss();
   }
}
