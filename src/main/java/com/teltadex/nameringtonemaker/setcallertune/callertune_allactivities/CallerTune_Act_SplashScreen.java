/*
 * Splash activity that fetches ad-unit settings from a remote endpoint, stores them and loads an
 * app-open ad before moving to the app-start screen. onCreate clears four stored strings and calls
 * loadAndShowAd. Once the device is online, that method runs LoadServiceTask to queue a Volley
 * POST and schedules showAdIfAvailable 6000 ms later. A parsed response saves the settings through
 * CallerTune_Ads_Pref and calls fetchAd, whose load callback keeps the ad in appOpenAdNew.
 * showAdIfAvailable either opens CallerTune_Act_AppStart right away or shows the ad and leaves
 * navigation to its dismiss or show-failure callback.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public class CallerTune_Act_SplashScreen extends Activity {

    /**
     * Set only by fetchAd's load callback and cleared when the ad is dismissed or fails to show;
     * isAdAvailable just tests it for null.
     */
    public AppOpenAd appOpenAdNew = null;
    /**
     * Set to this activity in onCreate before loadAndShowAd runs; getParams and fetchAd read it,
     * so they depend on that order.
     */
    public CallerTune_Act_SplashScreen splashActivity;
    /**
     * Static, so its value is shared by every instance of this activity. It is set when the
     * app-open ad appears and cleared on dismissal; while it is true, showAdIfAvailable skips
     * straight to navigation.
     */
    public static boolean isShowingAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * The response's success value. Only 1 lets the settings be saved, but fetchAd runs for any
     * value that parses.
     */
    public int apiSuccess = 0;
    /** Runs the splash's timers, which end with it. */
    public final Handler handler = new Handler();
    public RequestQueue requestQueue;

    static { System.loadLibrary("setcallertune"); }

    // Request parameter key and endpoint URL, provided by the native library
    public native String stringGetAppadscodeStartstr1();
    public native String stringGetAppadscodeStart();

    /**
     * When online, this starts the request and schedules showAdIfAvailable 6000 ms later, whether
     * or not the request or ad load has finished by then. An ad that arrives after that moment is
     * not shown here. When offline, it retries every 2000 ms, and each check shows the connection
     * toast again. Both timers end when the splash is destroyed.
     */
    public final void loadAndShowAd() {
        // When isOnline returns false, it also shows a toast.
        if (this.isOnline()) {
            // The task's background step only queues the request. Volley does the network work on
            // its own threads and by default delivers the response on the main thread.
            new LoadServiceTask().execute();

            handler.postDelayed(this::showAdIfAvailable, 6000L);
        } else {
            handler.postDelayed(() -> {
                this.loadAndShowAd();
            }, 2000L);
        }
    }

    public final class LoadServiceTask extends AsyncTask<Void, Void, Void> {

        LoadServiceTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            loadAdSettings(getApplicationContext());
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a POST whose body maps the native key to this package name and sends it to the native
     * endpoint. On a reply that parses, it saves each ad setting and starts the ad load.
     */
    public void loadAdSettings(Context context) {
        // A POST; the body comes from getParams below.
        final StringRequest request = new StringRequest(Request.Method.POST, this.stringGetAppadscodeStart(), new Response.Listener<String>() {
            public final void onResponse(String json) {
                JSONObject obj;
                try {
                    // If the reply is not JSON, or success is missing or not an integer, a
                    // JSONException skips fetchAd. No app-open ad is then loaded, and the
                    // scheduled showAdIfAvailable opens the next screen directly.
                    obj = new JSONObject(json);
                    apiSuccess = obj.getInt("success");
                    if (apiSuccess == 1) {
                        try {
                            // Each element of data writes the same six preferences, so with
                            // several elements the last one's values remain. A missing key gives
                            // optString an empty string and optInt 0. A missing data array or a
                            // non-object element throws inside this try; saving stops there, the
                            // exception is swallowed, and fetchAd still runs.
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject adSettings = array.optJSONObject(i);
                                String banner = adSettings.optString("banner");
                                String inter = adSettings.optString("inter");
                                String nativ = adSettings.optString("native");
                                String appopen = adSettings.optString("appopen");
                                String appopen_home = adSettings.optString("appopen_home");
                                int interfreq = adSettings.optInt("interfreq");

                                CallerTune_Ads_Pref.SaveBannerPref(banner, CallerTune_Act_SplashScreen.this);
                                CallerTune_Ads_Pref.SaveInterstitialPref(inter, CallerTune_Act_SplashScreen.this);
                                CallerTune_Ads_Pref.SaveNativePref(nativ, CallerTune_Act_SplashScreen.this);
                                CallerTune_Ads_Pref.SaveAppOpenPref(appopen, CallerTune_Act_SplashScreen.this);
                                CallerTune_Ads_Pref.SaveAppOpenHomePref(appopen_home, CallerTune_Act_SplashScreen.this);
                                CallerTune_Ads_Pref.SaveInterFreqPref(interfreq, CallerTune_Act_SplashScreen.this);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Runs after the loop, so the ad load starts only once the settings have been
                    // written.
                    fetchAd();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new SplashErrorListener()) {
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                params.put(stringGetAppadscodeStartstr1(), splashActivity.getPackageName());

                return params;
            }
        };

        // A new queue is created on every call, and stopped when the splash is destroyed.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Starts a load only when no ad is held, so this method never replaces a ready ad. On failure
     * appOpenAdNew stays null, which sends showAdIfAvailable straight to navigation.
     */
    public void fetchAd() {
        if (!isAdAvailable()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                public final void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAdNew = ad;
                }
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            };
            // Any exception while building the request or calling load is printed and swallowed,
            // and the splash then navigates without an ad.
            try{
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                AppOpenAd.load(
                        getApplicationContext(), CallerTune_Ads_Pref.LoadAppOpenHomeString(this.splashActivity), request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * All three checks must pass on the active network. With no active network,
     * getActiveNetworkInfo returns null and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Toast.makeText(this, "Please check your internet connetion", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Large and xlarge size classes both count as a tablet. Both branches in onCreate
     * inflate the same layout.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (this.isTablet(getApplicationContext())) {
            setContentView(R.layout.callertune_act_splashscreen);
        } else {
            setContentView(R.layout.callertune_act_splashscreen);
        }
        splashActivity = this;
        // Resets four stored strings to empty each time the splash is created; commit writes them
        // synchronously before the ad flow starts.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("get_txt_name", "");
        editor.putString("get_celeb_name", "");
        editor.putString("get_txt_prefix", "");
        editor.putString("get_txt_posfix", "");
        editor.commit();
        loadAndShowAd();
    }

    /**
     * Run by the 6000 ms timer. If an ad is loaded and none is already showing, it attaches
     * callbacks and shows the ad, and those callbacks handle navigation. Otherwise it opens the
     * app-start screen and finishes now.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            this.appOpenAdNew.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    public final void onAdDismissedFullScreenContent() {
                        appOpenAdNew = null;
                        // Cleared so that a later showAdIfAvailable call is not blocked by a stale
                        // true value.
                        isShowingAd = false;
                        Intent intent = new Intent(splashActivity, CallerTune_Act_AppStart.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        CallerTune_Act_SplashScreen.this.finish();
                    }
                    public final void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAdNew = null;
                        Intent intent = new Intent(splashActivity, CallerTune_Act_AppStart.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        CallerTune_Act_SplashScreen.this.finish();
                    }

                    public final void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                });
            appOpenAdNew.show(this);
        } else {
            Intent intent = new Intent(splashActivity, CallerTune_Act_AppStart.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            CallerTune_Act_SplashScreen.this.finish();
        }
    }

    public boolean isAdAvailable() {
        return this.appOpenAdNew != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending retries and the scheduled show, so neither can start an activity
        // after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            // Stops only the most recent queue, because each loadAdSettings call replaces this
            // field.
            requestQueue.stop();
        }
    }
}
