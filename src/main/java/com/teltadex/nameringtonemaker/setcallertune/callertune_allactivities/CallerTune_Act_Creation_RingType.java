/*
 * Lets the user pick a kind of tone to make: alarm, ringtone, music, notification or recording. It
 * then opens CallerTune_Act_Creation_Ring with a matching extra key, each key carrying the value
 * "val". onCreate sets up the immersive window and an optional native ad, and binds the five
 * cards. Before attaching the click listeners, it runs five loops that try to create the output
 * folder for each kind. onClick records selectedType and uses a stored countdown in
 * CallerTune_Ads_Pref to decide whether to show an interstitial first. If it does, ad_dial shows a
 * spinner and loadGoogleInterstitialAd starts the load. RingTypeAdLoadCallback later dismisses the
 * spinner and either shows the ad or, on failure, uses selectedType to open the screen the user
 * picked.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;

public class CallerTune_Act_Creation_RingType extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout alarmCard, ringtoneCard, musicCard, notificationCard, recordCard;

    /**
     * Remembers which card was tapped, for the ad callback: 0 alarm, 1 music, 2 notification, 3
     * ringtone, 4 record.
     */
    public int selectedType;
    /**
     * Each two-value array only bounds its folder loop in onCreate, so each folder is attempted
     * twice.
     */
    public int[] alarmFolderTypes = {1, 2};
    public int[] ringtoneFolderTypes = {1, 2};
    public int[] musicFolderTypes = {1, 2};
    public int[] notificationFolderTypes = {1, 2};
    public int[] recordFolderTypes = {1, 2};

    public AdManagerInterstitialAd interstitialAd;
    public KProgressHUD progressHud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky mode hides the navigation bar until the user swipes from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_creation_ringtype);

        PreferenceManager.getDefaultSharedPreferences(this);

        // The native ad is best effort: any exception from it is swallowed so the screen still
        // opens.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "LARGE");
            } catch (Exception ignored) {
            }
        }

        alarmCard = findViewById(R.id.cv_alarm);
        musicCard = findViewById(R.id.cv_music);
        notificationCard = findViewById(R.id.cv_notification);
        recordCard = findViewById(R.id.cv_record);
        ringtoneCard = findViewById(R.id.cv_ringtone);
        findViewById(R.id.lin_back).setOnClickListener(new BackClickListener(this));

        // Create the app's output folders for each tone type
        int notificationIndex = 0;
        // With the folder made or already present, the if is false and the index moves once per
        // pass, 0 to 1 then 1 to 2, ending after two passes; on the second pass mkdirs returns
        // false but isDirectory is true.
        while (notificationIndex < notificationFolderTypes.length) {
            File file;
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("");
                // App_getSubDirectoryV30 supplies the full path for the named subfolder; appending
                // it to an empty builder turns it into the text File needs.
                sb.append(CallerTune_FileMethods.App_getSubDirectoryV30(this, "Notifications"));
                file = new File(sb.toString());
                if (!file.mkdirs() && !file.isDirectory()) {
                    notificationIndex++;
                }
                int type = notificationFolderTypes[notificationIndex];
                notificationIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int musicIndex = 0;
        // Same two-pass folder step as above, for the "Musics" subfolder.
        while (musicIndex < musicFolderTypes.length) {
            File file2;
            StringBuilder sb2 = new StringBuilder();
            try {
                sb2.append("");
                sb2.append(CallerTune_FileMethods.App_getSubDirectoryV30(this, "Musics"));
                file2 = new File(sb2.toString());
                if (!file2.mkdirs() && !file2.isDirectory()) {
                    musicIndex++;
                }
                int type2 = musicFolderTypes[musicIndex];
                musicIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int ringtoneIndex = 0;
        // Same two-pass folder step, for the "Ringtones" subfolder.
        while (ringtoneIndex < ringtoneFolderTypes.length) {
            File file3;
            StringBuilder sb3 = new StringBuilder();
            try {
                sb3.append("");
                sb3.append(CallerTune_FileMethods.App_getSubDirectoryV30(this, "Ringtones"));
                file3 = new File(sb3.toString());
                if (!file3.mkdirs() && !file3.isDirectory()) {
                    ringtoneIndex++;
                }
                int type3 = ringtoneFolderTypes[ringtoneIndex];
                ringtoneIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int alarmIndex = 0;
        // Same two-pass folder step, for the "Alarms" subfolder.
        while (alarmIndex < alarmFolderTypes.length) {
            File file4;
            StringBuilder sb4 = new StringBuilder();
            try {
                sb4.append("");
                sb4.append(CallerTune_FileMethods.App_getSubDirectoryV30(this, "Alarms"));
                file4 = new File(sb4.toString());
                if (!file4.mkdirs() && !file4.isDirectory()) {
                    alarmIndex++;
                }
                int type4 = alarmFolderTypes[alarmIndex];
                alarmIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int recordIndex = 0;
        // Same two-pass folder step, for the "SoundRecorder" subfolder.
        while (recordIndex < recordFolderTypes.length) {
            File file5;
            StringBuilder sb5 = new StringBuilder();
            try {
                sb5.append("");
                sb5.append(CallerTune_FileMethods.App_getSubDirectoryV30(this, "SoundRecorder"));
                file5 = new File(sb5.toString());
                if (!file5.mkdirs() && !file5.isDirectory()) {
                    recordIndex++;
                }
                int type5 = recordFolderTypes[recordIndex];
                recordIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All five cards share onClick, which tells them apart by view id.
        alarmCard.setOnClickListener(this);
        ringtoneCard.setOnClickListener(this);
        musicCard.setOnClickListener(this);
        notificationCard.setOnClickListener(this);
        recordCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every card runs the same countdown, comparing the stored counter with the stored
        // frequency. When counter % frequency is 0, an ad loads and the counter drops by one.
        // Otherwise the counter drops by one, wraps to the frequency on reaching 0, and the Ring
        // screen opens directly. With frequency 3 and counter 3, taps go ad (save 2), direct (save
        // 1), direct (save 3), then ad again. With ads off or a frequency of 0 (which would make %
        // throw), the Ring screen opens with no ad.
        switch (v.getId()) {

            case R.id.cv_alarm:

                // Set before any ad load, so RingTypeAdLoadCallback can open the alarm screen if
                // the ad fails.
                selectedType = 0;
                // The frequency is read here and again below; a frequency of 0 takes the else
                // branch and never reaches the %.
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(this) != 0) {
                    // Any exception inside this block is swallowed; if it is thrown before
                    // startActivity or the ad load, the tap opens nothing.
                    try {
                        int freqPlusInt = CallerTune_Ads_Pref.LoadInterFreqPlusString(this);
                        int freqInt = CallerTune_Ads_Pref.LoadInterFreqString(this);
                        if (freqPlusInt % freqInt == 0) {

                            // The counter is saved before the ad loads, so the next tap sees the
                            // lowered value whatever the ad does.
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt - 1, this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            freqPlusInt = freqPlusInt - 1;
                            // Reaching 0 saves the frequency instead and restarts the cycle; with
                            // frequency 3 and counter 1, the new value would be 0, so 3 is saved.
                            if (freqPlusInt == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqInt, this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt, this);
                            }
                            // With CLEAR_TOP, if a Ring screen is already in the task, the
                            // activities above it are closed and that instance receives this
                            // intent.
                            startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                                    .putExtra("alarm", "val")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // With ads off, or a frequency of 0, the Ring screen opens at once with the
                    // same extra.
                    startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                            .putExtra("alarm", "val")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                break;
            case R.id.cv_ringtone:

                // Same flow as the alarm card, keyed "ringtone"; the value 3 lets the ad callback
                // choose that extra.
                selectedType = 3;
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(this) != 0) {
                    try {
                        int freqPlusInt = CallerTune_Ads_Pref.LoadInterFreqPlusString(this);
                        int freqInt = CallerTune_Ads_Pref.LoadInterFreqString(this);
                        if (freqPlusInt % freqInt == 0) {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt - 1, this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            freqPlusInt = freqPlusInt - 1;
                            if (freqPlusInt == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqInt, this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt, this);
                            }
                            startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                                    .putExtra("ringtone", "val")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                            .putExtra("ringtone", "val")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                break;
            case R.id.cv_music:


                // Same flow, keyed "music"; the value 1 lets the ad callback choose that extra.
                selectedType = 1;
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(this) != 0) {
                    try {
                        int freqPlusInt = CallerTune_Ads_Pref.LoadInterFreqPlusString(this);
                        int freqInt = CallerTune_Ads_Pref.LoadInterFreqString(this);
                        if (freqPlusInt % freqInt == 0) {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt - 1, this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            freqPlusInt = freqPlusInt - 1;
                            if (freqPlusInt == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqInt, this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt, this);
                            }
                            startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                                    .putExtra("music", "val")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                            .putExtra("music", "val")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                break;
            case R.id.cv_notification:


                // Same flow, keyed "notification"; the value 2 lets the ad callback choose that
                // extra.
                selectedType = 2;
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(this) != 0) {
                    try {
                        int freqPlusInt = CallerTune_Ads_Pref.LoadInterFreqPlusString(this);
                        int freqInt = CallerTune_Ads_Pref.LoadInterFreqString(this);
                        if (freqPlusInt % freqInt == 0) {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt - 1, this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            freqPlusInt = freqPlusInt - 1;
                            if (freqPlusInt == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqInt, this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt, this);
                            }
                            startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                                    .putExtra("notification", "val")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                            .putExtra("notification", "val")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                break;
            case R.id.cv_record:

                // Same flow, keyed "record"; the value 4 lets the ad callback choose that extra.
                selectedType = 4;
                if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(this) != 0) {
                    try {
                        int freqPlusInt = CallerTune_Ads_Pref.LoadInterFreqPlusString(this);
                        int freqInt = CallerTune_Ads_Pref.LoadInterFreqString(this);
                        if (freqPlusInt % freqInt == 0) {
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt - 1, this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            freqPlusInt = freqPlusInt - 1;
                            if (freqPlusInt == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqInt, this);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freqPlusInt, this);
                            }
                            startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                                    .putExtra("record", "val")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    startActivity(new Intent(this, CallerTune_Act_Creation_Ring.class)
                            .putExtra("record", "val")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                break;
            default:
                break;

        }

    }

    /**
     * Non-cancellable and dimmed by half, so the user waits until RingTypeAdLoadCallback dismisses
     * it.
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
        // The ad unit id comes from preferences on each load; the outcome arrives later on
        // RingTypeAdLoadCallback, after onClick has returned.
        AdManagerInterstitialAd.load(CallerTune_Act_Creation_RingType.this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest, new RingTypeAdLoadCallback());
    }

    public final class RingTypeAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final CallerTune_Act_Creation_RingType ringType = CallerTune_Act_Creation_RingType.this;

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // On failure the ad and the spinner are cleared, then the screen the user picked
            // opens, so a failed ad still navigates.
            interstitialAd = null;
            if (progressHud != null) {
                progressHud.dismiss();
                progressHud = null;
            }
            // selectedType maps to the extra key exactly as set in onClick; a value outside 0 to 4
            // opens nothing.
            if (selectedType == 0) {
                startActivity(new Intent(CallerTune_Act_Creation_RingType.this, CallerTune_Act_Creation_Ring.class)
                        .putExtra("alarm", "val")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (selectedType == 1) {
                startActivity(new Intent(CallerTune_Act_Creation_RingType.this, CallerTune_Act_Creation_Ring.class)
                        .putExtra("music", "val")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (selectedType == 2) {
                startActivity(new Intent(CallerTune_Act_Creation_RingType.this, CallerTune_Act_Creation_Ring.class)
                        .putExtra("notification", "val")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (selectedType == 3) {
                startActivity(new Intent(CallerTune_Act_Creation_RingType.this, CallerTune_Act_Creation_Ring.class)
                        .putExtra("ringtone", "val")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (selectedType == 4) {
                startActivity(new Intent(CallerTune_Act_Creation_RingType.this, CallerTune_Act_Creation_Ring.class)
                        .putExtra("record", "val")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

        }

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
            // No navigation happens here; after show(), the ad's full-screen events go to the
            // RingTypeAdListener attached below.
            interstitialAd = ad;

            if (interstitialAd != null) {
                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                interstitialAd.show(CallerTune_Act_Creation_RingType.this);
            }
            // Attached after show() has been called; the listener receives this callback object.
            ad.setFullScreenContentCallback(new RingTypeAdListener(this));
        }

    }
}
