/*
 * Feeds a RecyclerView from a list of title entries, inflating one category row per entry. Each
 * row shows the entry's name and an icon loaded by Glide. A tap on a row's lin_common view is
 * passed, with that row's position, to the CustomItemClickListener given at construction.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_ImageCategory;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_TitleData;

import java.util.ArrayList;

public class CallerTune_Adapt_List_CategoryAll extends RecyclerView.Adapter<CallerTune_Method_ImageCategory> {

    public Context context;
    public CustomItemClickListener itemClickListener;
    public ArrayList<CallerTune_Method_TitleData> titles = new ArrayList<>();

    /**
     * Leaves context and itemClickListener null and titles empty; onBindViewHolder uses both
     * fields, so they must be assigned before any row is bound.
     */
    public CallerTune_Adapt_List_CategoryAll() {
    }

    public CallerTune_Adapt_List_CategoryAll(Context context, ArrayList<CallerTune_Method_TitleData> titles, CustomItemClickListener itemClickListener) {
        this.titles = titles;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CallerTune_Method_ImageCategory onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.callertune_adapt_listcategoryall, parent, false);
        return new CallerTune_Method_ImageCategory(itemView);
    }

    @Override
    public void onBindViewHolder(CallerTune_Method_ImageCategory myViewHolder, @SuppressLint("RecyclerView") int position) {
        CallerTune_Method_TitleData model = titles.get(position);
        // While the icon loads, the loading gif is shown as a thumbnail; if loading fails, icon128
        // is shown instead.
        Glide.with(context).load(model.getApp_icon()).error(R.drawable.icon128).thumbnail(Glide.with(context).load(R.drawable.ic_loading_gif)).into(myViewHolder.img_icon);
        myViewHolder.txt_title.setText(model.getApp_name());

        // The listener keeps the position passed to this bind, so the index it reports is the one
        // from when the row was last bound.
        myViewHolder.lin_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return titles.size();
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
}
