/*
 * Lists online tracks in a RecyclerView, and each row either offers a download or, once the
 * track's mp3 is on disk, offers playback and a button to edit it. Binding checks the
 * "Ring_Online" folder for title + ".mp3". That same path decides the row's state, is fed to the
 * shared MediaPlayer, and is handed to the cutter through CallerTune_Ads_Pref.Glob_Music_File.
 * Downloads run through PRDownloader one at a time, guarded by isDownloading, and their callbacks
 * rebind the row when its holder has been recycled. Opening the cutter may first pass through a
 * counted interstitial ad, and the ad callbacks here and in FullScreenAdCallback open the cutter
 * afterwards.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_alladapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Cutter;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods.CallerTune_Method_MusicData;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.util.ArrayList;

public class CallerTune_Adapt_List_OnlineMusic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<CallerTune_Method_MusicData> musicList;

    /**
     * Static, so one player is shared by every instance of this adapter. Each constructor call
     * replaces it, and onBackPressed may set it to null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * All three use -1 for "none". playingPosition is the row that shows the pause icon,
     * clickedPosition is the row last tapped, and playedPosition is the row whose file is loaded
     * into the player, which lets a second tap on that row pause or resume instead of loading the
     * file again.
     */
    public int playingPosition = -1, clickedPosition = -1, playedPosition = -1;

    /**
     * Adapter-wide flag, set when a download starts and cleared by its complete, error or cancel
     * callback. While it is true, the download area and the use button of every row only show a
     * toast.
     */
    public boolean isDownloading = false;
    public String downloadDir;

    /**
     * Wait dialog shown by ad_dial while an interstitial loads; whichever callback ends the ad
     * dismisses it and sets it back to null.
     */
    public KProgressHUD progressHud;

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public AdManagerInterstitialAd interstitialAd;

    /**
     * The list is kept by reference, so getItemCount and binding reflect later changes to it once
     * the adapter is notified.
     */
    public CallerTune_Adapt_List_OnlineMusic(Activity activity, ArrayList<CallerTune_Method_MusicData> musicList, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.musicList = musicList;
        CallerTune_Adapt_List_OnlineMusic.mediaPlayer = mediaPlayer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.callertune_adapt_listonlinemusic, parent, false));
    }

    /**
     * Only a player that is currently playing is stopped and released; a paused or merely prepared
     * player is left as it is. Afterwards the static field is null for every instance.
     */
    public void onBackPressed() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playingPosition = -1;
                playedPosition = -1;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        CallerTune_Method_MusicData music = musicList.get(position);
        String title = music.getTrack_Title();
        itemHolder.tvTitle.setText(title);
        // The folder and file name match those given to PRDownloader below, so a finished download
        // makes this check pass on the next bind.
        String filePath = CallerTune_FileMethods.App_getMainDirectoryV30(activity, "Ring_Online") + title + ".mp3";
        if (new File(filePath).exists()) {
            itemHolder.btnUse.setVisibility(View.VISIBLE);
            itemHolder.progressBar.setVisibility(View.GONE);
            itemHolder.tvPercentage.setVisibility(View.GONE);
            itemHolder.llDownload.setVisibility(View.GONE);
            itemHolder.imgPlayPause.setVisibility(View.VISIBLE);
        } else {
            itemHolder.btnUse.setVisibility(View.GONE);
            itemHolder.progressBar.setVisibility(View.GONE);
            itemHolder.tvPercentage.setVisibility(View.GONE);
            itemHolder.llDownload.setVisibility(View.VISIBLE);
            itemHolder.imgPlayPause.setVisibility(View.GONE);
        }

        // Recomputed on every bind because holders are recycled; only the row at playingPosition
        // gets the pause icon.
        if (playingPosition != position)
            itemHolder.imgPlayPause.setImageResource(R.drawable.ic_play_music);
        else itemHolder.imgPlayPause.setImageResource(R.drawable.ic_pause_music);
        // The listener captures this bind's position and holder, so it acts on the row as it was
        // when bound.
        itemHolder.imgPlayPause.setOnClickListener(view -> {

                clickedPosition = position;
                // A second tap on the loaded row either pauses it and rewinds to 0, so the next
                // tap replays from the start rather than resuming midway, or starts playback
                // again.
                if (playedPosition == clickedPosition) {

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                        itemHolder.imgPlayPause.setImageResource(R.drawable.ic_play_music);
                        playingPosition = -1;
                    } else {
                        mediaPlayer.start();
                        itemHolder.imgPlayPause.setImageResource(R.drawable.ic_pause_music);
                        playingPosition = position;
                    }
                } else {
                    // A different row was tapped: the player is stopped and reset to the idle
                    // state, which setDataSource needs before a new file can be loaded.
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                    // Posting the refresh lets every row, including the one that was playing,
                    // redraw with the play icon after this click handler returns.
                    Handler handler = new Handler();
                    handler.post(this::notifyDataSetChanged);

                    mediaPlayer.setOnPreparedListener(mp -> {
                        mediaPlayer.start();
                        playingPosition = position;
                        itemHolder.imgPlayPause.setImageResource(R.drawable.ic_pause_music);
                    });
                    // At the end of the track the list is refreshed and the player rewound.
                    // playedPosition is kept, so tapping the same row replays the loaded file
                    // without preparing it again.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        Handler handler1 = new Handler();
                        handler1.post(this::notifyDataSetChanged);
                        itemHolder.imgPlayPause.setImageResource(R.drawable.ic_play_music);
                        mediaPlayer.seekTo(0);
                        playingPosition = -1;
                    });

                    // prepare() is synchronous and blocks the main thread until the file is ready.
                    // A failure is logged and no row counts as loaded, so the next tap loads again.
                    try {
                        mediaPlayer.setDataSource(filePath);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        playedPosition = -1;
                        return;
                    }
                    // Recorded only after a successful prepare, marking this row's file as loaded.
                    playedPosition = clickedPosition;
                }

        });

        // Stops any playback before leaving for the cutter and clears both positions, so playback
        // after returning to the list loads the file again.
        itemHolder.btnUse.setOnClickListener(view -> {
            try {
                if (isDownloading) {
                    Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            playingPosition = -1;
                            playedPosition = -1;
                            itemHolder.imgPlayPause.setImageResource(R.drawable.ic_play_music);
                        }
                    } catch (Exception ignored) {
                    }

                    // The cutter reads the chosen file from this static field, so it must be set
                    // before either path below opens the cutter.
                    CallerTune_Ads_Pref.Glob_Music_File = filePath;
                    // With ads off or a frequency of 0, the cutter opens with no ad.
                    if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(activity) != 0) {

                        // Stored counter decides whether an interstitial is shown before opening the cutter
                        int i = CallerTune_Ads_Pref.LoadInterFreqPlusString(activity);
                        int freq = CallerTune_Ads_Pref.LoadInterFreqString(activity);

                        // The counter walks down from freq, and an ad is shown when it is a
                        // multiple of freq. With freq 3 and a stored 3, tap 1 shows an ad and
                        // stores 2, tap 2 opens the cutter and stores 1, and tap 3 reaches 0 and
                        // stores 3 again, so every third tap shows an ad.
                        if (i % freq == 0) {
                            i--;
                            CallerTune_Ads_Pref.SaveInterFreqPlusPref(i, activity);
                            // On this path the cutter is not opened directly; it is opened by the
                            // ad's load failure, dismissal or failure to show.
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            i--;
                            if (i == 0) {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(freq, activity);
                            } else {
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(i, activity);
                            }
                            Intent intent = new Intent(activity, CallerTune_Act_Music_Cutter.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, CallerTune_Act_Music_Cutter.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception ignored) {
            }
        });

        // Reset on every bind so a recycled holder does not show another row's progress.
        itemHolder.progressBar.setMax(100);
        itemHolder.progressBar.setProgress(0);

        // Starting a download switches the row to its progress view at once, hiding the use button
        // and play icon until a callback restores them.
        itemHolder.llDownload.setOnClickListener(v -> {

                if (isDownloading) {
                    Toast.makeText(activity, "Please wait until download is complete.", Toast.LENGTH_SHORT).show();
                } else {
                    itemHolder.btnUse.setVisibility(View.GONE);
                    itemHolder.progressBar.setVisibility(View.VISIBLE);
                    itemHolder.tvPercentage.setVisibility(View.VISIBLE);
                    itemHolder.llDownload.setVisibility(View.GONE);
                    itemHolder.imgPlayPause.setVisibility(View.GONE);
                    isDownloading = true;

                    String url = music.getFullUrl();
                    downloadDir = CallerTune_FileMethods.App_getMainDirectoryV30(activity, "Ring_Online");

                    // PRDownloader calls back with the holder captured at bind time, which may by
                    // then show another row.
                    PRDownloader.download(url, downloadDir, title + ".mp3")

                            .build().setOnStartOrResumeListener(() -> {

                            }).setOnPauseListener(() -> {

                            }).setOnCancelListener(() -> {
                                // A holder reused for another row is left alone, and this row is
                                // bound again wherever it is shown now.
                                if (itemHolder.getAdapterPosition() != position) {
                                    isDownloading = false;
                                    notifyItemChanged(position);
                                    return;
                                }
                                itemHolder.btnUse.setVisibility(View.VISIBLE);
                                itemHolder.progressBar.setVisibility(View.GONE);
                                itemHolder.tvPercentage.setVisibility(View.GONE);
                                itemHolder.llDownload.setVisibility(View.VISIBLE);
                                itemHolder.imgPlayPause.setVisibility(View.GONE);
                                isDownloading = false;
                            }).
                            setOnProgressListener(progress -> {
                                // The holder shows progress only while it still shows this row.
                                if (itemHolder.getAdapterPosition() != position) {
                                    return;
                                }
                                // Integer percentage: 512000 of 2048000 bytes gives 51200000 /
                                // 2048000 = 25. Multiplying before dividing keeps partial
                                // downloads from all rounding to 0.
                                long percentage = progress.currentBytes * 100 / progress.totalBytes;
                                System.out.println(percentage);
                                itemHolder.tvPercentage.setText(String.valueOf(percentage) + " %");
                                itemHolder.progressBar.setProgress((int) percentage);

                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    try {
                                        // Cleared before the position check so another download
                                        // can start whichever way this one ends.
                                        isDownloading = false;
                                        // If the holder now shows another row, rebinding this row
                                        // lets the file-exists check show the use and play
                                        // controls wherever the row is shown.
                                        if (itemHolder.getAdapterPosition() != position) {
                                            notifyItemChanged(position);
                                            return;
                                        }
                                        itemHolder.btnUse.setVisibility(View.VISIBLE);
                                        itemHolder.progressBar.setVisibility(View.GONE);
                                        itemHolder.tvPercentage.setVisibility(View.GONE);
                                        itemHolder.llDownload.setVisibility(View.GONE);
                                        itemHolder.imgPlayPause.setVisibility(View.VISIBLE);
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    isDownloading = false;
                                    if (itemHolder.getAdapterPosition() != position) {
                                        notifyItemChanged(position);
                                        return;
                                    }
                                    // The row drops back to the download area; the use button and
                                    // play icon stay hidden from when the download began.
                                    itemHolder.progressBar.setVisibility(View.GONE);
                                    itemHolder.tvPercentage.setVisibility(View.GONE);
                                    itemHolder.llDownload.setVisibility(View.VISIBLE);
                                }

                            });
                }

        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }


    /**
     * Loads an Ad Manager interstitial with the unit ID from CallerTune_Ads_Pref and shows it as
     * soon as it arrives. A load failure skips the ad and opens the cutter directly.
     */
    public void loadGoogleInterstitialAd() {
        AdManagerInterstitialAd.load(activity, CallerTune_Ads_Pref.LoadInterstitialString(activity), new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                if (interstitialAd != null) {
                    if (progressHud != null) {
                        progressHud.dismiss();
                        progressHud = null;
                    }
                    interstitialAd.show(activity);
                }
                // Dismissal of the ad, or a failure to show it, is handled by
                // FullScreenAdCallback, which opens the cutter.
                ad.setFullScreenContentCallback(new FullScreenAdCallback(CallerTune_Adapt_List_OnlineMusic.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;

                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                Intent intent = new Intent(activity, CallerTune_Act_Music_Cutter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * A non-cancellable spinner shown before loadGoogleInterstitialAd; it stays up until a load or
     * ad callback dismisses it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Looks up the row's views once per holder, so binding can toggle their visibility without
     * searching the layout again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public Button btnUse;
        public LinearLayout llDownload;
        public ProgressBar progressBar;
        public TextView tvPercentage, tvTitle;
        public ImageView imgPlayPause;


        public ItemHolder(View itemView) {
            super(itemView);
            this.btnUse = itemView.findViewById(R.id.btnUse);
            this.llDownload = itemView.findViewById(R.id.llDownload);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.tvPercentage = itemView.findViewById(R.id.tvPercentage);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.imgPlayPause = itemView.findViewById(R.id.imgPlayPause);
        }
    }
}
