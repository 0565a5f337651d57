/*
 * Shows a two-column grid of categories fetched from a server with one Volley POST, and can show
 * an interstitial ad before opening the online music list. onCreate first loads an optional large
 * native ad. It then starts an AsyncTask whose background step only builds and queues the request.
 * Volley's response listener reads "success" and the "data" array into titleDataList, then calls
 * setupRecyclerView, which attaches the adapter only when the status is 1 and items exist. The
 * request URL and the parameter key come from native methods, backed by the library loaded in the
 * static block. For the ad flow, ad_dial shows a blocking spinner and loadGoogleInterstitialAd
 * starts the load. CategoryAdLoadCallback then dismisses the spinner, sharing progressHud and
 * interstitialAd with the activity.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter.CallerTune_Adapt_List_CategoryAll;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_TitleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallerTune_Act_Category_AllList extends Activity {
    public RecyclerView categoryRecyclerView;
    /**
     * Holds the "success" value from the last parsed response; it stays 0 until one arrives, and
     * setupRecyclerView builds the grid only when it is 1.
     */
    public int status = 0;
    /**
     * Created by loadCategories and stopped in onDestroy; it is null until the background task has
     * run, which is why onDestroy checks it before stopping.
     */
    public RequestQueue queue;

    /**
     * Shared by ad_dial and CategoryAdLoadCallback; the callback sets it to null after dismissing,
     * so a later callback skips the dismiss.
     */
    public KProgressHUD progressHud;
    /**
     * Sent as the value of the single POST parameter, so the body pairs the native key with
     * "music".
     */
    public String mediaType = "music";

    /**
     * Filled in response order, one entry per element of "data"; the adapter and the static holder
     * receive this same list.
     */
    public ArrayList<CallerTune_Method_TitleData> titleDataList = new ArrayList<>();

    /**
     * Passed as the "Category_Type" extra when the interstitial fails to load.
     */
    public String categoryType;
    public AdManagerInterstitialAd interstitialAd;


    static {
        // Runs once when the class is first initialized, so the native library is loaded before
        // either native method is called.
        System.loadLibrary("setcallertune");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so no further queued requests are sent
        // for this screen.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_category_alllist);

        // The native ad is best effort: any exception from it is swallowed so the screen still
        // opens.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "LARGE");
            } catch (Exception ignored) {
            }
        }

        // doInBackground only builds and queues the request; Volley does the network work on its
        // own threads and delivers the response on the main thread, so onPostExecute can run
        // before any data arrives.
        final LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask();
        loadCategoriesTask.execute();
        findViewById(R.id.lin_ad_back).setOnClickListener(view -> onBackPressed());
    }

    public final class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadCategories(getApplicationContext());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public void loadCategories(final Context context) {
        // The listener turns a body shaped like
        // {"success":1,"data":[{"category":...,"imgurl":...}]} into titleDataList entries, then
        // asks setupRecyclerView to show them.
        StringRequest postRequest = new StringRequest(Request.Method.POST, stringFromGetAllCategoryImages(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws JSONException when "success" is missing or not a number; the catch
                // below only logs it, and no grid is built.
                status = jsonObject.getInt("success");
                if (status == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        // optString gives an empty string when a key is absent, so an item without
                        // "category" or "imgurl" still adds an entry.
                        String app_name = obj.optString("category");
                        String app_icon = obj.optString("imgurl");

                        CallerTune_Method_TitleData titleData = new CallerTune_Method_TitleData();
                        titleData.setApp_name(app_name);
                        titleData.setApp_icon(app_icon);
                        titleDataList.add(titleData);

                        // The same growing list is handed to the static holder after each item, so
                        // it sees every item added so far.
                        CallerTune_Method_TitleData.setArrAdDataStart(titleDataList);
                    }
                }
                // Called whatever the status; the status and size check lives in
                // setupRecyclerView.
                setupRecyclerView(CallerTune_Act_Category_AllList.this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new EmptyErrorListener()) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(stringFromGetAllCategoryImagesstr1(), mediaType);
                return params;

            }
        };
        // A new queue is built for each call, and stopped when the screen is destroyed.
        queue = Volley.newRequestQueue(context);
        queue.add(postRequest);
    }

    /**
     * Static and given the activity explicitly; when the server reported failure or sent no items
     * it returns without touching the RecyclerView.
     */
    public static void setupRecyclerView(CallerTune_Act_Category_AllList c) {
        if (c.status == 1 && c.titleDataList.size() > 0) {
            c.categoryRecyclerView = c.findViewById(R.id.ad_recycle_view);
            c.categoryRecyclerView.setHasFixedSize(true);
            // While frozen, the RecyclerView postpones layout requests and ignores scrolling.
            c.categoryRecyclerView.setLayoutFrozen(true);

            // Two columns filled top to bottom, so items 0 and 1 share the first row and item 2
            // starts the second.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(c, 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            c.categoryRecyclerView.setLayoutManager(gridLayoutManager);

            CallerTune_Adapt_List_CategoryAll categoryAll = new CallerTune_Adapt_List_CategoryAll(c, c.titleDataList, new AllListClickListener(c));
            c.categoryRecyclerView.setAdapter(categoryAll);
        }

    }

    /**
     * Non-cancellable spinner with half dimming; only CategoryAdLoadCallback dismisses it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void loadGoogleInterstitialAd() {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id is read from preferences on each load; the outcome arrives later on
        // CategoryAdLoadCallback.
        AdManagerInterstitialAd.load(CallerTune_Act_Category_AllList.this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest, new CategoryAdLoadCallback());
    }

    /**
     * Returns the request URL used by loadCategories.
     */
    public native String stringFromGetAllCategoryImages();

    public native String stringFromGetAllCategoryImagesstr1();

    public final class CategoryAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final CallerTune_Act_Category_AllList allList = CallerTune_Act_Category_AllList.this;

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // On failure the ad and spinner are cleared and the user goes straight to the online
            // music list, so a failed ad still navigates.
            interstitialAd = null;
            if (progressHud != null) {
                progressHud.dismiss();
                progressHud = null;
            }

            Intent intent = new Intent(CallerTune_Act_Category_AllList.this, CallerTune_Act_List_OnlineMusic.class);
            intent.putExtra("Category_Type", categoryType);
            startActivity(intent);
        }

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
            // The spinner is dismissed before show() so it does not sit over the ad.
            interstitialAd = ad;
            if (interstitialAd != null) {
                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                interstitialAd.show(CallerTune_Act_Category_AllList.this);
            }
            // The full-screen listener is attached after show() has been called, and receives this
            // callback object.
            ad.setFullScreenContentCallback(new CategoryAdListener(this));
        }

    }
}
