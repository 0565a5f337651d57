/*
 * Holds the views of one RecyclerView row: a title text, an icon image and a container layout.
 * They are looked up once from the row view, so binding code can reuse them without repeated
 * lookups.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltadex.nameringtonemaker.setcallertune.R;

public class CallerTune_Method_ImageCategory extends RecyclerView.ViewHolder {
    public LinearLayout lin_common;

    public ImageView img_icon;
    public TextView txt_title;

    public CallerTune_Method_ImageCategory(View view) {
        // The row layout must contain these three ids, because findViewById leaves a field null
        // when its id is missing.
        super(view);
        txt_title = view.findViewById(R.id.txt_title);
        lin_common = view.findViewById(R.id.lin_common);
        img_icon = view.findViewById(R.id.img_icon);
    }
}
