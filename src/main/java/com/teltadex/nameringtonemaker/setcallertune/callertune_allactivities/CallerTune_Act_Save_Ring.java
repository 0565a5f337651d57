/*
 * Builds a spoken name ringtone from name parts stored in the default SharedPreferences, plays it
 * through text-to-speech in a chosen language, and saves it to an audio file. onCreate reads the
 * prefix, name, celeb and postfix and wires up the language list, volume bar, play, save and clear
 * buttons. Play assembles speechText and speaks it, which sets ringPlayed; save needs ringPlayed,
 * opens the onSave dialog to pick a folder type, and then runs SaveRingtoneTask. That task writes
 * speechText to a file, waits, reads the file's metadata, rescans the folder into the static lists
 * and opens CallerTune_Act_Music_Play, either directly or after an interstitial ad chosen by a
 * stored counter. speechText, ringType, musicPath, fileType, languageIndex and PostfixPos are
 * shared between these steps.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_MusicItem;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileEditText;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CallerTune_Act_Save_Ring extends AppCompatActivity
        implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener{

    public TextToSpeech textToSpeech;
    public TextView langText;
    public RecyclerView languageList;
    public LinearLayout playButton,saveButton,clearButton;
    /**
     * Row labels for the language list; each index must line up with the languageIndex branch in
     * the play handler, so 0 is Locale.US and 8 is Locale.CHINESE.
     */
    public String[] languageLabels = {"US (English)",
                            "Canada",
                            "Germany", "Japanese",
                            "Korean",  "UK (English)",
                            "Italy","French","Chinese",};
    /**
     * Row that PostfixlistAdapter draws as selected; 0 matches the initial "US" label.
     */
    public int PostfixPos=0;
    /**
     * Folder name handed to SaveRingtoneTask; the default matches spinner index 0.
     */
    public String fileType="Musics";
    public ArrayList<String> fileTypeItems;
    public String celebName,ringName,prefix,postfix;
    /**
     * Gate for saving: set by the play button and cleared whenever langText's text changes, so a
     * language change forces a replay before a save.
     */
    public boolean ringPlayed=false;
    public int languageIndex=0;
    /**
     * Filled by the play handler and read again by SaveRingtoneTask, so the saved file holds the
     * text that was last played.
     */
    public StringBuilder speechText = new StringBuilder();
    public SharedPreferences prefs;
    /**
     * Static lists filled by loadRingFiles; al_myring_data is cleared and rebuilt on each scan.
     */
    public static File[] allRingFiles;
    public static ArrayList<CallerTune_Method_MusicItem> al_myring_data = new ArrayList<>();
    public LayoutInflater inflater;
    public SeekBar volumeSeekBar;
    /**
     * Set by the SaveRingtoneTask constructor and reused for the player intent extras, including
     * in the ad callbacks.
     */
    public String ringType;
    /**
     * Set in onRingtoneReady; the ad-failure callback reads it later to build the player intent.
     */
    public String musicPath;
    public AdManagerInterstitialAd interstitialAd;
    /**
     * Spinner shown by ad_dial and dismissed, then nulled, by the interstitial load callbacks.
     */
    public KProgressHUD progressHud;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_saveringtone);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = LayoutInflater.from(this);

        ringName=prefs.getString("get_txt_name", "");
        prefix=prefs.getString("get_txt_prefix", "");
        // A stored value of "None" becomes empty, so the play handler leaves that part out of the
        // spoken text.
        if (prefix != null && prefix.equalsIgnoreCase("None")) {
            prefix="";
        }
        postfix=prefs.getString("get_txt_posfix", "");
        if (postfix != null && postfix.equalsIgnoreCase("None")) {
            postfix="";
        }
        celebName=prefs.getString("get_celeb_name", "");
        if (celebName != null && celebName.equalsIgnoreCase("None")) {
            celebName="";
        }
        if (CallerTune_Ads_Pref.isActive_adMob){
            // Any failure while loading the native ad is swallowed, so the screen still works
            // without it.
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this,"SMALL");
            }catch (Exception es){

            }
        }
        // The activity is its own init listener; onInit runs later and finishes the engine setup.
        textToSpeech = new TextToSpeech(this, this);

        langText = findViewById(R.id.txt_lang);
        languageList = findViewById(R.id.rvPostfix);
        playButton = findViewById(R.id.btnplay);
        saveButton = findViewById(R.id.btnsave);
        volumeSeekBar = findViewById(R.id.seekBarVolume);
        clearButton = findViewById(R.id.id_clear);

        // Starts in step with languageIndex 0 and PostfixPos 0.
        langText.setText("US");
        GridLayoutManager languageLayoutManager = new GridLayoutManager(CallerTune_Act_Save_Ring.this, 1, RecyclerView.VERTICAL, false);
        languageList.setHasFixedSize(true);
        languageList.setLayoutManager(languageLayoutManager);
        languageList.setAdapter(new PostfixlistAdapter());


        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The seek bar runs 0-100 over the music stream's 0..max volume
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the current volume to a percentage, truncated; for example, volume 7 of max 15
        // gives 700 / 15 = 46.67, so progress 46.
        volumeSeekBar.setProgress((int)((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / (float) maxVolume));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps seek bar 0-100 back to a volume of 0..max, truncated. For example, with a
                // max of 15, progress 50 gives 750, then 7.5, then volume 7.
                float volumeNum = (maxVolume * progress);
                float volumeNum2 = volumeNum / 100F;
                // Makes the hardware volume keys act on the music stream as well.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volumeNum2, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        langText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any text change clears the played flag, so save asks for a replay.
                ringPlayed=false;
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // Resets the label, the selected row and the language to the first entry; the new
                // adapter redraws the highlight on row 0.
                langText.setText("US");
                PostfixPos=0;
                languageIndex=0;
                languageList.setAdapter(new PostfixlistAdapter());
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the name checks; the save handler still rejects an empty
                // name on its own.
                ringPlayed=true;
                if(!ringName.equalsIgnoreCase("")){
                    // Clears the text from the previous play before rebuilding it.
                    speechText.setLength(0);
                    if (!ringName.equalsIgnoreCase("")){
                        if (!prefix.equalsIgnoreCase(""))
                            speechText.append(prefix+" ");
                        // Order is prefix, name, celeb, postfix. Prefix, name and celeb get a
                        // trailing space, so "Mr" + "Ann" gives "Mr Ann ".
                        speechText.append(ringName+" ");
                        if (!celebName.equalsIgnoreCase(""))
                            speechText.append(celebName + " ");
                        // The postfix gets no trailing space; with prefix "Mr", name "Ann", no
                        // celeb and postfix "calling", the text is "Mr Ann calling".
                        if (!postfix.equalsIgnoreCase(""))
                            speechText.append(postfix);

                        if (textToSpeech != null) {
                            // Picks the locale by index in languageLabels order; an index outside
                            // 0–8 leaves the engine's current language unchanged.
                            if(languageIndex ==0){
                                textToSpeech.setLanguage(Locale.US);
                            }else if(languageIndex ==1){
                                textToSpeech.setLanguage(Locale.CANADA);
                            }else if(languageIndex ==2){
                                textToSpeech.setLanguage(Locale.GERMANY);
                            }else if(languageIndex ==3){
                                textToSpeech.setLanguage(Locale.JAPANESE);
                            }else if(languageIndex ==4){
                                textToSpeech.setLanguage(Locale.KOREAN);
                            }else if(languageIndex ==5){
                                textToSpeech.setLanguage(Locale.UK);
                            }else if(languageIndex ==6){
                                textToSpeech.setLanguage(Locale.ITALY);
                            }else if(languageIndex ==7){
                                textToSpeech.setLanguage(Locale.FRENCH);
                            }else if(languageIndex ==8){
                                textToSpeech.setLanguage(Locale.CHINESE);
                            }
                            // QUEUE_FLUSH drops any speech still queued or playing, so repeated
                            // taps restart the phrase.
                            textToSpeech.speak(speechText.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_SHORT).show();
                }

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() rejects a name made only of spaces, which the play handler would still
                // speak.
                if (ringName.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_SHORT).show();
                } else {
                    if (ringPlayed) {
                        // A save is only possible after a play, so speechText is filled.
                        onSave();
                        ringPlayed=true;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please first play ringtone", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ((LinearLayout) findViewById(R.id.llBackMain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop and shutdown release the engine; textToSpeech cannot be used after this.
        if (this.textToSpeech != null) {
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // The listener and pitch are only set once the engine reports success.
        if (status == TextToSpeech.SUCCESS) {
            this.textToSpeech.setOnUtteranceCompletedListener(this);
            this.textToSpeech.setPitch(1.0f);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (this.textToSpeech != null) {
            // Stops any ongoing speech when the screen leaves the foreground.
            this.textToSpeech.stop();
        }
    }
    @Override
    public void onUtteranceCompleted(String utteranceId) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 is handled here. A single denied permission in that result
        // closes the activity.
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
     * One row per languageLabels entry. The selected row is green, and other rows alternate white
     * and yellow by even or odd position.
     */
    public final class PostfixlistAdapter extends RecyclerView.Adapter<PostfixlistAdapter.ViewHolder> {
        public final CallerTune_Act_Save_Ring owner = CallerTune_Act_Save_Ring.this;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView title;
            public ArrayList<Integer> backgrounds;
            public LinearLayout postfixLayout;
            public ViewHolder(View itemView) {
                super(itemView); 
                title = itemView.findViewById(R.id.checkedTextView);
                postfixLayout = itemView.findViewById(R.id.lin_postfix);
                // A list is built for each holder; onBindViewHolder picks entries by index 0, 1 or
                // 2.
                backgrounds = new ArrayList<>();
                backgrounds.add(R.drawable.list_trans_white);
                backgrounds.add(R.drawable.list_trans_yellow);
                backgrounds.add(R.drawable.list_trans_green);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.callertune_dial_postfix, parent, false);

            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            // The position indexes languageLabels directly; getItemCount returns its length, so
            // the index stays in range.
            final String label = languageLabels[position];
            viewHolder.title.setText(label);
            // With PostfixPos 0, row 0 is green and checked, row 1 is yellow and row 2 is white.
            if(position==PostfixPos){
                viewHolder.title.setTextColor(getResources().getColor(R.color.green));
                viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgrounds.get(2));
                viewHolder.title.setChecked(true);
            }else {
                viewHolder.title.setTextColor(getResources().getColor(R.color.white));
                if (position % 2 == 0) {
                    viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgrounds.get(0));
                } else {
                    viewHolder.postfixLayout.setBackgroundResource(viewHolder.backgrounds.get(1));
                }
                viewHolder.title.setChecked(false);
            }

            // Each bind sets a new listener that carries this adapter, the row's label and its
            // position.
            viewHolder.title.setOnClickListener(new SaveRingLanguageClickListener(this, label, position));
        }

        @Override
        public int getItemCount() {
            return languageLabels.length;
        }
    }

    public void onSave() {
        // The dialog cannot be cancelled, so only its Cancel or Save buttons close it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.callertune_dial_savefile);
        dialog.setCancelable(false);

        // The spinner shows singular labels; the selection listener turns them into the plural
        // folder names.
        fileTypeItems = new ArrayList<>();
        fileTypeItems.add("Music");
        fileTypeItems.add("Alarm");
        fileTypeItems.add("Notification");
        fileTypeItems.add("Ringtone");
        CallerTune_FileEditText fileName = dialog.findViewById(R.id.edt_fileName);
        // The file-name field is hidden; SaveRingtoneTask builds the name from ringName and a
        // timestamp.
        fileName.setVisibility(View.GONE);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileTypeItems);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner fileTypeSpinner = dialog.findViewById(R.id.spinner_fileType);
        fileTypeSpinner.setAdapter(arrayAdapter);
        fileTypeSpinner.setSelection(0);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);

        fileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Maps spinner index to folder name in the order the items were added, for example
                // 1 gives "Alarms".
                if(i==0){
                    fileType="Musics";
                }else if(i==1){
                    fileType="Alarms";
                }else if(i==2){
                    fileType="Notifications";
                }else if(i==3){
                    fileType="Ringtones";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnCancel.setOnClickListener(new DismissDialogListener(dialog));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the task shows its own progress dialog in
                // onPreExecute.
                dialog.dismiss();
                 // ringType is set from fileType when the task is constructed, before it runs.
                 new SaveRingtoneTask(fileType).execute();
            }
        });
        dialog.show();
    }

    public static String formatSize(long size) {
        // Zero or negative sizes return "0 B" without taking a logarithm.
        if (size <= 0) {
            return "0 B";
        }
        // Picks the 1024-based unit by whole powers; for example, 1536 gives log1024 ≈ 1.06, so 1,
        // then 1536 / 1024 = 1.5, giving "1.5 KB", while 500 gives "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }

    /**
     * Runs in this order: onPreExecute shows a progress dialog, doInBackground writes the
     * synthesized file, and onPostExecute waits 3 seconds before PostSaveRunnable reads the file
     * and moves on to the player.
     */
    public final class SaveRingtoneTask extends AsyncTask {
        public String filePath;
        public File file;
        public ProgressDialog progressDialog = null;

        public SaveRingtoneTask(String title) {
            // Writes the activity's ringType, which the later intents use as "str_type".
            ringType = title;
            Log.d("str_title", " " + ringType);
        }

        @SuppressLint("WrongThread")
        @Override
        public final Object doInBackground(Object[] params) {
            try {
                String directory = CallerTune_FileMethods.App_getMainDirectoryV30(CallerTune_Act_Save_Ring.this, ringType);
                // mkdir creates only the last folder level, and its result is not checked.
                File file = new File(directory);
                if (!file.exists()) {
                    file.mkdir();
                }
                HashMap<String, String> hashMap = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append(file);
                sb.append("/");
                // With name "Ann" and millis 123, the path ends in "ann123_my_name_ringtone.mp3".
                sb.append(ringName.toLowerCase());
                sb.append(System.currentTimeMillis());
                sb.append("_my_name_ringtone.mp3");
                filePath = sb.toString();
                File ringFile = new File(filePath);
                if (!ringFile.exists()) {
                    // Creates an empty file; the speech engine then writes the audio into that
                    // path.
                    ringFile.createNewFile();
                }
                hashMap.put("utteranceId", speechText.toString());
                // Uses the HashMap overload, with the spoken text as the utterance id.
                textToSpeech.synthesizeToFile(speechText.toString(), hashMap, filePath);
                // Both paths return null, so onPostExecute cannot tell success from failure.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        
        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The delayed step runs only while the progress dialog is still showing; that dialog
            // cannot be cancelled.
            if (progressDialog != null && progressDialog.isShowing()) {
                // Runs on the UI thread, so the Handler posts back to it after a 3-second wait.
                new Handler().postDelayed(new PostSaveRunnable(), 3000);
            }
        }

        public final class PostSaveRunnable implements Runnable {
            PostSaveRunnable() {
            }

            @Override
            public final void run() {
                try {
                    progressDialog.dismiss();

                    file = new File(filePath);

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // Throws if the file cannot be read as media, which ends in the read_error
                    // toast.
                    mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
                    final CallerTune_Method_MusicItem mediaItem = new CallerTune_Method_MusicItem();

                    mediaItem.setType("abc");
                    mediaItem.setUri(Uri.fromFile(file));
                    mediaItem.setPath(file.getAbsolutePath());
                    mediaItem.setTitle(file.getName());
                    mediaItem.setSize(formatSize(file.length()));
                    // The value is treated as milliseconds. A null or non-numeric value throws,
                    // which skips onRingtoneReady and reports the read error.
                    long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mediaMetadataRetriever.release();
                    // Splits the milliseconds into parts; for example, 125000 ms gives hours 0,
                    // minutes 2, seconds 5, so "02:05", while 3725000 ms gives "01:02:05".
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                    long hours = TimeUnit.MILLISECONDS.toHours(duration);
                    if (hours <= 0) {
                        mediaItem.setDuration(String.format("%02d:%02d", minutes, seconds));
                    } else {
                        mediaItem.setDuration(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    }
                    // Rescans the chosen folder, which also rebuilds al_myring_data.
                    allRingFiles = loadRingFiles(outerActivity().ringType);
                    // hh with the a marker gives a 12-hour clock with AM or PM.
                    mediaItem.setDate(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(new Date(file.lastModified())));
                    try {
                        // Its own catch keeps a failure here from showing the read error.
                        onRingtoneReady(mediaItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CallerTune_Act_Save_Ring.this, R.string.read_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @SuppressLint("NewApi")
        public final void onRingtoneReady(CallerTune_Method_MusicItem mediaItem) {
            // Stored on the activity so the ad-failure callback can still build the player intent.
            musicPath=mediaItem.getPath();
            // With ads off or a frequency of 0, the player opens with no ad.
            if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_Save_Ring.this) != 0) {
                try {
                    int ad_show_or_no = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_Save_Ring.this);
                    int ad_showevery = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_Save_Ring.this);

                    // The stored counter is decremented on every save; an interstitial is shown when it is a multiple of the frequency
                    if (ad_show_or_no % ad_showevery == 0) {
                        ad_show_or_no=ad_show_or_no-1;
                        CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_Save_Ring.this);
                        // The spinner is shown first; both load callbacks dismiss it.
                        ad_dial();
                        loadGoogleInterstitialAd();
                    } else {
                        ad_show_or_no=ad_show_or_no-1;
                        if(ad_show_or_no==0){
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_showevery, CallerTune_Act_Save_Ring.this);
                        }else {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_Save_Ring.this);
                        }
                        Intent intent = new Intent(CallerTune_Act_Save_Ring.this, CallerTune_Act_Music_Play.class);
                        // Only the file name is passed; the type extra tells the player which
                        // folder it is in.
                        intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(musicPath).getFileName().toString());
                        intent.putExtra("str_type", ringType);
                        startActivity(intent);

                    }
                } catch (Exception e) {

                }
            } else {
                Intent intent = new Intent(CallerTune_Act_Save_Ring.this, CallerTune_Act_Music_Play.class);
                intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(musicPath).getFileName().toString());
                intent.putExtra("str_type", ringType);
                startActivity(intent);
            }
        }

        public final File[] loadRingFiles(String title) {
            try {
                // The shared list is cleared before the scan, so it holds only this folder's
                // files.
                al_myring_data.clear();
                File file = new File(CallerTune_FileMethods.App_getMainDirectoryV30(CallerTune_Act_Save_Ring.this, title));
                if (file.exists()) {
                    // If the folder is missing, allRingFiles keeps its earlier value, and a null
                    // there ends in the outer catch returning null.
                    allRingFiles = file.listFiles(new AudioFileFilter());
                }
                for (int i = 0; i < allRingFiles.length; i++) {
                    // A file that fails to read or parse is skipped, and the scan goes on.
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(CallerTune_Act_Save_Ring.this, Uri.fromFile(allRingFiles[i]));
                        CallerTune_Method_MusicItem mediaItem = new CallerTune_Method_MusicItem();
                        mediaItem.setType("abc");
                        mediaItem.setUri(Uri.fromFile(allRingFiles[i]));
                        mediaItem.setPath(allRingFiles[i].getAbsolutePath());
                        mediaItem.setTitle(allRingFiles[i].getName());
                        mediaItem.setSize(formatSize(allRingFiles[i].length()));
                        long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        mediaMetadataRetriever.release();
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                        long hours = TimeUnit.MILLISECONDS.toHours(duration);
                        if (hours <= 0) {
                            mediaItem.setDuration(String.format("%02d:%02d", minutes, seconds));
                        } else {
                            mediaItem.setDuration(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                        }
                        mediaItem.setDate(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(new Date(allRingFiles[i].lastModified())));
                        al_myring_data.add(mediaItem);
                    } catch (Exception e) {
                    }
                }
                // Reverses the list relative to the order listFiles returned.
                Collections.reverse(al_myring_data);
                return allRingFiles;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so only
            // the delayed step dismisses it.
            progressDialog = new ProgressDialog(outerActivity());
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        final CallerTune_Act_Save_Ring outerActivity() {
            return CallerTune_Act_Save_Ring.this;
        }
    }

    @SuppressLint("NewApi")
    public void loadGoogleInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id comes from CallerTune_Ads_Pref.
        AdManagerInterstitialAd.load(CallerTune_Act_Save_Ring.this, CallerTune_Ads_Pref.LoadInterstitialString(CallerTune_Act_Save_Ring.this), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        if (interstitialAd != null) {
                            // Closes the ad_dial spinner before the ad covers the screen.
                            if (progressHud != null) {
                                progressHud.dismiss();
                                progressHud = null;
                            }
                            interstitialAd.show(CallerTune_Act_Save_Ring.this);
                        }
                        // Passes the activity, wrapped in SaveRingHolder, to the full-screen
                        // callback.
                        ad.setFullScreenContentCallback(new SaveRingAdCallback(new SaveRingHolder(CallerTune_Act_Save_Ring.this)));
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure, the spinner closes and the player opens anyway, so the user
                        // still reaches it.
                        interstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }
                        Intent intent = new Intent(CallerTune_Act_Save_Ring.this, CallerTune_Act_Music_Play.class);
                        intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(musicPath).getFileName().toString());
                        intent.putExtra("str_type", ringType);
                        startActivity(intent);
                    }
                });
    }

    public void ad_dial() {
        // Stored in progressHud so the interstitial load callbacks can dismiss it; it cannot be
        // cancelled and dims the screen by half.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Wraps the activity so SaveRingAdCallback can reach it.
     */
    public static final class SaveRingHolder {
        public final CallerTune_Act_Save_Ring activity;

        public SaveRingHolder(CallerTune_Act_Save_Ring activity) {
            this.activity = activity;
        }
    }
}
