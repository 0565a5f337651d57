package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.view.View;

import com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter.CallerTune_Adapt_List_CategoryAll;

/**
 * A tap on a category: remembers its name, shows the wait spinner and loads an interstitial, after
 * which the tracks of that category open.
 */
public final class AllListClickListener implements CallerTune_Adapt_List_CategoryAll.CustomItemClickListener {
    public final CallerTune_Act_Category_AllList activity;

    public AllListClickListener(CallerTune_Act_Category_AllList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.categoryType = activity.titleDataList.get(position).getApp_name();
        activity.ad_dial();
        activity.loadGoogleInterstitialAd();
    }
}
