/*
 * Serves as the launcher screen: it hides the navigation bar, warns when offline, asks for audio,
 * contact and, on newer releases, notification permissions, and wires eight feature tiles and
 * three icons to their click listeners. On the first launch after install it marks the install in
 * shared preferences and queues a one-time count request. When no interstitial id is stored, it
 * posts for the ad config, saves the returned ids and frequency through CallerTune_Ads_Pref, then
 * builds a large native ad. The permission dialog built in onCreate is reused: it shows while
 * anything is denied, its button opens app settings with request code 1, and onActivityResult asks
 * again. An interstitial load uses pendingTarget to decide which of eight screens opens when the
 * ad fails to load.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileConst;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallerTune_Act_AppStart extends Activity {

    /**
     * Points at this instance so the anonymous listeners and inner classes can reach the activity
     * by a plain field.
     */
    public CallerTune_Act_AppStart activity;
    public AlertDialog.Builder permissionDialogBuilder;
    public AlertDialog permissionDialog;
    /**
     * Inflated once in onCreate; its yes button gets a new listener each time permissions come
     * back denied.
     */
    public View permissionDialogView;
    public LinearLayout createToneLayout, createOnlineToneLayout, audioCutterLayout, flashAlertLayout, createFunnyToneLayout, myRingtoneLayout, recordRingtoneLayout, contactRingtoneLayout;
    /**
     * Shared-preferences key, set in the static block, that records the first-launch count request
     * was already queued.
     */
    public static String installPrefKey;
    /**
     * Action of the broadcast sent when the user confirms quitting in onBackPressed.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";

    public ImageView suggestionImage, rateUsImage, privacyImage;

    /**
     * Spinner shown by ad_dial while an interstitial loads; both load callbacks dismiss it and
     * reset it to null, so it is never dismissed twice.
     */
    public KProgressHUD progressHud;
    /**
     * Holds the last loaded interstitial, or null after a failed load.
     */
    public AdManagerInterstitialAd interstitialAd;

    static {
        // The library must be loaded before any of the three native methods is called; the static
        // block does this before onCreate can run.
        System.loadLibrary("setcallertune");
        installPrefKey = "install_pref_setcallertune";
    }

    /**
     * Used as the URL of the ad config POST in loadAdSettings.
     */
    public native String stringGetAppadscodeStartApp();

    /**
     * Returns the parameter name under which loadAdSettings posts the package name.
     */
    public native String stringGetAppadscodeStartstrApp1();

    /**
     * Returns the URL that RequestUpDownCountTask posts to on the first launch after install.
     */
    public native String stringFromGetUpDownCount();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky immersive mode lets a swipe bring the navigation bar back, and it hides again by
        // itself.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.callertune_act_appstart);

        activity = CallerTune_Act_AppStart.this;

        // An offline launch still runs the rest of onCreate. The dialog cannot be cancelled, so
        // only Try Again closes it, by restarting this activity with CLEAR_TOP.
        if (!isOnline()) {
            final Dialog noInternetDialog = new Dialog(CallerTune_Act_AppStart.this);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setContentView(R.layout.callertune_dial_nointernet);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setCancelable(false);

            Button btnTryAgain = (Button) noInternetDialog.findViewById(R.id.btn_try_again);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noInternetDialog.dismiss();
                    Intent i = new Intent(activity, CallerTune_Act_AppStart.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });

            noInternetDialog.show();
        }

        LayoutInflater permissionDialogInflater = LayoutInflater.from(CallerTune_Act_AppStart.this);
        // Inflated with a null parent because AlertDialog.Builder.setView supplies the container.
        permissionDialogView = permissionDialogInflater.inflate(R.layout.callertune_dial_apppermission, null);

        permissionDialogBuilder = new AlertDialog.Builder(CallerTune_Act_AppStart.this);
        permissionDialogBuilder.setView(permissionDialogView);
        // Back and outside taps cannot close the permission prompt; it hides only in
        // onRequestPermissionsResult once everything is granted.
        permissionDialogBuilder.setCancelable(false);

        permissionDialog = permissionDialogBuilder.create();
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The preferences file is named after the package. getBoolean defaults to false, so a
        // fresh install takes the first-launch branch.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installEntry = sharedPreferences.getBoolean(installPrefKey, false);

        if (!installEntry) {

            // commit writes synchronously before the request starts, so a request that fails is
            // still not repeated on later launches.
            sharedPreferences.edit().putBoolean(installPrefKey, true).commit();
            RequestUpDownCountTask requestUpDownCountTask = new RequestUpDownCountTask();
            requestUpDownCountTask.execute();

        }

        // Asks on every launch; the answer arrives in onRequestPermissionsResult with code 1.
        requestAppPermissions();

        // An empty stored interstitial id means the ad config has not been saved yet, so it is
        // fetched. Otherwise the cached ids are reused and the native ad is built at once.
        if (CallerTune_Ads_Pref.LoadInterstitialString(CallerTune_Act_AppStart.this).equalsIgnoreCase("")) {
            LoadAdsConfigTask loadAdsConfigTask = new LoadAdsConfigTask();
            loadAdsConfigTask.execute();
        } else{
            if (CallerTune_Ads_Pref.isActive_adMob) {
                // Any failure while building the native ad is swallowed, so the home screen still
                // appears.
                try {
                    CallerTune_Ads_Native.NativeTemplateAds(CallerTune_Act_AppStart.this, "LARGE");
                } catch (Exception e) {
                
                }
            }

        }

        // Each tile gets its own listener object, which is handed this activity.
        createToneLayout = (LinearLayout) findViewById(R.id.createtone);
        createOnlineToneLayout = (LinearLayout) findViewById(R.id.createonlinetone);
        audioCutterLayout = (LinearLayout) findViewById(R.id.audiocutter);
        flashAlertLayout = (LinearLayout) findViewById(R.id.flashAlert);
        createFunnyToneLayout = (LinearLayout) findViewById(R.id.createfunnytone);
        myRingtoneLayout = (LinearLayout) findViewById(R.id.myringtone);
        recordRingtoneLayout = (LinearLayout) findViewById(R.id.record_ringtone);
        contactRingtoneLayout = (LinearLayout) findViewById(R.id.lin_contact_ringtone);

        suggestionImage = (ImageView) findViewById(R.id.img_suggestion);
        rateUsImage = (ImageView) findViewById(R.id.img_rateus);
        privacyImage = (ImageView) findViewById(R.id.img_privacy);

        //Create tone Action
        createToneLayout.setOnClickListener(new CreateToneClickListener(this));

        //Create online tone select Ringtone Action
        createOnlineToneLayout.setOnClickListener(new CreateOnlineToneClickListener(this));

        //Create funny tone select Ringtone Action
        createFunnyToneLayout.setOnClickListener(new CreateFunnyToneClickListener(this));

        //Audio cutter Action
        audioCutterLayout.setOnClickListener(new AudioCutterClickListener(this));

        //My Ringtone Action
        myRingtoneLayout.setOnClickListener(new MyRingtoneClickListener(this));

        //Alert Notification Action
        flashAlertLayout.setOnClickListener(new FlashLightClickListener(this));

        //Record Tone Action
        recordRingtoneLayout.setOnClickListener(new RecordRingtoneClickListener(this));

        //Contact Ringtone Action
        contactRingtoneLayout.setOnClickListener(new ContactRingtoneClickListener(this));

        suggestionImage.setOnClickListener(new SuggestionClickListener(CallerTune_Act_AppStart.this));
        rateUsImage.setOnClickListener(new RateUsClickListener(CallerTune_Act_AppStart.this));
        privacyImage.setOnClickListener(new PrivacyClickListener(CallerTune_Act_AppStart.this));

        // getSize gives the display size in pixels for the current rotation. Storing it in static
        // fields on CallerTune_FileConst lets other classes read it without a Display.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        CallerTune_FileConst.screenWidth = size.x;
        CallerTune_FileConst.screenHeight = size.y;
    }

    /**
     * Posts the package name to the URL from stringGetAppadscodeStartApp. When the reply's success
     * value is 1, every object in its data array goes through the same six CallerTune_Ads_Pref
     * savers in order. Network errors go to NoOpErrorListener, and nothing is saved or built.
     */
    public void loadAdSettings(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, stringGetAppadscodeStartApp(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getInt throws JSONException when success is missing or not numeric;
                            // the outer catch then skips both the saving and the native ad.
                            adSuccessFlag = jsonObj.getInt("success");

                            // Any other value leaves the stored ids alone but still reaches the
                            // native-ad step below.
                            if (adSuccessFlag == 1) {

                                try {

                                    JSONArray resultAry = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < resultAry.length(); i++) {

                                        // optJSONObject returns null for an entry that is not an
                                        // object. The optString call after it then throws, and the
                                        // catch below ends the loop early.
                                        JSONObject productJsonObject = resultAry.optJSONObject(i);
                                        String bannerAd = productJsonObject.optString("banner");
                                        String interstitialAd = productJsonObject.optString("inter");
                                        String nativeAd = productJsonObject.optString("native");
                                        String appOpenAd = productJsonObject.optString("appopen");
                                        String appOpenHomeAd = productJsonObject.optString("appopen_home");
                                        // optString gives an empty string for a missing key, and
                                        // optInt gives 0 for a missing or non-numeric interfreq.
                                        int interFreq = productJsonObject.optInt("interfreq");

                                        CallerTune_Ads_Pref.SaveBannerPref(bannerAd, CallerTune_Act_AppStart.this);
                                        CallerTune_Ads_Pref.SaveInterstitialPref(interstitialAd, CallerTune_Act_AppStart.this);
                                        CallerTune_Ads_Pref.SaveNativePref(nativeAd, CallerTune_Act_AppStart.this);
                                        CallerTune_Ads_Pref.SaveAppOpenPref(appOpenAd, CallerTune_Act_AppStart.this);
                                        CallerTune_Ads_Pref.SaveAppOpenHomePref(appOpenHomeAd, CallerTune_Act_AppStart.this);
                                        CallerTune_Ads_Pref.SaveInterFreqPref(interFreq, CallerTune_Act_AppStart.this);

                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Runs after the saves, whatever the success value was, as long as the
                            // reply parsed.
                            if (CallerTune_Ads_Pref.isActive_adMob) {
                                try {
                                    CallerTune_Ads_Native.NativeTemplateAds(CallerTune_Act_AppStart.this, "LARGE");
                                } catch (Exception e) {
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new NoOpErrorListener()) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(stringGetAppadscodeStartstrApp1(), activity.getPackageName());
                return params;
            }
        };
        // Adding the request to the queue starts it asynchronously; the listener runs later on the
        // main thread.
        queue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 means the user came back from the settings page opened by openAppSettings.
        // Asking again makes the dialog reappear if anything is still denied.
        switch (requestCode) {
            case 1:
                requestAppPermissions();
                break;

        }
    }

    /**
     * From Android 13 on, READ_MEDIA_AUDIO and POST_NOTIFICATIONS replace the storage pair. Both
     * arrays use request code 1, which onRequestPermissionsResult switches on.
     */
    public final void requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(CallerTune_Act_AppStart.this, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            ActivityCompat.requestPermissions(CallerTune_Act_AppStart.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission is checked again here rather than read from grantResults. The decision
        // follows the current grant state even when the request was interrupted and the arrays are
        // empty.
        switch (requestCode) {
            case 1:
                // These checks mirror the two arrays in requestAppPermissions; change both
                // together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                        // setOnClickListener replaces any earlier listener, so repeated denials do
                        // not stack handlers.
                        Button yesBt = (Button) permissionDialogView.findViewById(R.id.dial_yes);
                        yesBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                openAppSettings();

                            }
                        });
                        permissionDialog.show();
                    } else {

                        // Hides the prompt once everything is granted, for example after the user
                        // comes back from settings and onActivityResult asks again.
                        if (permissionDialog != null && permissionDialog.isShowing()) {

                            permissionDialog.dismiss();
                        }

                    }
                } else {
                    if (ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CallerTune_Act_AppStart.this,
                            Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                        Button yesBt = (Button) permissionDialogView.findViewById(R.id.dial_yes);
                        yesBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                openAppSettings();

                            }
                        });
                        permissionDialog.show();
                    } else {

                        if (permissionDialog != null && permissionDialog.isShowing()) {

                            permissionDialog.dismiss();
                        }

                        // Only the pre-Android-13 branch makes this call after a full grant.
                        CallerTune_FileMethods.App_getMainDirectoryV30(CallerTune_Act_AppStart.this);
                    }
                }
                break;

        }
    }

    /**
     * Opens this app's system details page. Request code 1 sends the return through
     * onActivityResult, which asks for permissions again.
     */
    public void openAppSettings() {
        startActivityForResult(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"
                        + getPackageName())),
                1);
    }

    @Override
    public void onBackPressed() {
        // The full-screen, no-title theme with a transparent background makes the exit layout
        // cover the screen.
        final Dialog quitAppDialog = new Dialog(CallerTune_Act_AppStart.this, android.R.style.Theme_Black_NoTitleBar);
        quitAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        quitAppDialog.setContentView(R.layout.callertune_dial_exitapp);
        LinearLayout btSubmit = (LinearLayout) quitAppDialog.findViewById(R.id.btn_yes);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The broadcast is sent before this activity finishes.
                Intent intent = new Intent(ACTION_CLOSE);
                activity.sendBroadcast(intent);
                activity.finish();

            }
        });
        LinearLayout btSubmit1 = (LinearLayout) quitAppDialog.findViewById(R.id.btn_no);
        btSubmit1.setOnClickListener(new DismissDialogClickListener(quitAppDialog));
        quitAppDialog.show();
    }

    /**
     * Only queues the first-install request. The network work runs on Volley's threads, and the
     * result goes to UpDownCountResponseListener or UpDownCountErrorListener. onCreate starts it
     * at most once per install.
     */
    public final class RequestUpDownCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... arg0) {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            String url = stringFromGetUpDownCount();
            UpDownCountRequest postRequest = new UpDownCountRequest(CallerTune_Act_AppStart.this, url,
                    new UpDownCountResponseListener(), new UpDownCountErrorListener());
            requestQueue.add(postRequest);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Only calls loadAdSettings. The request itself runs on Volley's threads and the
     * parsing runs on the main thread.
     */
    public final class LoadAdsConfigTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... arg0) {

            loadAdSettings(getApplicationContext());
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Counts a connection that is still being set up as online. With no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void launchMarket() {
        StringBuilder builder = new StringBuilder("market://details?id=");
        builder.append(getPackageName());
        Uri uri = Uri.parse(builder.toString());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the success value from the last ad config reply that parsed; 0 until one arrives.
     */
    public int adSuccessFlag = 0;

    /**
     * Shows a dimmed spinner that cannot be cancelled and keeps it in progressHud, so the
     * interstitial callbacks can close it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(CallerTune_Act_AppStart.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    // Screen to open once the interstitial is done (1..8)
    public int pendingTarget = 0;

    /**
     * Loads with the interstitial id stored in CallerTune_Ads_Pref; the result goes to
     * AppStartAdLoadCallback.
     */
    public void loadGoogleInterstitialAd() {
        AdManagerInterstitialAd.load(activity, CallerTune_Ads_Pref.LoadInterstitialString(activity), new AdManagerAdRequest.Builder().build(),
                new AppStartAdLoadCallback());

    }

    /**
     * A successful load closes the spinner and shows the ad at once. A failed load closes the
     * spinner and opens the screen that pendingTarget picks; for example, 4 opens
     * CallerTune_Act_List_Music.
     */
    public final class AppStartAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final CallerTune_Act_AppStart appStart = CallerTune_Act_AppStart.this;

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd loadedAd) {
            interstitialAd = loadedAd;
            if (interstitialAd != null) {
                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                interstitialAd.show(CallerTune_Act_AppStart.this);
            }
            // Dismissal or a failed show opens the target screen. The callback is attached
            // after show(), before any user action can close the ad.
            loadedAd.setFullScreenContentCallback(new AppStartAdListener(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            interstitialAd = null;

            if (progressHud != null) {
                progressHud.dismiss();
                progressHud = null;
            }
            // Each value from 1 to 8 maps to one screen, and any other value, including the
            // default 0, opens nothing and leaves the user here. CLEAR_TOP closes the activities
            // above an instance of the target that is already in the task.
            if (pendingTarget == 1) {
                Intent i = new Intent(activity, CallerTune_Act_PrefixRing.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 2) {
                Intent i = new Intent(activity, CallerTune_Act_Category_AllList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 3) {
                Intent i = new Intent(activity, CallerTune_Act_FunnyPrefix.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 4) {
                Intent i = new Intent(activity, CallerTune_Act_List_Music.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 5) {
                Intent i = new Intent(activity, CallerTune_Act_Creation_RingType.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 6) {
                Intent i = new Intent(activity, CallerTune_Act_FlashLight.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 7) {
                Intent i = new Intent(activity, CallerTune_Act_Record.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            if (pendingTarget == 8) {
                Intent i = new Intent(activity, CallerTune_Act_List_Contacts.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }

        }

    }
}
