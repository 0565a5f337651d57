/*
 * Collects a greeting prefix and a caller name, stores both in the default shared preferences, and
 * then opens CallerTune_Act_PosfixRing, sometimes after an interstitial ad. onCreate wires up the
 * views. The prefix button opens a dialog that lists the fixed prefix array through
 * PrefixlistAdapter, and the play button checks both fields before saving them. When ads are on, a
 * countdown stored in CallerTune_Ads_Pref decides on each play tap whether to show a wait spinner
 * and load an interstitial. loadGoogleInterstitialAd then shows the ad or, if loading fails, goes
 * straight to the postfix screen.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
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
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;

import java.util.ArrayList;

public class CallerTune_Act_PrefixRing extends AppCompatActivity implements
        TextToSpeech.OnInitListener {

    public SharedPreferences prefs;
    public Dialog prefix_dialog;
    /**
     * Index into prefix of the row the dialog draws as selected; 1 is "Hey", which matches the
     * text the prefix field starts with in onCreate.
     */
    public int PrefixPos = 1;
    public LayoutInflater inflater;
    /**
     * Rows of the prefix dialog in display order; getItemCount returns this array's length, so
     * adding an entry here adds a row.
     */
    public String[] prefix = {"None", "Hey", "Hi", "Hello", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer",
            "Detective", "Cornel", "Chief", "What’s up", "Hi Handsome", "Hi Beautiful", "My Love", "Hi Mom", "Hi Dad",
            "Hi Sister", "Hi Brother", "Hi Cousin", "Hi Uncle", "Hi Aunty", "Sir", "Madam"};
    public CallerTune_Act_PrefixRing activity;
    public LinearLayout play,prefix_bt;
    public CallerTune_FileEditText txt_name,txt_prefix;

    /**
     * Spinner shown by ad_dial while an interstitial loads; both ad callbacks dismiss it and set
     * it back to null, so null means no spinner is up.
     */
    public KProgressHUD progressHud;


    ///////////Admob Ads/////
    public AdManagerInterstitialAd interstitialAd;

    /**
     * True only when there is an active network that is connected or connecting; with no active
     * network the null check returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    //////Admob load Interstitial///
    public void loadGoogleInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // Loads an Ad Manager interstitial using the unit ID read from CallerTune_Ads_Pref. The
        // result arrives later in one of the two callbacks, and those callbacks are what move the
        // user on to the next screen.
        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = ad;
                if (interstitialAd != null) {
                    // The spinner is dismissed and nulled before the ad covers the screen, so it
                    // is not left behind the ad.
                    if (progressHud != null) {
                        progressHud.dismiss();
                        progressHud = null;
                    }
                    interstitialAd.show(CallerTune_Act_PrefixRing.this);
                }
                // Dismissing the ad, or a failed show, is what opens the postfix screen.
                ad.setFullScreenContentCallback(new PrefixRingAdCallback(new PrefixRingHolder(CallerTune_Act_PrefixRing.this)));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load still moves the user on: the spinner goes away and the postfix
                // screen opens without an ad.
                interstitialAd = null;
                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                Intent intent = new Intent(CallerTune_Act_PrefixRing.this, CallerTune_Act_PosfixRing.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a postfix screen is already in the task, the
                // activities above it are closed instead of a new copy being stacked on top of
                // them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar in sticky immersive mode, so a swipe shows the bars only for a
        // short time.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.callertune_act_prefixring);
        activity = CallerTune_Act_PrefixRing.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = LayoutInflater.from(this);

        // Offline check on entry; the rest of onCreate still runs while the dialog is shown.
        if (!isOnline()) {
            // custom dialog
            final Dialog dialog = new Dialog(CallerTune_Act_PrefixRing.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Because the dialog cannot be cancelled, back presses and outside taps leave it open;
            // its only way out is the try-again button, which returns to CallerTune_Act_AppStart.
            dialog.setCancelable(false);

            Button btn_try_ok = (Button) dialog.findViewById(R.id.btn_try_again);


            btn_try_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(CallerTune_Act_PrefixRing.this, CallerTune_Act_AppStart.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });

            dialog.show();
        }

        // Requests a large native ad template when ads are on; any exception is swallowed so that
        // ad trouble cannot stop the screen from being set up.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "LARGE");
            } catch (Exception e) {

            }
        }

        txt_prefix = findViewById(R.id.txt_addprefix);
        txt_name = findViewById(R.id.txt_entername);

        play = (LinearLayout) findViewById(R.id.btnplay);
        prefix_bt = (LinearLayout) findViewById(R.id.id_prefix);
        // Prefills "Hey", which is prefix[1] and so matches PrefixPos, then puts the cursor after
        // it.
        txt_prefix.setText("Hey");

        txt_prefix.setSelection(txt_prefix.getText().toString().length());


        prefix_bt.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                prefix_dialog = new Dialog(activity);
                prefix_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                prefix_dialog.setContentView(R.layout.callertune_dial_prefix);
                prefix_dialog.setCanceledOnTouchOutside(false);
                Window window = prefix_dialog.getWindow();
                // Sizes the dialog to 90% of the screen dimensions stored in CallerTune_FileConst;
                // with a width of 1080 pixels, (int)(1080 * 0.9) gives 972.
                window.setLayout((int) (CallerTune_FileConst.screenWidth * 0.9D), (int) (CallerTune_FileConst.screenHeight * 0.9D));

                RecyclerView prefixList = prefix_dialog.findViewById(R.id.rvPostfix);
                ImageView ivRemove = prefix_dialog.findViewById(R.id.ivRemove);

                // A grid with one column, so each prefix takes a full-width row.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(CallerTune_Act_PrefixRing.this, 1, GridLayoutManager.VERTICAL, false);
                prefixList.setHasFixedSize(true);
                prefixList.setLayoutManager(mLayoutManager);

                // A new adapter is built each time the dialog opens, so the rows reflect PrefixPos
                // as it is at that moment.
                prefixList.setAdapter(new PrefixlistAdapter());
                prefix_dialog.show();
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses only a dialog that exists and is still showing.
                        if (prefix_dialog != null && prefix_dialog.isShowing()) {
                            prefix_dialog.dismiss();
                        }
                    }
                });
            }
        });

        txt_prefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                save();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        txt_name.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                save();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Clicks on the name field's drawables go to a listener that ignores them.
        txt_name.setDrawableClickListener(new NoOpDrawableClickListener());
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The prefix is checked before the name, so when both are empty only the prefix
                // toast appears; trim makes a field of spaces count as empty.
                if (txt_prefix.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add prefix", Toast.LENGTH_SHORT).show();
                } else if (txt_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_SHORT).show();
                } else {
                    // Saves the trimmed values under get_txt_name and get_txt_prefix in the
                    // default preferences before any screen change.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("get_txt_name", txt_name.getText().toString().trim());
                    editor.putString("get_txt_prefix", txt_prefix.getText().toString().trim());
                    editor.commit();
                    editor.apply();

                    //// INT Ads//
                    // With ads off or a frequency of 0 (which would make the modulo throw), the
                    // next screen opens with no ad.
                    if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_PrefixRing.this) != 0) {
                        try {
                            // rem is a countdown kept in preferences, and click is the ad
                            // frequency. With click 3 and a stored rem of 3, 3 % 3 == 0, so 2 is
                            // saved and the ad path runs. The next tap finds 2 % 3 != 0 and saves
                            // 1. On the following tap rem drops to 0 and is reset to 3, and the
                            // tap after that shows an ad again: one ad per three taps.
                            int rem = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_PrefixRing.this);
                            int click = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_PrefixRing.this);
                            if ((rem % click) == 0) {
                                --rem;
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(rem, CallerTune_Act_PrefixRing.this);
                                // The spinner goes up first; the ad callbacks later dismiss it and
                                // open the postfix screen.
                                ad_dial();
                                loadGoogleInterstitialAd();

                            } else {
                                rem--;
                                // A countdown that reaches 0 is refilled with click rather than
                                // stored as 0, so the next tap lands in the ad branch.
                                if ((rem == 0)) {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(click, CallerTune_Act_PrefixRing.this);
                                } else {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(rem, CallerTune_Act_PrefixRing.this);
                                }

                                Intent intent = new Intent(CallerTune_Act_PrefixRing.this, CallerTune_Act_PosfixRing.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                        }
                    } else {
                        Intent intent = new Intent(CallerTune_Act_PrefixRing.this, CallerTune_Act_PosfixRing.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayout llBackMain = (LinearLayout) findViewById(R.id.llBackMain);
        llBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 101 the activity finishes as soon as any requested permission comes
        // back denied; granted entries need no action.
        switch (requestCode) {
            case 101: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        finish();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Required by TextToSpeech.OnInitListener; the status it receives is ignored.
     */
    @Override
    public void onInit(int status) {

    }


    /**
     * Both text watchers call this on every character change, but it has no body, so the fields
     * reach preferences only when play is tapped.
     */
    public void save() {

    }

    /**
     * Binds each prefix string to a row of callertune_dial_postfix and marks the row at PrefixPos
     * as checked. Taps on a row are passed to PrefixRingItemClickListener together with this
     * adapter, the row's position and its text.
     */
    public final class PrefixlistAdapter  extends RecyclerView.Adapter<PrefixlistAdapter.ViewHolder> {
        public final CallerTune_Act_PrefixRing activity = CallerTune_Act_PrefixRing.this;


        PrefixlistAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater that onCreate creates, so this adapter must not bind rows before
            // onCreate has run.
            View itemLayoutView = inflater.inflate(R.layout.callertune_dial_postfix, parent, false);
            return new PrefixlistAdapter.ViewHolder(itemLayoutView);
        }

        @Override
        public int getItemCount() {
            return prefix.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final String prefixText = prefix[position];
            holder.label.setText(prefixText);
            // The selected row gets a check, green text and background index 2 whether its
            // position is even or odd. Other rows get white text and alternate by parity: position
            // 4 uses index 0, position 5 uses index 1.
            if (position == PrefixPos) {
                holder.label.setChecked(true);
                holder.label
                        .setTextColor(getResources().getColor(R.color.green));
                if (position % 2 == 0) {
                    holder.rowLayout.setBackgroundResource(holder.backgroundResIds.get(2));
                } else {
                    holder.rowLayout.setBackgroundResource(holder.backgroundResIds.get(2));
                }

            } else {
                holder.label.setChecked(false);
                holder.label
                        .setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    holder.rowLayout.setBackgroundResource(holder.backgroundResIds.get(0));
                } else {
                    holder.rowLayout.setBackgroundResource(holder.backgroundResIds.get(1));
                }

            }

            // A new listener is set on every bind, so a recycled row always reports its current
            // position and text.
            holder.label.setOnClickListener(new PrefixRingItemClickListener(this, position, prefixText));

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView label;
            public LinearLayout rowLayout;
            /**
             * The order of the add calls below fixes the indices: 0 for even rows, 1 for odd rows,
             * 2 for the selected row.
             */
            public ArrayList<Integer> backgroundResIds ;
            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                label = itemLayoutView
                        .findViewById(R.id.checkedTextView);
                rowLayout = itemLayoutView.findViewById(R.id.lin_postfix);
                backgroundResIds = new ArrayList<>();
                backgroundResIds.add(R.drawable.list_trans_white);
                backgroundResIds.add(R.drawable.list_trans_yellow);
                backgroundResIds.add(R.drawable.list_trans_green);
            }
        }

    }
    /**
     * Shows a spinner that cannot be cancelled and dims the screen by half; it stays up until an
     * ad callback dismisses it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(CallerTune_Act_PrefixRing.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Carries the activity reference into PrefixRingAdCallback, the callback that handles the ad's
     * full-screen events.
     */
    public static final class PrefixRingHolder {
        public final CallerTune_Act_PrefixRing activity;

        public PrefixRingHolder(CallerTune_Act_PrefixRing activity) {
            this.activity = activity;
        }
    }
}
