/*
 * Lets the user pick or type a spoken postfix phrase, saves it to the default shared preferences,
 * and opens the save screen, sometimes after an interstitial ad. A one-column list shows the
 * preset phrases. The row whose index equals PostfixPos is drawn checked and green, and the edit
 * box starts with the text of row 3. Tapping play saves the trimmed text, then a stored countdown
 * decides whether to show a wait spinner and load an ad or to go straight on. The ad load
 * callbacks share the progressHud and interstitialAd fields with the click handler, and a failed
 * load opens the save screen itself.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;

import java.util.ArrayList;

public class CallerTune_Act_PosfixRing extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Index of the highlighted row in postfixTexts. It starts at 3, "Your phone is ringing", which
     * matches the default text set in onCreate. The clear button sets it to -1, which matches no
     * position, so no row is highlighted.
     */
    public int PostfixPos = 3;
    public CallerTune_FileEditText postfixEditText;
    public RecyclerView postfixList;
    public LayoutInflater inflater;
    public SharedPreferences prefs;
    public LinearLayout playButton, clearButton;
    public KProgressHUD progressHud;
    public AdManagerInterstitialAd interstitialAd;
    /**
     * Adapter positions index straight into this array, and its length is the row count. Entry 0,
     * "None", is shown and bound like any other row.
     */
    public String[] postfixTexts = {
            "None",
            "Your Phone is ringing , please answer the phone",
            "please answer the phone",
            "Your phone is ringing",
            "Please pick up call",
            "Someone is calling you, take your phone",
            "Please receive your call",
            "Please check your phone, Call is receiving",
            "Your phone is ringing please take a look",
            "Someone is calling you, pick up the phone",
            "Your phone is ringing, Please pick the phone",
            "Someone is calling you",
            "Please receive my call",
            "I am your Girlfriend. Pick up the call",
            "I am your Boyfriend. Pick up the call",
            "I am your Husband. Pick up the call",
            "I am your Love. Pick up the call",
            "I am your Wife. Pick up the call",
            "I am your Mother. Pick up the call",
            "I am your Father. Pick up the call",
            "I am your Grand Father. Pick up the call",
            "I am your Grand Mother. Pick up the call",
            "I am your Sister. Pick up the call",
            "I am your Brother. Pick up the call",
            "I am your Friend. Pick up the call",
            "I am your Dad. Pick up the call",
            "I am your Mom. Pick up the call",
            "I am your Teacher. Pick up the call",
            "Hey Son, pick up my call",
            "Hey Daughter, pick up my call",
            "Hey Sister, pick up my call",
            "Hey Brother, pick up my call",
            "is calling you",
            "is online waiting for you to answer his call",
            "jee apko call kar rahe hai",
            "jee is calling you",
            "is waiting for you, please attend the call",
            "needs your advice, please lift the call",
            "is waiting for you to answer her call"
    };

    /**
     * Takes the ad unit id from CallerTune_Ads_Pref. Callers show the spinner first through
     * ad_dial, and both callbacks dismiss it and set progressHud to null so it is not dismissed
     * twice.
     */
    public void loadGoogleInterstitialAd() {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        // The callback parameter hides the field of the same name, so the
                        // qualified this is needed to store the ad on the activity.
                        CallerTune_Act_PosfixRing.this.interstitialAd = interstitialAd;

                        if (CallerTune_Act_PosfixRing.this.interstitialAd != null) {
                            if (progressHud != null) {
                                progressHud.dismiss();
                                progressHud = null;
                            }
                            interstitialAd.show(CallerTune_Act_PosfixRing.this);
                        }

                        // Dismissing the ad, or a failed show, moves on to the save screen.
                        // Without this callback the user returns to this screen after the ad.
                        interstitialAd.setFullScreenContentCallback(new PosfixRingAdCallback(new PosfixRingHolder(CallerTune_Act_PosfixRing.this)));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The anonymous callback has no field of this name, so this clears the
                        // activity's interstitialAd.
                        interstitialAd = null;

                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }

                        // On a failed load the user still goes on to the save screen.
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing save screen forward and
                        // closes any activities above it instead of stacking a second copy.
                        Intent intent = new Intent(CallerTune_Act_PosfixRing.this, CallerTune_Act_Save_Ring.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar in sticky immersive mode, so a swipe brings the bar back only
        // for a moment.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.callertune_act_posfixring);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = LayoutInflater.from(this);

        if (CallerTune_Ads_Pref.isActive_adMob) {
            // Any exception from the native ad setup is swallowed, so the rest of the screen still
            // gets built.
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "SMALL");
            } catch (Exception e) {
            }
        }

        postfixEditText = (CallerTune_FileEditText) findViewById(R.id.txt_addposfix);
        postfixList = (RecyclerView) findViewById(R.id.rvPostfix);
        playButton = (LinearLayout) findViewById(R.id.btnplay);
        clearButton = (LinearLayout) findViewById(R.id.id_clear);

        postfixEditText.setText("Your phone is ringing");
        // Puts the cursor after the last character of the default text.
        postfixEditText.setSelection(postfixEditText.getText().toString().length());
        postfixEditText.addTextChangedListener(new NoopTextWatcher());

        // A grid with one span lays rows out like a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        postfixList.setHasFixedSize(true);
        postfixList.setLayoutManager(mLayoutManager);
        postfixList.setAdapter(new PostfixlistAdapter());

        clearButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ResourceAsColor"})
            public void onClick(View v) {

                postfixEditText.setText("");
                PostfixPos = -1;
                // A new adapter rebinds every row with PostfixPos at -1, which clears the old
                // green highlight.
                postfixList.setAdapter(new PostfixlistAdapter());
            }
        });

        ((LinearLayout) findViewById(R.id.llBackMain)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text that is only whitespace counts as empty, so nothing is saved.
                if (postfixEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add postfix", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("get_txt_posfix", postfixEditText.getText().toString().trim());
                    // commit writes synchronously, so the phrase is stored before any branch below
                    // starts the next screen.
                    editor.commit();
                    // With ads off or a frequency of 0, the next screen opens with no ad.
                    if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_PosfixRing.this) != 0) {
                        // If reading or saving the counters throws, the exception is swallowed and
                        // the user stays on this screen with no message.
                        try {
                            int ad_show_or_no = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_PosfixRing.this);
                            int ad_showevery = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_PosfixRing.this);
                            // One ad every ad_showevery taps. With both at 3, the ad shows
                            // and 2 is saved. Then 1 is saved. Then 0 wraps back to 3, and the
                            // next tap shows an ad again.
                            if (ad_show_or_no % ad_showevery == 0) {
                                ad_show_or_no--;
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_PosfixRing.this);
                                // The spinner cannot be cancelled, so it stays up until a load
                                // callback dismisses it.
                                ad_dial();
                                loadGoogleInterstitialAd();
                            } else {
                                ad_show_or_no--;
                                if (ad_show_or_no == 0) {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_showevery, CallerTune_Act_PosfixRing.this);
                                } else {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_PosfixRing.this);
                                }
                                // Same navigation as the failed-load path, with CLEAR_TOP reusing
                                // an existing save screen.
                                Intent i = new Intent(CallerTune_Act_PosfixRing.this, CallerTune_Act_Save_Ring.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Intent i = new Intent(CallerTune_Act_PosfixRing.this, CallerTune_Act_Save_Ring.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }


            }
        });

    }

    /**
     * The status from text-to-speech setup is ignored.
     */
    @Override
    public void onInit(int status) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request 101, each denied permission finishes the activity, and granted ones need no
        // action. Other request codes go to the default handling.
        switch (requestCode) {
            case 101: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the spinner in progressHud so the ad load callbacks can dismiss it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads PostfixPos and postfixTexts from the enclosing activity on every bind, so changing
     * PostfixPos shows up only after rows are bound again.
     */
    public final class PostfixlistAdapter extends RecyclerView.Adapter {
        public final CallerTune_Act_PosfixRing activity = CallerTune_Act_PosfixRing.this;

        public PostfixlistAdapter() {
        }

        public int getItemCount() {
            return postfixTexts.length;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    inflater.inflate(R.layout.callertune_dial_postfix, parent, false));
        }

        /**
         * Each bind colours the row again, because recycled holders keep the colours of their last
         * row. Rows that are not selected alternate by parity: position 4 gets list_trans_white
         * and position 5 gets list_trans_yellow. The selected row gets green text and
         * list_trans_green.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holderT, @SuppressLint({"RecyclerView"}) int position) {
            ViewHolder holder = (ViewHolder) holderT;
            CheckedTextView tv = holder.checkedText;
            final String text = postfixTexts[position];
            tv.setText(text);
            boolean status;
            if (position != PostfixPos) {
                status = false;
                tv.setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    holder.container.setBackgroundResource(holder.backgroundDrawables.get(0));
                } else {
                    holder.container.setBackgroundResource(holder.backgroundDrawables.get(1));
                }
            } else {
                status = true;
                tv.setTextColor(getResources().getColor(R.color.green));
                holder.container.setBackgroundResource(holder.backgroundDrawables.get(2));
            }
            tv.setChecked(status);
            // A new listener is made on each bind, carrying this row's position and text.
            holder.checkedText.setOnClickListener(new PostfixItemClickListener(this, position, text));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView checkedText;
            public LinearLayout container;
            /**
             * Index 0 is white, 1 is yellow and 2 is green, matching the order in drawableIds
             * below. onBindViewHolder picks a background by these indices.
             */
            public ArrayList<Integer> backgroundDrawables;

            public ViewHolder(View parent) {
                super(parent);
                checkedText = (CheckedTextView) parent.findViewById(R.id.checkedTextView);
                container = (LinearLayout) parent.findViewById(R.id.lin_postfix);
                int[] drawableIds = new int[]{
                        R.drawable.list_trans_white,
                        R.drawable.list_trans_yellow,
                        R.drawable.list_trans_green,

                };
                backgroundDrawables = new ArrayList();
                for (int drawableId : drawableIds) {
                    backgroundDrawables.add(drawableId);
                }

            }
        }
    }

    /**
     * Carries the activity reference into PosfixRingAdCallback when the loaded ad's full-screen
     * callback is set.
     */
    public static final class PosfixRingHolder {
        public final CallerTune_Act_PosfixRing activity;

        public PosfixRingHolder(CallerTune_Act_PosfixRing activity) {
            this.activity = activity;
        }
    }
}
