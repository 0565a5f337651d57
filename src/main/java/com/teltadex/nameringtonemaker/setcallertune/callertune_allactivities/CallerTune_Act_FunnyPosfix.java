/*
 * Collects a celebrity name and a postfix phrase for a name ringtone, then hands them to
 * CallerTune_Act_Save_Ring. Two edit fields start with defaults. A postfix list sits on screen and
 * a celebrity list opens in a dialog; both are single-column RecyclerViews whose adapters
 * highlight the row at PostfixPos or CelebirtyPos and give each row a click listener. The play
 * button checks that both fields are non-blank, saves them to default SharedPreferences, and
 * either opens the next screen at once or, by a stored countdown, shows a progress HUD and loads
 * an interstitial. PosfixAdLoadCallback then dismisses the HUD and shows the ad, or opens the next
 * screen if loading fails.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileConst;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;

import java.util.ArrayList;

/**
 * OnInitListener is implemented, but onInit below ignores its status.
 */
public class CallerTune_Act_FunnyPosfix extends AppCompatActivity implements TextToSpeech.OnInitListener {
    public CallerTune_Act_FunnyPosfix activity;
    public AdManagerInterstitialAd interstitialAd;
    /**
     * Row of celebrityNames that CelebritylistAdapter draws as selected; 0 is "None", which
     * matches the default text onCreate puts in celebNameField.
     */
    public int CelebirtyPos = 0;
    public CallerTune_FileEditText celebNameField, postfixField;
    public Dialog celebDialog;
    /**
     * Row of postfixItems that PostfixlistAdapter draws as selected; 3 is "Your phone is ringing",
     * the default text onCreate puts in postfixField. The clear button sets it to -1, which no row
     * position can equal, so no row is highlighted.
     */
    public int PostfixPos = 3;
    public KProgressHUD progressHud;
    public LayoutInflater inflater;
    public LinearLayout playButton, clearButton, celebNameButton;
    public RecyclerView postfixList;
    public SharedPreferences prefs;
    /**
     * Index 0 is "None"; choosing it puts "None" in postfixField, which Save_Ring reads as no
     * postfix.
     */
    public String[] postfixItems = new String[]{
            "None",
            "Your Phone is ringing , please answer the phone",
            "please answer the phone",
            "Your phone is ringing", "Please pick up call", "Someone is calling you, take your phone",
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
     * Index 0 is "None", matching the starting value of CelebirtyPos and the default text in
     * celebNameField.
     */
    public String[] celebrityNames = new String[]{
            "None",
            "Modi",
            "Obama",
            "Messi",
            "Smith",
            "Rajnikant",
            "Ronaldo",
            "Trump",
            "Nadal",
            "Dhoni",
            "Beiber",
            "Lopez",
            "Rihanna",
            "Bezos",
            "Zuckerberg",
            "Ambani",
            "Nadella",
            "Federer",
            "Beckham",
            "Yogi",
            "Rajamouli",
            "Bolt",
            "Kohli",
            "Jackson",
            "Adani",
            "Bachchan",
            "Neymar"
    };

    /**
     * Loading is asynchronous: the result reaches PosfixAdLoadCallback, which either shows the ad
     * or, on failure, opens the next screen. The ad unit id comes from CallerTune_Ads_Pref.
     */
    public void loadGoogleInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest,
                new PosfixAdLoadCallback());
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Immersive sticky mode hides the navigation bar; a swipe shows it only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_funnyposfix);
        this.activity = this;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = LayoutInflater.from(this);
        // Any exception from building the native ad is dropped, so the rest of the screen is still
        // set up.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "SMALL");
            } catch (Exception e) {
            }
        }
        // Views must be looked up before the default texts and listeners below are applied to
        // them.
        this.postfixField = findViewById(R.id.txt_addposfix);
        this.postfixList = findViewById(R.id.rvPostfix);
        this.playButton = findViewById(R.id.btnplay);
        this.clearButton = findViewById(R.id.id_clear);
        this.celebNameField = findViewById(R.id.txt_addcelebname);
        this.celebNameButton = findViewById(R.id.id_celebname);
        celebNameField.setText("None");
        // Moves the cursor to the end of the default text.
        celebNameField.setSelection(celebNameField.getText().toString().length());
        postfixField.setText("Your phone is ringing");
        postfixField.setSelection(postfixField.getText().toString().length());
        // The watchers are attached after the default texts are set, so those initial setText
        // calls do not reach them.
        postfixField.addTextChangedListener(new PostfixTextWatcher());
        celebNameField.addTextChangedListener(new CelebrityTextWatcher());
        // A grid with a span count of 1 lays the phrases out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(CallerTune_Act_FunnyPosfix.this, 1, RecyclerView.VERTICAL, false);
        postfixList.setHasFixedSize(true);
        postfixList.setLayoutManager(layoutManager);
        postfixList.setAdapter(new PostfixlistAdapter());
        // Empties the postfix text and sets PostfixPos to -1. A fresh adapter then rebinds every
        // row without a highlight. After this, play shows "Please add postfix" until text is
        // entered again.
        clearButton.setOnClickListener(view -> {
            postfixField.setText("");
            PostfixPos = -1;
            postfixList.setAdapter(new PostfixlistAdapter());
        });
        ((LinearLayout) findViewById(R.id.llBackMain)).setOnClickListener(view -> onBackPressed());
        playButton.setOnClickListener(view -> {
            // The celebrity name is checked before the postfix, so with both blank only the
            // celebrity message appears. Text made only of spaces counts as empty because of trim.
            if (celebNameField.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please add celebrity name", Toast.LENGTH_SHORT).show();
            } else if (postfixField.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please add postfix", Toast.LENGTH_SHORT).show();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                // Both values are stored trimmed. apply writes them to disk in the background, but
                // the in-memory preferences already hold the new values when the next screen
                // starts.
                editor.putString("get_celeb_name", celebNameField.getText().toString().trim()); // value to store
                editor.putString("get_txt_posfix", postfixField.getText().toString().trim()); // value to store
                editor.apply();
                // With ads off or a frequency of 0, the next screen opens with no ad.
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_FunnyPosfix.this) != 0) {
                    try {
                        // ad_show_or_no is a stored countdown and ad_showevery is the frequency.
                        // Example with a frequency of 3 and a stored 3: 3 % 3 == 0, so 2 is saved
                        // and the ad path runs. On the next press, 2 % 3 != 0, so 1 is saved and
                        // the next screen opens. On the press after that, 1 - 1 is 0, so 3 is
                        // saved again. The ad therefore comes on every third press.
                        int ad_show_or_no = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_FunnyPosfix.this);
                        int ad_showevery = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_FunnyPosfix.this);
                        if (ad_show_or_no % ad_showevery == 0) {
                            int i = ad_show_or_no - 1;
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(i, CallerTune_Act_FunnyPosfix.this);
                            // The HUD goes up before the load starts; PosfixAdLoadCallback
                            // dismisses it. On this path the next screen is not opened here but
                            // only from the callback.
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            int i = ad_show_or_no - 1;
                            if (i == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_showevery, CallerTune_Act_FunnyPosfix.this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(i, CallerTune_Act_FunnyPosfix.this);
                            }
                            Intent intent = new Intent(CallerTune_Act_FunnyPosfix.this, CallerTune_Act_Save_Ring.class);
                            // CLEAR_TOP means that if a CallerTune_Act_Save_Ring is already in the
                            // task, the activities above it are removed and that instance is
                            // reused rather than stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Intent intent = new Intent(CallerTune_Act_FunnyPosfix.this, CallerTune_Act_Save_Ring.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // button Celebrity
        celebNameButton.setOnClickListener(view -> {
            // A new dialog and adapter are built on every click, so the list always reflects the
            // current CelebirtyPos.
            celebDialog = new Dialog(activity);
            // The no-title feature must be requested before setContentView.
            celebDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            celebDialog.setContentView(R.layout.callertune_dial_prefix);
            // Taps outside the dialog do not close it; the close icon does, and so does the back
            // key, because the dialog stays cancelable.
            celebDialog.setCanceledOnTouchOutside(false);
            // The dialog takes 90% of the screen width and height stored in CallerTune_FileConst.
            // setLayout is applied after setContentView, so the window already exists.
            celebDialog.getWindow().setLayout((int) (CallerTune_FileConst.screenWidth * 0.9d), (int) (CallerTune_FileConst.screenHeight * 0.9d));
            // The dialog layout reuses the rvPostfix id, but this lookup is scoped to the dialog,
            // so it finds the dialog's own list and not the activity's postfix list.
            RecyclerView celebList = celebDialog.findViewById(R.id.rvPostfix);
            ImageView closeButton = celebDialog.findViewById(R.id.ivRemove);
            GridLayoutManager celebLayoutManager = new GridLayoutManager(CallerTune_Act_FunnyPosfix.this, 1, RecyclerView.VERTICAL, false);
            celebList.setHasFixedSize(true);
            celebList.setLayoutManager(celebLayoutManager);
            celebList.setAdapter(new CelebritylistAdapter());
            celebDialog.show();
            closeButton.setOnClickListener(closeView -> {
                if (celebDialog != null && celebDialog.isShowing()) {
                    celebDialog.dismiss();
                }
            });
        });
    }

    /**
     * Only request code 101 is handled here. A single denied permission
     * closes the screen.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // grantResults lines up index for index with permissions, so each entry is checked against
        // its own permission.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                finish();
            }
        }
    }

    /**
     * The HUD cannot be cancelled by the user. It is kept in progressHud so PosfixAdLoadCallback
     * can dismiss it and set the field back to null.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(CallerTune_Act_FunnyPosfix.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please Wait...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The status is ignored.
     */
    public void onInit(int status) {
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Binds celebrityNames into rows of callertune_dial_postfix and marks the row at CelebirtyPos
     * as selected.
     */
    public final class CelebritylistAdapter extends RecyclerView.Adapter {
        /**
         * Reference to the enclosing activity.
         */
        public final CallerTune_Act_FunnyPosfix funnyPosfix = CallerTune_Act_FunnyPosfix.this;

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate( R.layout.callertune_dial_postfix, parent, false));
        }

        @SuppressLint("ResourceAsColor")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final String item_List = celebrityNames[position];
            holder.title.setText(item_List);
            // Rows are recycled, so both branches set the text colour and the background;
            // otherwise a reused row could keep an earlier highlight. Unselected rows alternate:
            // position 4 gets list_trans_white and position 5 gets list_trans_yellow.
            boolean selected = position == CelebirtyPos;
            CheckedTextView checkedTextView = holder.title;
            if (!selected) {
                checkedTextView.setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    holder.container.setBackgroundResource(holder.backgroundResIds.get(0));
                } else {
                    holder.container.setBackgroundResource(holder.backgroundResIds.get(1));
                }
            } else {

                checkedTextView.setTextColor(getResources().getColor(R.color.green));
                holder.container.setBackgroundResource(holder.backgroundResIds.get(2));
            }
            holder.title.setChecked(selected);
            // The listener gets this adapter, the row position and its text.
            holder.title.setOnClickListener(new CelebrityClickListener(this, position, item_List));
        }

        public int getItemCount() {
            return celebrityNames.length;
        }

        /**
         * The order of backgroundResIds matters. onBindViewHolder uses index 0 for even rows, 1
         * for odd rows and 2 for the selected row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ArrayList<Integer> backgroundResIds = new ArrayList<>();
            public LinearLayout container;
            public CheckedTextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.checkedTextView);
                this.container = itemView.findViewById(R.id.lin_postfix);
                this.backgroundResIds.add(R.drawable.list_trans_white);
                this.backgroundResIds.add(R.drawable.list_trans_yellow);
                this.backgroundResIds.add(R.drawable.list_trans_green);
            }
        }
    }

    /**
     * Same row binding as CelebritylistAdapter, but over postfixItems with PostfixPos as the
     * selected row. It is used for the list placed directly on the activity.
     */
    public final class PostfixlistAdapter extends RecyclerView.Adapter {
        public final CallerTune_Act_FunnyPosfix funnyPosfix = CallerTune_Act_FunnyPosfix.this;

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.callertune_dial_postfix, parent, false));
        }

        @SuppressLint("ResourceAsColor")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final String item_List = postfixItems[position];
            holder.title.setText(item_List);
            // A PostfixPos of -1 after the clear button matches no position, so every row takes
            // the unselected branch.
            boolean selected = position == PostfixPos;
            CheckedTextView checkedTextView = holder.title;
            if (!selected) {
                checkedTextView.setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    holder.container.setBackgroundResource(holder.backgroundResIds.get(0));
                } else {
                    holder.container.setBackgroundResource(holder.backgroundResIds.get(1));
                }
            } else {
                checkedTextView.setTextColor(getResources().getColor(R.color.green));
                holder.container.setBackgroundResource(holder.backgroundResIds.get(2));
            }
            holder.title.setChecked(selected);
            // The listener gets this adapter, the row position and its phrase.
            holder.title.setOnClickListener(new PostfixClickListener(this, position, item_List));


        }

        public int getItemCount() {
            return postfixItems.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ArrayList<Integer> backgroundResIds = new ArrayList<>();
            public LinearLayout container;
            public CheckedTextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.checkedTextView);
                this.container = itemView.findViewById(R.id.lin_postfix);
                this.backgroundResIds.add(R.drawable.list_trans_white);
                this.backgroundResIds.add(R.drawable.list_trans_yellow);
                this.backgroundResIds.add(R.drawable.list_trans_green);
            }
        }
    }

    /**
     * Receives the result of loadGoogleInterstitialAd. On success it shows the ad; on failure it
     * continues to CallerTune_Act_Save_Ring so the play press still moves on.
     */
    public final class PosfixAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final CallerTune_Act_FunnyPosfix funnyPosfix = CallerTune_Act_FunnyPosfix.this;

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
            CallerTune_Act_FunnyPosfix.this.interstitialAd = interstitialAd;
            if (CallerTune_Act_FunnyPosfix.this.interstitialAd != null) {
                // The HUD is dismissed before the ad is shown so it does not sit over the
                // full-screen ad.
                if (CallerTune_Act_FunnyPosfix.this.progressHud != null) {
                    CallerTune_Act_FunnyPosfix.this.progressHud.dismiss();
                    CallerTune_Act_FunnyPosfix.this.progressHud = null;
                }
                CallerTune_Act_FunnyPosfix.this.interstitialAd.show(CallerTune_Act_FunnyPosfix.this);
            }
            // PosfixAdListener is built with this callback object and receives the ad's
            // full-screen events.
            interstitialAd.setFullScreenContentCallback(new PosfixAdListener(this));

        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // The failed ad is cleared and the HUD removed before navigating, so nothing is left
            // on screen behind the next activity.
            CallerTune_Act_FunnyPosfix.this.interstitialAd = null;
            if (CallerTune_Act_FunnyPosfix.this.progressHud != null) {
                CallerTune_Act_FunnyPosfix.this.progressHud.dismiss();
                CallerTune_Act_FunnyPosfix.this.progressHud = null;
            }
            Intent intent = new Intent(CallerTune_Act_FunnyPosfix.this, CallerTune_Act_Save_Ring.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CallerTune_Act_FunnyPosfix.this.startActivity(intent);
        }

    }
}
