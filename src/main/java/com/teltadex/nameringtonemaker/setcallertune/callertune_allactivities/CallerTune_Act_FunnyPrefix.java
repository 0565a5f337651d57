/*
 * Collects a caller name and a greeting prefix, saves both to the default shared preferences, and
 * then opens CallerTune_Act_FunnyPosfix. The prefix can be typed or picked from a dialog list
 * built from the prefixes array, and that list highlights the row at PrefixPos. Pressing play
 * checks the name, writes both values, and then consults a stored click counter to choose between
 * showing an interstitial first and navigating at once. While an interstitial loads, the
 * progressHud field links ad_dial to the load callbacks. Those callbacks dismiss the spinner and,
 * if loading fails, open the next screen themselves.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

public class CallerTune_Act_FunnyPrefix extends
        AppCompatActivity implements
        TextToSpeech.OnInitListener {
    /**
     * Index into prefixes of the row drawn as selected in the dialog. Its value 1 is "Hey", which
     * matches the text preset in the prefix field in onCreate.
     */
    public int PrefixPos = 1;
    public SharedPreferences preferences;
    public CallerTune_Act_FunnyPrefix selfActivity;
    public CallerTune_FileEditText prefixEditText;
    public CallerTune_FileEditText nameEditText;
    public LinearLayout playButton;
    public LinearLayout prefixLayout;
    public AdManagerInterstitialAd interstitialAd;
    public LayoutInflater inflater;
    public Dialog prefixDialog;
    public KProgressHUD progressHud;
    /**
     * Rows appear in this order in the prefix dialog, and PrefixPos indexes into this array, so
     * reordering entries changes which row is highlighted.
     */
    public String[] prefixes = new String[]{
            "None",
            "Hey",
            "Hi",
            "Hello",
            "Mister", "Miss", "Doctor", "Dear", "Excuse me" , "Officer"  , "Detective" ,
            "Cornel" , "Chief" , "What’s up" , "Hi Handsome" , "Hi Beautiful" , "My Love" ,
            "Hi Mom" , "Hi Dad" , "Hi Sister" , "Hi Brother" , "Hi Cousin" , "Hi Uncle" ,
            "Hi Aunty" , "Sir" , "Madam"
    };

    /**
     * A null active network means no connection, and a network that is still connecting also
     * counts as online.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).
                getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Meant to be called after ad_dial has shown the spinner, because both callbacks dismiss
     * progressHud and clear it. On failure the user goes straight to the next screen. On success
     * the ad is shown and this method itself starts no activity.
     */
    public void loadGoogleInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest, new AdManagerInterstitialAdLoadCallback() {

            public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Dropping the reference keeps a failed load from leaving an earlier ad in the
                // field.
                CallerTune_Act_FunnyPrefix.this.interstitialAd = null;

                KProgressHUD kProgressHUD = CallerTune_Act_FunnyPrefix.this.progressHud;
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                    // Clearing the field after dismissing means a later callback finds null and
                    // does not dismiss the spinner a second time.
                    CallerTune_Act_FunnyPrefix.this.progressHud = null;
                }

                Intent intent = new Intent(CallerTune_Act_FunnyPrefix.this, CallerTune_Act_FunnyPosfix.class);
                // An existing instance of the target is reused and the activities above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CallerTune_Act_FunnyPrefix.this.startActivity(intent);
            }

            public final void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                CallerTune_Act_FunnyPrefix.this.interstitialAd = adManagerInterstitialAd;
                if (adManagerInterstitialAd != null) {
                    KProgressHUD kProgressHUD = CallerTune_Act_FunnyPrefix.this.progressHud;
                    if (kProgressHUD != null) {
                        kProgressHUD.dismiss();
                        CallerTune_Act_FunnyPrefix.this.progressHud = null;
                    }
                    adManagerInterstitialAd.show(CallerTune_Act_FunnyPrefix.this);
                }
                // The content callback is attached after show() and outside the null check. It
                // receives a holder that wraps this activity.
                adManagerInterstitialAd.setFullScreenContentCallback(new FunnyPrefixAdCallback(new FunnyPrefixHolder(CallerTune_Act_FunnyPrefix.this)));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar. Because the immersive mode is sticky, a swipe shows the bar
        // only briefly.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.callertune_act_funnyprefix);
        this.selfActivity = this;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.inflater = LayoutInflater.from(this);

        // The offline dialog cannot be cancelled, so its only exit is Try again, which returns to
        // CallerTune_Act_AppStart. The rest of onCreate still runs beneath the dialog.
        if (!isOnline()) {

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            ((Button) dialog.findViewById(R.id.btn_try_again))
                    .setOnClickListener(new View.OnClickListener() {

                        public final void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(CallerTune_Act_FunnyPrefix.this, CallerTune_Act_AppStart.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CallerTune_Act_FunnyPrefix.this.startActivity(intent);
                        }
                    });
            dialog.show();
        }

        // Any exception from loading the large native ad is swallowed, so the screen still builds
        // without it.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "LARGE");
            } catch (Exception e) {
            }
        }
        this.prefixEditText = findViewById(R.id.txt_addprefix);
        this.nameEditText = findViewById(R.id.txt_entername);
        this.playButton = findViewById(R.id.btnplay);
        this.prefixLayout = findViewById(R.id.id_prefix);
        // The default prefix is "Hey", and the cursor is placed at the end of the text so typing
        // appends to it.
        this.prefixEditText.setText("Hey");
        this.prefixEditText.setSelection(this.prefixEditText.getText().toString().length());
        // Every tap builds a new dialog and stores it in prefixDialog, so the close icon always
        // refers to the latest one. The size is 90% of the stored screen width and height.
        this.prefixLayout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            public final void onClick(View view) {
                CallerTune_Act_FunnyPrefix.this.prefixDialog = new Dialog(CallerTune_Act_FunnyPrefix.this.selfActivity);
                CallerTune_Act_FunnyPrefix.this.prefixDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                CallerTune_Act_FunnyPrefix.this.prefixDialog.setContentView(R.layout.callertune_dial_prefix);
                CallerTune_Act_FunnyPrefix.this.prefixDialog.setCanceledOnTouchOutside(false);
                CallerTune_Act_FunnyPrefix.this.prefixDialog.getWindow().setLayout((int) (CallerTune_FileConst.screenWidth * 0.9d), (int) (CallerTune_FileConst.screenHeight * 0.9d));
                RecyclerView recyclerView = CallerTune_Act_FunnyPrefix.this.prefixDialog.findViewById(R.id.rvPostfix);
                ImageView removeImageView = CallerTune_Act_FunnyPrefix.this.prefixDialog.findViewById(R.id.ivRemove);
                // One span, vertical, not reversed, so the prefixes show as a
                // single vertical list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(CallerTune_Act_FunnyPrefix.this, 1, RecyclerView.VERTICAL, false);
                // The row count is the fixed length of prefixes, so the list size does not change
                // while the dialog is open.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(new PrefixlistAdapter());

                CallerTune_Act_FunnyPrefix.this.prefixDialog.show();
                removeImageView.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View view) {
                        Dialog dialog = CallerTune_Act_FunnyPrefix.this.prefixDialog;
                        if (dialog != null && dialog.isShowing()) {
                            CallerTune_Act_FunnyPrefix.this.prefixDialog.dismiss();
                        }
                    }
                });
            }
        });
        // The watchers on both fields have empty bodies, so editing the text triggers no extra
        // work.
        this.prefixEditText.addTextChangedListener(new TextWatcher() {

            public final void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable editable) {
            }
        });
        this.nameEditText.addTextChangedListener(new TextWatcher() {

            public final void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable editable) {
            }
        });

        // Taps on the name field's drawable are handed to a listener that does nothing.
        this.nameEditText.setDrawableClickListener(new EmptyDrawableClickListener());

        // A blank or whitespace-only name stops here with a toast. Otherwise the trimmed name and
        // prefix are saved under "get_txt_name" and "get_txt_prefix" before any ad or navigation
        // step.
        this.playButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                if (CallerTune_Act_FunnyPrefix.this.nameEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CallerTune_Act_FunnyPrefix.this.getApplicationContext(), "Please add name", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor edit = CallerTune_Act_FunnyPrefix.this.preferences.edit();
                edit.putString("get_txt_name", CallerTune_Act_FunnyPrefix.this.nameEditText.getText().toString().trim());
                edit.putString("get_txt_prefix", CallerTune_Act_FunnyPrefix.this.prefixEditText.getText().toString().trim());
                // commit() writes synchronously, so the values are stored before the next screen
                // is started on this thread.
                edit.commit();
                edit.apply();

                // With ads off or a frequency of 0, the next screen opens with no ad.
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_FunnyPrefix.this) != 0) {
                    try {
                        // Count down the stored click counter; an interstitial is shown when it is a multiple of the frequency
                        int ad_show_or_no = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_FunnyPrefix.this);
                        int ad_showevery = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_FunnyPrefix.this);
                        // Worked cycle with a frequency of 3: a counter of 3 shows the ad and
                        // saves 2; 2 saves 1 and navigates; 1 reaches 0, resets to 3 and
                        // navigates.
                        if (ad_show_or_no % ad_showevery == 0) {


                            // The counter is decremented before the ad is requested, so a later
                            // click with a non-multiple counter takes the navigation branch.
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no - 1, CallerTune_Act_FunnyPrefix.this);
                            // The spinner must exist before the load starts, because the load
                            // callbacks are what dismiss it.
                            CallerTune_Act_FunnyPrefix.this.ad_dial();
                            CallerTune_Act_FunnyPrefix.this.loadGoogleInterstitialAd();

                        } else {
                            // When the decrement reaches 0 the counter is reset to the frequency.
                            // This makes the next click a multiple again and shows an ad.
                            int i = ad_show_or_no - 1;
                            if (i == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_showevery, CallerTune_Act_FunnyPrefix.this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(i, CallerTune_Act_FunnyPrefix.this);
                            }
                            Intent intent = new Intent(CallerTune_Act_FunnyPrefix.this, CallerTune_Act_FunnyPosfix.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CallerTune_Act_FunnyPrefix.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Intent intent = new Intent(CallerTune_Act_FunnyPrefix.this, CallerTune_Act_FunnyPosfix.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CallerTune_Act_FunnyPrefix.this.startActivity(intent);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.llBackMain)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 is handled here. If any permission in it comes back as
        // PERMISSION_DENIED, the screen is closed. grantResults is read at the same indexes
        // as permissions.
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                finish();
            }
        }
    }

    /**
     * Shows a non-cancellable spinner and keeps it in progressHud, where the interstitial load
     * callbacks find and dismiss it.
     */
    public void ad_dial() {
        this.progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

    }

    /**
     * Binds each entry of prefixes to a row inflated from the callertune_dial_postfix layout.
     * Every row gets its own click listener, which receives this adapter, the row position and the
     * row's prefix text.
     */
    public final class PrefixlistAdapter extends RecyclerView.Adapter {
        public final CallerTune_Act_FunnyPrefix activity = CallerTune_Act_FunnyPrefix.this;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView checkedText;
            public ArrayList<Integer> backgroundDrawables;
            public LinearLayout postfixLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.checkedText = itemView.findViewById(R.id.checkedTextView);
                this.postfixLayout = itemView.findViewById(R.id.lin_postfix);

                // Indexes are fixed. 0 (white) is for even unselected rows, 1 (yellow) for odd
                // unselected rows, and 2 (green) for the PrefixPos row.
                this.backgroundDrawables = new ArrayList<>();
                this.backgroundDrawables.add(R.drawable.list_trans_white);
                this.backgroundDrawables.add(R.drawable.list_trans_yellow);
                this.backgroundDrawables.add(R.drawable.list_trans_green);
            }
        }

        @NonNull
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.callertune_dial_postfix, parent, false));
        }

        public final int getItemCount() {
            return prefixes.length;
        }

        /**
         * Every branch sets text colour, background and checked state, so a recycled row never
         * keeps the look of its previous position. With PrefixPos 1, row 0 "None" gets white, row
         * 1 "Hey" gets green text, the green background and a check, row 2 "Hi" gets white, and
         * row 3 gets yellow.
         */
        @SuppressLint("RecyclerView")
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            ViewHolder viewHolder = (ViewHolder) holder;
            String prefix = prefixes[position];
            viewHolder.checkedText.setText(prefix);

            CheckedTextView checkedTextView = viewHolder.checkedText;
            boolean selected = false;
            if (position != PrefixPos) {
                checkedTextView.setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgroundDrawables.get(0));
                } else {
                    viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgroundDrawables.get(1));
                }
            } else {
                checkedTextView.setTextColor(getResources().getColor(R.color.green));
                selected = true;
                viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgroundDrawables.get(2));
            }
            checkedTextView.setChecked(selected);
            // The position is captured when the row is bound. Because the prefix list never
            // changes size, it stays valid for that row.
            viewHolder.checkedText.setOnClickListener(new PrefixItemClickListener(this, position, prefix));
        }
    }

    /**
     * The text-to-speech init status is not acted on.
     */
    @Override
    public void onInit(int status) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Carries a reference to this activity into the interstitial's full-screen content callback.
     */
    public static final class FunnyPrefixHolder {
        public final CallerTune_Act_FunnyPrefix activity;

        public FunnyPrefixHolder(CallerTune_Act_FunnyPrefix activity) {
            this.activity = activity;
        }
    }
}
