/*
 * Lists the audio files in one app folder chosen by an intent extra, and lets the user open one in
 * the player or, from a menu, delete it or make it the ringtone, notification or alarm tone.
 * onCreate picks the folder, setData scans it into the static allFiles, and DefaultDataAdapter
 * shows that array reversed, reading each file's metadata as rows bind. A row tap runs
 * nextActivity, whose saved countdown either opens CallerTune_Act_Music_Play or shows a spinner
 * while RingAdLoadCallback loads an interstitial for the path kept in selectedPath. The menu runs
 * showSetAsDialog, which keeps per-path roles in a list stored through tinyDb.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_MusicItem;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_RingData;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileConst;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileTinyDB;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CallerTune_Act_Creation_Ring extends Activity {

    /**
     * Stores the list of path-and-role entries under CallerTune_FileConst.Key_RINGTONE;
     * showSetAsDialog reads it at the start and writes it back before each MediaStore insert.
     */
    public CallerTune_FileTinyDB tinyDb;
    public RecyclerView recyclerView;
    public DefaultDataAdapter adapter;
    /**
     * Static, so it outlives this activity; setData reassigns it on each scan, and when no known
     * extra matches in onCreate it keeps whatever an earlier scan left.
     */
    public static File[] allFiles;
    public LinearLayout backLayout;
    /**
     * Static list that setData clears and refills with one entry per file whose metadata could be
     * read, then reverses.
     */
    public static ArrayList<CallerTune_Method_MusicItem> al_my_data = new ArrayList<>();
    public boolean isInForeGround = false;
    public TextView emptyView;

    /**
     * Full path of the last tapped row, set by nextActivity before any ad load so onAdFailedToLoad
     * can open the player for the same file.
     */
    public String selectedPath;

    /**
     * Spinner created by ad_dial; the load callbacks dismiss it and set it back to null, and their
     * null check keeps a second dismiss from running.
     */
    public KProgressHUD progressHUD;

    /**
     * Set from onAdLoaded and cleared in onAdFailedToLoad.
     */
    public AdManagerInterstitialAd interstitialAd;

    /**
     * Scales a byte count to the largest unit it reaches, from B up to TB, with at most one
     * decimal. Example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, so one group, 1536/1024 = 1.5
     * and "1.5 KB"; zero or negative sizes return "0 B" before the logarithm, which is undefined
     * there.
     */
    public String getFileSize(long size) {
        if (size <= 0)
            return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Casting to int truncates, so 1023 bytes gives group 0 and stays in B, while 1024 gives
        // exactly 1.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Reports true while the active network is connected or connecting; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Starts an asynchronous interstitial load with the unit id held in CallerTune_Ads_Pref;
     * nothing is shown here, since RingAdLoadCallback shows the ad or, on failure, opens the
     * player.
     */
    @SuppressLint("NewApi")
    public void loadGoogleInterstitialAd() {
        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this),
                new AdManagerAdRequest.Builder().build(),
                new RingAdLoadCallback());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation bar in sticky immersive mode, so an edge swipe shows it only for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_creation_ring);


        PreferenceManager.getDefaultSharedPreferences(this);

        // The no-connection dialog does not stop onCreate: the list below still loads behind it.
        if (!isOnline()) {
            final Dialog dialog = new Dialog(CallerTune_Act_Creation_Ring.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Not cancelable, so back or an outside touch does not close it; only the button does,
            // and it restarts CallerTune_Act_AppStart.
            dialog.setCancelable(false);
            final Button btnMore = dialog.findViewById(R.id.btn_try_again);
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent a = new Intent(CallerTune_Act_Creation_Ring.this, CallerTune_Act_AppStart.class);
                    // If CallerTune_Act_AppStart is already in the task, the activities above it,
                    // this one included, are finished rather than a new copy being stacked on top.
                    a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(a);
                }
            });
            dialog.show();
        }


        // The native ad is optional: any exception it throws is swallowed and the screen carries
        // on without it.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "SMALL");
            } catch (Exception e) {}
        }

        recyclerView = findViewById(R.id.rcv_default_list);
        emptyView = (TextView) findViewById(R.id.nodata);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        tinyDb = new CallerTune_FileTinyDB(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        // Extras are tested in a fixed order and the first present one wins; each branch calls
        // setData twice, the test call already assigning allFiles and the second call rescanning
        // the folder and rebuilding al_my_data.
        if (getIntent().hasExtra("alarm")) {
            if (setData("Alarms") != null) {
                // default_from is the folder label later passed to the player as str_type, and it
                // changes only when the scan succeeds.
                CallerTune_FileConst.default_from = "Alarms";
                allFiles = setData("Alarms");
            }
        } else if (getIntent().hasExtra("music")) {
            if (setData("Musics") != null) {
                CallerTune_FileConst.default_from = "Musics";
                allFiles = setData("Musics");
            }
        } else if (getIntent().hasExtra("ringtone")) {
            if (setData("Ringtones") != null) {
                CallerTune_FileConst.default_from = "Ringtones";
                allFiles = setData("Ringtones");
            }
        } else if (getIntent().hasExtra("notification")) {
            if (setData("Notifications") != null) {
                CallerTune_FileConst.default_from = "Notifications";
                allFiles = setData("Notifications");
            }
        } else if (getIntent().hasExtra("record")) {
            if (setData("SoundRecorder") != null) {
                CallerTune_FileConst.default_from = "SoundRecorder";
                allFiles = setData("SoundRecorder");
            }
        }


        // Arrays.asList writes through to the array, so the reverse in the adapter's constructor
        // also reverses allFiles itself.
        adapter = new DefaultDataAdapter(this, Arrays.asList(allFiles));
        recyclerView.setAdapter(adapter);

        // Repeats the visibility choice the adapter constructor made for the same length.
        if (allFiles.length != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }


        // The back row acts like the system back key.
        CallerTune_Act_Creation_Ring.this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CallerTune_Act_Creation_Ring.this.onBackPressed();
            }
        });
    }

    public void onResume() {
        super.onResume();
        isInForeGround = true;
    }

    /**
     * Scans the app folder named by folder for files that AudioFileFilter accepts, stores them in
     * the static allFiles and returns the same array. Files whose duration metadata cannot be read
     * stay in allFiles but get no entry in al_my_data, so the two can differ in length. Returns
     * null only when something outside the per-file loop throws.
     */
    public File[] setData(String folder) {
        try {
            // Cleared first so entries from an earlier folder never mix with this one.
            al_my_data.clear();

            // The + "" concatenation converts the returned value to its string form, which becomes
            // the directory path.
            String strCurrentPath = CallerTune_FileMethods.App_getMainDirectoryV30(this, folder) + "";

            File fDirectory = new File(strCurrentPath);
            // File.listFiles gives no guaranteed order, so the reversals applied later do not
            // mean newest first. A missing folder, or one that can't be listed, lists as empty
            // rather than keeping another folder's files.
            allFiles = fDirectory.listFiles(new AudioFileFilter());
            if (allFiles == null) {
                allFiles = new File[0];
            }

            // Loops over the static field, which the lines above just set, so it sees this
            // folder's files.
            for (int i = 0; i < CallerTune_Act_Creation_Ring.allFiles.length; i++) {
                try {
                    // A fresh retriever per file; if setDataSource throws, the catch below skips
                    // that file.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this, Uri.fromFile(allFiles[i]));

                    CallerTune_Method_MusicItem item = new CallerTune_Method_MusicItem();
                    item.setType("abc");
                    item.setUri(Uri.fromFile(allFiles[i]));
                    item.setPath(allFiles[i].getAbsolutePath());
                    item.setTitle(allFiles[i].getName());
                    item.setSize(getFileSize(allFiles[i].length()));

                    // When a file has no duration key, extractMetadata returns null,
                    // Long.parseLong throws and the file is skipped.
                    String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mediaMetadataRetriever.release();
                    long duration = Long.parseLong(durationText);
                    // Splits milliseconds into hours, minutes within the hour and seconds within
                    // the minute. Example: 3,725,000 ms is 3725 s minus 62 × 60 = 5 s, 62 min
                    // minus 60 = 2 min, and 1 h.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                    long hour = TimeUnit.MILLISECONDS.toHours(duration);
                    // Under an hour the hour field is dropped, so 185,000 ms reads "03:05" and
                    // 3,725,000 ms reads "01:02:05".
                    if (hour <= 0) {
                        item.setDuration(String.format("%02d:%02d", minutes, seconds));
                    } else {
                        item.setDuration(String.format("%02d:%02d:%02d", hour, minutes, seconds));
                    }

                    // hh is the 12-hour clock with the AM/PM marker from a, so a file modified at
                    // 14:05:09 shows 02:05:09 PM.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
                    item.setDate(sdf.format(new Date(allFiles[i].lastModified())));

                    // Only files that got through every step above are added.
                    al_my_data.add(item);
                } catch (Exception e) {
                    // skip files whose metadata cannot be read
                }
            }
            // Reverses al_my_data only; allFiles keeps the order listFiles gave.
            Collections.reverse(al_my_data);
            return allFiles;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a blocking, non-cancellable spinner over a half-dimmed screen while the interstitial
     * loads; progressHUD keeps it so the load callbacks can dismiss it.
     */
    public void ad_dial() {
        progressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();

    }

    /**
     * Rows are built from File objects rather than from al_my_data, so each bind reads the file
     * and its metadata again.
     */
    public class DefaultDataAdapter extends RecyclerView.Adapter<DefaultDataAdapter.ItemViewHolder> {

        public Activity activity;
        /**
         * Replaced by the constructor and again by the delete branch of showSetAsDialog;
         * getItemCount reads its size.
         */
        public List<File> files = new ArrayList<>();

        /**
         * Reverses the given list in place and sets the list or empty-view visibility; with
         * onCreate's list, that reverse also reorders the backing allFiles array.
         */
        public DefaultDataAdapter(Activity activity, List<File> files) {
            this.activity = activity;
            this.files = files;
            Collections.reverse(files);
            if (this.files.size() == 0) {
                CallerTune_Act_Creation_Ring.this.recyclerView.setVisibility(View.GONE);
                CallerTune_Act_Creation_Ring.this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            CallerTune_Act_Creation_Ring.this.recyclerView.setVisibility(View.VISIBLE);
            CallerTune_Act_Creation_Ring.this.emptyView.setVisibility(View.GONE);
        }

        /**
         * Same scaling as the activity's getFileSize; 2,097,152 bytes gives group 2 and "2 MB".
         */
        public String getFileSize(long size) {
            if (size <= 0)
                return "0 B";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // so the row's layout params apply.
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.callertune_adapt_creationringtone, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder viewHolder, final int i) {

            // Metadata is read on every bind, on the UI thread, so rows scrolling back into view
            // reopen their files.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(activity, Uri.fromFile(files.get(i)));
            // The item gathers every field, but only its path is read afterwards, by the menu and
            // row listeners.
            CallerTune_Method_MusicItem item = new CallerTune_Method_MusicItem();
            item.setType("abc");
            item.setUri(Uri.fromFile(files.get(i)));
            item.setPath(files.get(i).getAbsolutePath());
            item.setTitle(files.get(i).getName());
            long size = files.get(i).length();
            item.setSize(getFileSize(size));
            // A file with no duration (which setData skipped) shows as 00:00 rather than failing
            // the bind.
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // release declares a checked IOException here, which the empty catch absorbs so the
            // bind continues.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
            long duration = durationText == null ? 0 : Long.parseLong(durationText);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
            long hour = TimeUnit.MILLISECONDS.toHours(duration);
            if (hour <= 0) {
                item.setDuration(String.format("%02d:%02d", minutes, seconds));
            } else {
                item.setDuration(String.format("%02d:%02d:%02d", hour, minutes, seconds));
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
            item.setDate(sdf.format(new Date(files.get(i).lastModified())));
            viewHolder.titleView.setText(files.get(i).getName());
            // Same hour rule as setData: "MM:SS" under an hour, otherwise "HH:MM:SS".
            if (hour <= 0) {
                viewHolder.durationView.setText(String.format("%02d:%02d", minutes, seconds));
            } else {
                viewHolder.durationView.setText(String.format("%02d:%02d:%02d", hour, minutes, seconds));
            }

            viewHolder.sizeView.setText(getFileSize(size));

            // Changing the default tones needs the write-settings permission, so without it the
            // tap opens the system page for this package instead of the dialog, and the user must
            // tap again after granting.
            viewHolder.menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Settings.System.canWrite(CallerTune_Act_Creation_Ring.this)) {
                        showSetAsDialog(item.getPath());
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
            });

            // i is the position captured at bind time, passed on to nextActivity.
            viewHolder.mainRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        nextActivity(i, item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @SuppressLint("NewApi")
        public void nextActivity(int pos, CallerTune_Method_MusicItem callerTune_method_musicItem) {

            // Saved on the activity before the ad branch, since the failed-load callback opens the
            // player later and needs this path.
            CallerTune_Act_Creation_Ring.this.selectedPath = callerTune_method_musicItem.getPath();

            // With ads off or a frequency of 0, the player opens with no ad.
            if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_Creation_Ring.this) != 0) {
                // Any exception inside this block is swallowed, and the tap then opens nothing.
                try {
                    // The countdown value and the frequency both come from CallerTune_Ads_Pref and
                    // persist across taps.
                    int ad_show_or_no = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_Creation_Ring.this);
                    int ad_showevery = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_Creation_Ring.this);
                    // The counter counts down and an ad is shown whenever it is a multiple of the
                    // frequency. Example with frequency 3 and counter 3: the first tap shows the
                    // ad and saves 2. The second saves 1 and opens the player. The third reaches
                    // 0, saves 3 again and opens the player, so the fourth tap shows the ad.
                    if (ad_show_or_no % ad_showevery == 0) {
                        ad_show_or_no--;
                        CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_Creation_Ring.this);
                        // In the ad branch the player is not started here; the spinner shows first
                        // and RingAdLoadCallback takes over once the load ends.
                        ad_dial();
                        loadGoogleInterstitialAd();
                    } else {
                        ad_show_or_no--;
                        if (ad_show_or_no == 0) {
                            // A count reaching 0 is stored as the frequency instead, so the modulo
                            // test hits again on the following tap.
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_showevery, CallerTune_Act_Creation_Ring.this);
                        } else {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(ad_show_or_no, CallerTune_Act_Creation_Ring.this);
                        }
                        Intent intent = new Intent(CallerTune_Act_Creation_Ring.this, CallerTune_Act_Music_Play.class);
                        // Paths.get(...).getFileName() keeps only the last path segment, e.g.
                        // "/x/Ringtones/a.mp3" gives "a.mp3".
                        intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(selectedPath).getFileName().toString());
                        intent.putExtra("str_type", CallerTune_FileConst.default_from);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            } else {
                // The countdown is neither read nor changed on this path.
                Intent intent = new Intent(CallerTune_Act_Creation_Ring.this, CallerTune_Act_Music_Play.class);
                intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(selectedPath).getFileName().toString());
                intent.putExtra("str_type", CallerTune_FileConst.default_from);
                startActivity(intent);
            }

        }

        /**
         * Shows the Delete / Set as Ringtone / Set as Notification / Set as Alarm list for one
         * file. Each set option keeps one entry per path in CallerTune_FileConst.ringtones with
         * three role flags, persists the list, inserts a MediaStore audio row whose IS_ flags
         * match those roles and makes the new row the system default for the chosen type.
         */
        public void showSetAsDialog(String path) {

            // Reloaded from storage on every call, replacing the static list, so the dialog starts
            // from what was last saved.
            CallerTune_FileConst.ringtones = tinyDb.getRingListObject(CallerTune_FileConst.Key_RINGTONE);
            int ring_pos = 0;
            boolean alreadyadded = false;
            CallerTune_Method_RingData callerTune_Method_RingData = new CallerTune_Method_RingData();
            // Only the first entry with an equal path is used; ring_pos stays 0 and alreadyadded
            // false when none matches.
            for (int i = 0; i < CallerTune_FileConst.ringtones.size(); ++i) {
                if (CallerTune_FileConst.ringtones.get(i).getPath().equals(path)) {
                    ring_pos = i;
                    alreadyadded = true;
                    break;
                }
            }
            if (!alreadyadded) {
                callerTune_Method_RingData.setPath(path);
            }


            long fileSize;
            String artist;
            final File file = new File(path);

            fileSize = file.length();
            artist = "" + getResources().getText(R.string.artist_name);

            final ContentValues content = new ContentValues();

            // Option index maps to action: 0 delete, 1 ringtone, 2 notification, and any other
            // index, 3 here, alarm.
            final CharSequence[] options = {"Delete", "Set as Ringtone", "Set as Notification", "Set as Alarm"};
            AlertDialog.Builder builder = new AlertDialog.Builder(CallerTune_Act_Creation_Ring.this);
            builder.setTitle("Select Option");

            // Captured now, so the listener reads the roles as they were when the dialog opened.
            final CallerTune_Method_RingData current_ring_data;
            if (alreadyadded)
                current_ring_data = CallerTune_FileConst.ringtones.get(ring_pos);
            else
                current_ring_data = null;

            // Final copies, because the anonymous listener can only capture effectively final
            // locals and these two change in the loop.
            final boolean finalAlreadyadded = alreadyadded;
            final int finalRing_pos = ring_pos;

            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        try {
                            // The result of delete is not checked; the rescan below simply lists
                            // whatever remains.
                            file.delete();

                            // Same extra order as onCreate, so the folder rescanned is the first
                            // one listed.
                            if (getIntent().hasExtra("alarm")) {
                                allFiles = setData("Alarms");
                                CallerTune_FileConst.default_from = "Alarms";
                            } else if (getIntent().hasExtra("music")) {
                                CallerTune_FileConst.default_from = "Musics";
                                allFiles = setData("Musics");
                            } else if (getIntent().hasExtra("ringtone")) {
                                CallerTune_FileConst.default_from = "Ringtones";
                                allFiles = setData("Ringtones");
                            } else if (getIntent().hasExtra("notification")) {
                                CallerTune_FileConst.default_from = "Notifications";
                                allFiles = setData("Notifications");
                            } else if (getIntent().hasExtra("record")) {
                                CallerTune_FileConst.default_from = "SoundRecorder";
                                allFiles = setData("SoundRecorder");
                            }

                            // The fresh ArrayList is replaced at once; the reverse of the
                            // Arrays.asList view reorders allFiles in place, matching the order
                            // onCreate's adapter showed.
                            List<File> files = new ArrayList<>();
                            files = Arrays.asList(allFiles);
                            Collections.reverse(files);

                            // files belongs to this adapter, the one instance onCreate also stored
                            // as adapter, so notifyDataSetChanged redraws from the new list.
                            DefaultDataAdapter.this.files = files;
                            CallerTune_Act_Creation_Ring.this.adapter.notifyDataSetChanged();
                            if (CallerTune_Act_Creation_Ring.allFiles.length == 0) {
                                CallerTune_Act_Creation_Ring.this.recyclerView.setVisibility(View.GONE);
                                CallerTune_Act_Creation_Ring.this.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                CallerTune_Act_Creation_Ring.this.recyclerView.setVisibility(View.VISIBLE);
                                CallerTune_Act_Creation_Ring.this.emptyView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (i == 1) {

                            if (!finalAlreadyadded){
                                // First use of this path: the row gets only the chosen role, and a
                                // new entry with matching flags is appended.
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                // The MIME type is always audio/mpeg, including for .aac and .mp4
                                // files.
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                // IS_MUSIC is set only in the first-use branches; the merge
                                // branches leave it out.
                                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                callerTune_Method_RingData.setAlarm(false);
                                callerTune_Method_RingData.setNotification(false);
                                callerTune_Method_RingData.setRingtone(true);
                                CallerTune_FileConst.ringtones.add(callerTune_Method_RingData);
                            }else {
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                // For a path already recorded, the chosen role is set and the
                                // other roles are copied from the stored entry, which this one
                                // replaces, so later dialogs read every role set so far.
                                CallerTune_Method_RingData temp_data = new CallerTune_Method_RingData();
                                temp_data.setPath(path);

                                if (current_ring_data.isAlarm()){
                                    content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    temp_data.setAlarm(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    temp_data.setAlarm(false);
                                }

                                if (current_ring_data.isNotification()){
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    temp_data.setNotification(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    temp_data.setNotification(false);
                                }

                                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                temp_data.setRingtone(true);
                                // Overwrites the entry at the position found above, keeping the
                                // list at one entry per path.
                                CallerTune_FileConst.ringtones.set(finalRing_pos, temp_data);
                            }

                            // The list is saved before the insert, so the role stays recorded even
                            // when the insert below returns null.
                            tinyDb.putRingListObject(CallerTune_FileConst.Key_RINGTONE, CallerTune_FileConst.ringtones);
                            // getContentUriForPath selects the external or internal audio table
                            // according to where the path lies.
                            final Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), content);
                            // A failed insert gives no row to set, so it is reported instead of
                            // success.
                            if (newUri == null) {
                                Toast.makeText(CallerTune_Act_Creation_Ring.this, R.string.set_tone_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Points the system default ringtone at the new row; this call needs
                            // the write-settings permission checked in the menu listener.
                            RingtoneManager.setActualDefaultRingtoneUri(CallerTune_Act_Creation_Ring.this, RingtoneManager.TYPE_RINGTONE, newUri);
                            dialogInterface.dismiss();
                            Toast.makeText(CallerTune_Act_Creation_Ring.this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
                        } else if (i == 2) {

                            // Same first-use shape as the ringtone branch, with IS_NOTIFICATION
                            // the only flag set true.
                            if (!finalAlreadyadded){
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                callerTune_Method_RingData.setAlarm(false);
                                callerTune_Method_RingData.setNotification(true);
                                callerTune_Method_RingData.setRingtone(false);
                                CallerTune_FileConst.ringtones.add(callerTune_Method_RingData);
                            }else {
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                CallerTune_Method_RingData temp_data = new CallerTune_Method_RingData();
                                temp_data.setPath(path);

                                if (current_ring_data.isAlarm()){
                                    content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    temp_data.setAlarm(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    temp_data.setAlarm(false);
                                }

                                // The chosen role is forced on, while alarm and ringtone are
                                // copied from the stored entry.
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                temp_data.setNotification(true);

                                if (current_ring_data.isRingtone()){
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    temp_data.setRingtone(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    temp_data.setRingtone(false);
                                }
                                CallerTune_FileConst.ringtones.set(finalRing_pos, temp_data);
                            }

                            // Saved before the insert, as in the ringtone branch.
                            tinyDb.putRingListObject(CallerTune_FileConst.Key_RINGTONE, CallerTune_FileConst.ringtones);
                            final Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), content);
                            // A failed insert gives no row to set, so it is reported instead of
                            // success.
                            if (newUri == null) {
                                Toast.makeText(CallerTune_Act_Creation_Ring.this, R.string.set_tone_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Makes the new row the default notification sound.
                            RingtoneManager.setActualDefaultRingtoneUri(CallerTune_Act_Creation_Ring.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                            dialogInterface.dismiss();
                            Toast.makeText(CallerTune_Act_Creation_Ring.this, "Notification tone set successfully", Toast.LENGTH_SHORT).show();
                        } else {

                            // Index 3, Set as Alarm, and any other non-zero index land here.
                            if (!finalAlreadyadded){
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                callerTune_Method_RingData.setAlarm(true);
                                callerTune_Method_RingData.setNotification(false);
                                callerTune_Method_RingData.setRingtone(false);
                                CallerTune_FileConst.ringtones.add(callerTune_Method_RingData);
                            }else {
                                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, file.getName());
                                content.put(MediaStore.MediaColumns.SIZE, fileSize);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                content.put(MediaStore.Audio.Media.ARTIST, artist);

                                CallerTune_Method_RingData temp_data = new CallerTune_Method_RingData();
                                temp_data.setPath(path);


                                // Alarm is forced on here; notification and ringtone come from the
                                // stored entry.
                                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                temp_data.setAlarm(true);

                                if (current_ring_data.isNotification()){
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    temp_data.setNotification(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    temp_data.setNotification(false);
                                }

                                if (current_ring_data.isRingtone()){
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    temp_data.setRingtone(true);
                                }else {
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    temp_data.setRingtone(false);
                                }
                                CallerTune_FileConst.ringtones.set(finalRing_pos, temp_data);
                            }

                            // Saved before the insert, as in the other branches.
                            tinyDb.putRingListObject(CallerTune_FileConst.Key_RINGTONE, CallerTune_FileConst.ringtones);
                            final Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), content);
                            // A failed insert gives no row to set, so it is reported instead of
                            // success.
                            if (newUri == null) {
                                Toast.makeText(CallerTune_Act_Creation_Ring.this, R.string.set_tone_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Makes the new row the default alarm sound.
                            RingtoneManager.setActualDefaultRingtoneUri(CallerTune_Act_Creation_Ring.this, RingtoneManager.TYPE_ALARM, newUri);
                            dialogInterface.dismiss();
                            Toast.makeText(CallerTune_Act_Creation_Ring.this, "Alarm tone set successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * Holds the row views that onBindViewHolder fills; mainRow takes the open tap and menuView
         * the options tap.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout mainRow;
            public TextView titleView;
            public TextView sizeView;
            public TextView durationView;
            public LinearLayout menuView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                mainRow = itemView.findViewById(R.id.main_raw);
                LinearLayout videoRow = itemView.findViewById(R.id.videoRow);
                ImageView thumbnailView = itemView.findViewById(R.id.img_thumbnail);
                titleView = itemView.findViewById(R.id.txt_title);
                durationView = itemView.findViewById(R.id.txt_duration);
                sizeView = itemView.findViewById(R.id.txt_size);
                menuView = itemView.findViewById(R.id.menu);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, so after a delete it follows the reassigned files.
            return files.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Receives the result of the interstitial load started by nextActivity's ad branch; both
     * outcomes dismiss the spinner first.
     */
    public final class RingAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final CallerTune_Act_Creation_Ring ring = CallerTune_Act_Creation_Ring.this;

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
            // Stored on the activity and shown at once, since the user is waiting behind the
            // spinner for this tap.
            CallerTune_Act_Creation_Ring.this.interstitialAd = interstitialAd;
            if (CallerTune_Act_Creation_Ring.this.interstitialAd != null) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                    progressHUD = null;
                }
                interstitialAd.show(CallerTune_Act_Creation_Ring.this);
            }
            // Attached only after show() has been called on the ad.
            interstitialAd.setFullScreenContentCallback(new RingAdListener(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // On failure the user still gets the player: the ad is cleared, the spinner closed and
            // the file from selectedPath opened with the same extras as a tap with no ad.
            super.onAdFailedToLoad(loadAdError);
            CallerTune_Act_Creation_Ring.this.interstitialAd = null;
            if (progressHUD != null) {
                progressHUD.dismiss();
                progressHUD = null;
            }
            Intent intent = new Intent(CallerTune_Act_Creation_Ring.this, CallerTune_Act_Music_Play.class);
            intent.putExtra(getResources().getString(R.string.music_file_name), Paths.get(selectedPath).getFileName().toString());
            intent.putExtra("str_type", CallerTune_FileConst.default_from);
            startActivity(intent);
        }

    }
}
