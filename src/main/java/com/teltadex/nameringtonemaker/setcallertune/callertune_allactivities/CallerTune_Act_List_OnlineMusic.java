/*
 * Shows the online tracks of one category in a single-column list, each row playable through a
 * player it shares with the list adapter. On creation it reads the category from the launching
 * intent, then a LoadMusicTask posts a form request whose URL and parameter keys come from native
 * methods. The response handler parses every track into allMusic, copies those whose category
 * matches into categoryMusic, and hands that list to a new adapter through showCategoryMusic. The
 * static mediaPlayer is rebuilt on each resume and is stopped or released by the back, pause, stop
 * and destroy hooks, and onResume passes the replacement to any adapter already bound.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.PRDownloader;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter.CallerTune_Adapt_List_OnlineMusic;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_MusicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallerTune_Act_List_OnlineMusic extends Activity {

    public ProgressBar progressBar;
    public RecyclerView musicRecyclerView;
    public CallerTune_Adapt_List_OnlineMusic OnlineMusic_Adapter;
    /**
     * Static, and handed to the adapter when it is built; onResume later writes each replacement
     * into the adapter's own static field so both refer to the same player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Success flag read from the latest response; only the value 1 causes the data array to be
     * parsed.
     */
    public int successStatus = 0;
    /**
     * Every parsed track of the latest response; cleared before each parse that gets past the
     * success field.
     */
    public ArrayList<CallerTune_Method_MusicData> allMusic = new ArrayList<>();
    /**
     * Tracks of categoryType only; rows are appended to it on each response, and it is the list
     * the adapter shows.
     */
    public ArrayList<CallerTune_Method_MusicData> categoryMusic = new ArrayList<>();
    /**
     * listType and musicType are the two values posted as form parameters; categoryType comes from
     * the Category_Type extra and stays null when the intent has no extras.
     */
    public String listType = "List", musicType = "Music", categoryType;
    public Intent intent;
    public TextView navText;

    // Native library providing the request URL and parameter keys
    static {
        System.loadLibrary("setcallertune");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar; sticky immersive mode lets a swipe reveal it briefly before it
        // hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_list_onlinemusic);

        if (CallerTune_Ads_Pref.isActive_adMob) {
            // Ad setup failures are swallowed so they cannot stop the rest of the screen from
            // being built.
            try {
                CallerTune_Ads_Native.NativeTemplateAds(CallerTune_Act_List_OnlineMusic.this, "SMALL");
            } catch (Exception e) {
            }
        }

        progressBar = findViewById(R.id.progressBar);
        musicRecyclerView = findViewById(R.id.rvVideoData);
        navText = findViewById(R.id.txt_nav);

        // A span count of 1 lays the rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        musicRecyclerView.setLayoutManager(gridLayoutManager);

        // Short-lived: onResume runs right after onCreate and releases this player for a new one,
        // and the adapter is built only once the response arrives, with whichever player is
        // current then.
        mediaPlayer = new MediaPlayer();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryType = extras.getString("Category_Type");
            // With no extras the title keeps its layout text, and the category filter later
            // matches nothing.
            navText.setText(categoryType);
        }

        // Returns at once; the list appears only when the network response arrives.
        new LoadMusicTask().execute();

        LinearLayout linearLayoutBack = findViewById(R.id.lin_ad_back);
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on the task's background thread and only builds and enqueues a POST on a new queue,
     * returning before any reply. Volley delivers the reply on the main thread, where parsing,
     * filtering and the adapter swap happen. A network error goes to ErrorResponseListener
     * instead, so showCategoryMusic is not called and the progress bar stays visible.
     */
    public void loadMusicList(Context context, final String listValue) {
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest sr = new StringRequest(Request.Method.POST, stringFromOnlineMusicList(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // A missing or non-integer success field throws JSONException, which
                            // skips the parse and leaves allMusic as it was.
                            successStatus = obj.getInt("success");

                            if (allMusic.size() > 0) {
                                allMusic.clear();
                            }

                            // Any value other than 1 leaves allMusic empty, so the shown list gets
                            // no new rows.
                            if (successStatus == 1) {
                                try {
                                    JSONArray mJSONArrayData = obj.getJSONArray("data");
                                    for (int j = 0; j < mJSONArrayData.length(); j++) {
                                        // The opt getters do not throw: a missing id becomes 0,
                                        // and a missing title, url or category becomes an empty
                                        // string. A non-object element gives null here, and the
                                        // resulting NullPointerException is caught below, dropping
                                        // that element and every later one.
                                        JSONObject mJsonObjectData = mJSONArrayData.optJSONObject(j);
                                        long trackId = mJsonObjectData.optLong("id");
                                        String trackTitle = mJsonObjectData.optString("title");
                                        String trackURL = mJsonObjectData.optString("url");
                                        String category = mJsonObjectData.optString("category");

                                        CallerTune_Method_MusicData musicData = new CallerTune_Method_MusicData();
                                        musicData.setTrack_Id(trackId);
                                        musicData.setTrack_Title(trackTitle);
                                        musicData.setFullUrl(trackURL);
                                        musicData.setCategory(category);
                                        allMusic.add(musicData);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; filtering still runs below over
                            // allMusic as it stands, and the adapter is still set.
                            e.printStackTrace();
                        }

                        // Filter music based on category (categoryType)
                        for (int i = 0; i < allMusic.size(); i++) {
                            // Case-insensitive, so a track category of "Love" matches a
                            // categoryType of "love"; a null categoryType matches nothing.
                            if (allMusic.get(i).getCategory().equalsIgnoreCase(categoryType)) {
                                long trackId = allMusic.get(i).getTrack_Id();
                                String trackTitle = allMusic.get(i).getTrack_Title();
                                String trackURL = allMusic.get(i).getFullUrl();
                                String category = allMusic.get(i).getCategory();
                                // Each match is copied into a new object rather than shared with
                                // allMusic.
                                CallerTune_Method_MusicData musicData = new CallerTune_Method_MusicData();
                                musicData.setTrack_Id(trackId);
                                musicData.setTrack_Title(trackTitle);
                                musicData.setFullUrl(trackURL);
                                musicData.setCategory(category);
                                categoryMusic.add(musicData);
                            }
                        }

                        // Once filtering is done, pass the filtered music to adapter
                        showCategoryMusic(categoryMusic);
                    }
                },
                new ErrorResponseListener()) {
            @Override
            public Map<String, String> getParams() {
                // Form body of the POST: the first native key carries listValue ("List" when
                // called from the task) and the second carries musicType ("Music").
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put(stringFromOnlineMusicListstr1(), listValue);
                MyData.put(stringFromOnlineMusicListstr2(), musicType);
                return MyData;
            }
        };
        queue.add(sr);
    }

    /**
     * Supplies the URL that loadMusicList posts to.
     */
    public native String stringFromOnlineMusicList();

    /**
     * Supplies the form key paired with listValue.
     */
    public native String stringFromOnlineMusicListstr1();

    /**
     * Supplies the form key paired with musicType.
     */
    public native String stringFromOnlineMusicListstr2();

    /**
     * Called only from the response handler, on the main thread; each call builds a new adapter
     * around the given list and the current static player, replacing any earlier adapter.
     */
    public void showCategoryMusic(ArrayList<CallerTune_Method_MusicData> list) {
        progressBar.setVisibility(View.GONE);
        OnlineMusic_Adapter = new CallerTune_Adapt_List_OnlineMusic(CallerTune_Act_List_OnlineMusic.this, list, mediaPlayer);
        musicRecyclerView.setAdapter(OnlineMusic_Adapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the player is then released only if it is
        // playing, so a paused player waits for onDestroy.
        super.onBackPressed();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Released whether playing or not.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // After onPause has run, this check usually finds the field null or the player not
            // playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen replaces the player, releasing the one before. An adapter bound
        // earlier is handed the new one, with no row loaded or playing in it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        if (OnlineMusic_Adapter != null) {
            CallerTune_Adapt_List_OnlineMusic.mediaPlayer = mediaPlayer;
            OnlineMusic_Adapter.playedPosition = -1;
            OnlineMusic_Adapter.playingPosition = -1;
            OnlineMusic_Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every download PRDownloader has in progress, not only those started from this
        // screen.
        PRDownloader.cancelAll();
        try {
            // Only a playing player is released here; a paused one is left for onResume to replace
            // or onDestroy to release.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The background step only enqueues the request, so onPostExecute runs before any response.
     * showCategoryMusic hides the progress bar instead.
     */
    public final class LoadMusicTask extends AsyncTask<Void, Void, Void> {

        LoadMusicTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background step starts.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a worker thread, so building the Volley queue and enqueueing the request
            // happen off the main thread.
            loadMusicList(CallerTune_Act_List_OnlineMusic.this, listType);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
