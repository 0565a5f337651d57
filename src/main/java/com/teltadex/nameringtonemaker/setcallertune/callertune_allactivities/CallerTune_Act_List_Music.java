/*
 * Lists the device's MP3 audio files that are at least ten seconds long, lets the user preview
 * each one, and opens the cutter screen for the row tapped. onStart queries a fresh cursor and
 * creates a new MediaPlayer, MusicAdapter binds cursor rows to list items, and
 * ItemPlayClickListener drives playback through the one shared player. Which row is loaded and
 * which is playing are tracked in activity fields. Tapping a row's card stores its file path in a
 * shared static field, then either opens the cutter at once or first loads an interstitial,
 * depending on an ad counter kept in preferences. onStop releases the player and resets the
 * playback state.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CallerTune_Act_List_Music extends AppCompatActivity {


    /**
     * Holds the loaded interstitial, and is set to null when a load fails.
     */
    public AdManagerInterstitialAd interstitialAd;
    /**
     * Spinner shown by ad_dial while an interstitial loads. Both load callbacks check it for null,
     * dismiss it and clear it.
     */
    public KProgressHUD progressHud;

    public ListView listView;
    /**
     * Query result over the matching audio rows, shared by the adapter and the play listener. Any
     * read must move it to the wanted position first.
     */
    public Cursor cursor;

    /**
     * Row whose play button was tapped most recently.
     */
    public int selectedPosition = -1;
    /**
     * Row now playing, or -1. getView shows the pause icon only for this row, so recycled views
     * get the right icon.
     */
    public int playingPosition = -1;
    /**
     * Row whose track is loaded in the player, or -1. A tap on this row toggles playback instead
     * of loading the file again.
     */
    public int lastPlayedPosition = -1;
    /**
     * Item view of the loaded row, kept so its icon can be reset when another row is loaded.
     */
    public View playingItemView;
    public MediaPlayer mediaPlayer;

    /**
     * Matches rows whose file path is LIKE the first argument and whose duration is at least the
     * second.
     */
    public String selectionClause = MediaStore.Audio.Media.DATA + " like ? " + " AND " + MediaStore.Audio.AudioColumns.DURATION + " >= ?";
    /**
     * The pattern keeps paths ending in ".mp3". The bound is 10 seconds converted to 10000
     * milliseconds, passed as text because selection arguments are strings.
     */
    public String[] selectionArgs = {"%.mp3", String.valueOf(TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS))};

    /**
     * True only when an active network exists and is connected or connecting. No active network
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Expects the ad_dial spinner to be showing already. The ad unit id comes from
     * CallerTune_Ads_Pref.
     */
    public void loadGoogleInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdManagerInterstitialAd.load(this, CallerTune_Ads_Pref.LoadInterstitialString(this), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }

                        // On a failed load the cutter still opens, so the row tap always leads
                        // there.
                        Intent intent = new Intent(CallerTune_Act_List_Music.this, CallerTune_Act_Music_Cutter.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        if (interstitialAd != null) {
                            if (progressHud != null) {
                                progressHud.dismiss();
                                progressHud = null;
                            }
                            // The ad is shown as soon as it loads, right after the spinner is
                            // dismissed.
                            interstitialAd.show(CallerTune_Act_List_Music.this);
                        }

                        // The holder passes this activity to the callback that handles the ad's
                        // full-screen events.
                        ad.setFullScreenContentCallback(new MusicListAdCallback(new MusicListHolder(CallerTune_Act_List_Music.this)));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The player is stopped and released only if it is playing. The activity finishes
            // either way.
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_list_music);


        // When offline, a dialog the user cannot cancel offers only the try-again button. That
        // button returns to CallerTune_Act_AppStart with CLEAR_TOP, which removes the activities
        // above it if it is already in the stack. The list below is still set up.
        if (!isOnline()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            Button btnTryAgain = dialog.findViewById(R.id.btn_try_again);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent i = new Intent(CallerTune_Act_List_Music.this, CallerTune_Act_AppStart.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            dialog.show();
        }

        // A large native template ad is shown only when ads are active, and any failure while
        // showing it is ignored.
        if (CallerTune_Ads_Pref.isActive_adMob) {
            try {
                CallerTune_Ads_Native.NativeTemplateAds(this, "LARGE");
            } catch (Exception e) {

            }
        }



        // The adapter is attached in onStart, because the cursor it reads is created there.
        listView = findViewById(R.id.listViewTrimSong);

        LinearLayout ll_backmain = findViewById(R.id.llBackMain);
        ll_backmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are sorted by display name. Adapter positions map directly onto cursor positions,
        // so every read moves the cursor first. The last start's cursor is closed first.
        if (cursor != null) {
            cursor.close();
        }
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selectionClause, selectionArgs, MediaStore.Audio.Media.DISPLAY_NAME);
        MusicAdapter musicAdapter = new MusicAdapter();
        listView.setAdapter(musicAdapter);
        // A new player is needed on each start, as onStop releases the previous one.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
            // Released whether playing or not, as onStart makes a new one.
            mediaPlayer.release();
            // After a stop no row is treated as playing or loaded, so rebinding shows play icons
            // and the next tap loads its track into the new player.
            playingPosition = -1;
            lastPlayedPosition = -1;
        } catch (Exception e) {

        }
    }

    /**
     * Shows a spinner that cannot be cancelled and keeps it in progressHud so the ad load
     * callbacks can dismiss it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(CallerTune_Act_List_Music.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Every value comes straight from the shared cursor. Column indexes are looked up by name on
     * each read.
     */
    @SuppressLint("Range")
    public final class MusicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One list row per cursor row.
            return cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        }

        @Override
        public long getItemId(int position) {
            cursor.moveToPosition(position);
            // The row id is the media store _ID of the row.
            return cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses the recycled view when one is given. Otherwise it inflates a new one with no
            // parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.callertune_adapt_listcontacts, null);
            }
            final ImageView imageViewPlayPauseMyAudioItem = (ImageView) convertView.findViewById(R.id.imageViewPlayPauseMyAudioItem);
            final View itemView = (CardView) convertView.findViewById(R.id.layout_main);

            TextView textViewFileNameMyAudioItem = (TextView) convertView.findViewById(R.id.textViewFileNameMyAudioItem);
            cursor.moveToPosition(position);
            textViewFileNameMyAudioItem.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));

            if (playingPosition != position) {
                imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_play_music);
            } else {
                imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_pause_music);
            }

            // A new listener is made on each bind. It captures this position together with this
            // view's icon and item view.
            final ItemPlayClickListener itemPlayClickListener = new ItemPlayClickListener(this, position, imageViewPlayPauseMyAudioItem, parent, convertView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cursor is moved again, because binds of other rows may have moved it
                    // since this view was bound.
                    cursor.moveToPosition(position);
                    // The chosen file's path is shared through Glob_Music_File for the cutter
                    // screen. With ads off or a frequency of 0, the cutter opens with no ad.
                    CallerTune_Ads_Pref.Glob_Music_File = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))).toString();

                    // With ads active and a nonzero frequency, the stored counter decides whether
                    // this tap shows an interstitial.
                    if (CallerTune_Ads_Pref.isActive_adMob && CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_List_Music.this) != 0) {
                        try {
                            int move = CallerTune_Ads_Pref.LoadInterFreqPlusString(CallerTune_Act_List_Music.this);
                            int interFreq = CallerTune_Ads_Pref.LoadInterFreqString(CallerTune_Act_List_Music.this);

                            // Ads show on a countdown. With interFreq 3 and a stored counter of 3,
                            // the first tap shows an ad (3 % 3 == 0) and saves 2. The next tap
                            // saves 1, the one after reaches 0 and saves 3 again, so every third
                            // tap shows an ad.
                            if (move % interFreq == 0) {
                                move = move - 1;
                                CallerTune_Ads_Pref.SaveInterFreqPlusPref(move, CallerTune_Act_List_Music.this);

                                // call ads function Interstitial...
                                ad_dial();
                                // The cutter opens from the ad load callbacks, not from here.
                                loadGoogleInterstitialAd();

                            } else {
                                move = move - 1;
                                if (move == 0) {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(interFreq, CallerTune_Act_List_Music.this);
                                } else {
                                    CallerTune_Ads_Pref.SaveInterFreqPlusPref(move, CallerTune_Act_List_Music.this);
                                }

                                Intent intent = new Intent(CallerTune_Act_List_Music.this, CallerTune_Act_Music_Cutter.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        startActivity(new Intent(CallerTune_Act_List_Music.this, CallerTune_Act_Music_Cutter.class));
                    }
                }
            });


            // The play button only previews the track. Tapping the card opens the cutter.
            imageViewPlayPauseMyAudioItem.setOnClickListener(itemPlayClickListener);

            return convertView;

        }
    }

    /**
     * Handles the play button of one bound row. A tap on the loaded row pauses or resumes it. A
     * tap on any other row resets the previous row's icon, loads the new file into the shared
     * player, and records it as loaded.
     */
    public final class ItemPlayClickListener implements View.OnClickListener {

        public final MusicAdapter adapter;
        public final int position;
        public final ImageView imageViewPlayPauseMyAudioItem;
        public final ViewGroup parent;
        public final View itemView;

        public ItemPlayClickListener(MusicAdapter adapter, int position, ImageView imageViewPlayPauseMyAudioItem, ViewGroup parent, View itemView) {
            this.adapter = adapter;
            this.position = position;
            this.imageViewPlayPauseMyAudioItem = imageViewPlayPauseMyAudioItem;
            this.parent = parent;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {

            selectedPosition = position;

            if (lastPlayedPosition == selectedPosition) {
                // Pausing also rewinds to the start, so the next play of this row starts from the
                // beginning.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_play_music);
                    playingPosition = -1;
                } else {
                    mediaPlayer.start();
                    imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_pause_music);
                    playingPosition = position;
                }
            } else {

                if (lastPlayedPosition != -1) {
                    // The previous row's stored view goes back to the play icon. It is not bound
                    // again, as the list may have reused it for another row by now.
                    View previousPlayingView = playingItemView;
                    ImageView playingImageViewPlayPauseMyAudioItem = (ImageView) previousPlayingView.findViewById(R.id.imageViewPlayPauseMyAudioItem);
                    playingImageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_play_music);
                }

                // Reset returns the player to its idle state, where a new data source can be set.
                // The listeners are set again each time so they refer to this row's icon.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                try {
                    cursor.moveToPosition(position);
                    mediaPlayer.setDataSource(CallerTune_Act_List_Music.this, Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))));
                    // Prepares synchronously. Playback of a newly loaded row is started in
                    // PlaybackPreparedListener, not here.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    // A failed load is logged and no row counts as loaded, so the next tap loads
                    // again instead of starting an empty player.
                    e.printStackTrace();
                    lastPlayedPosition = -1;
                    return;
                }

                // Recorded only after a successful load, so lastPlayedPosition always names the
                // file in the player.
                lastPlayedPosition = selectedPosition;
                playingItemView = itemView;

            }

        }

        /**
         * Starts playback once the file is ready, marks the row as playing, and shows the pause
         * icon on that row's captured icon.
         */
        public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

            public final ItemPlayClickListener clickListener;

            public PlaybackPreparedListener(ItemPlayClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                playingPosition = clickListener.position;
                clickListener.imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_pause_music);
            }
        }

        /**
         * When a track ends, it resets the icon and rewinds, but lastPlayedPosition is left
         * unchanged. For example, once row 2 finishes, playingPosition is -1 and
         * lastPlayedPosition is still 2. The next tap on row 2 takes the same-row branch, finds
         * the player stopped, and starts it again from 0 without reloading.
         */
        public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

            public final ItemPlayClickListener clickListener;

            public PlaybackCompletionListener(ItemPlayClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                clickListener.imageViewPlayPauseMyAudioItem.setImageResource(R.drawable.ic_play_music);
                mediaPlayer.seekTo(0);
                playingPosition = -1;
            }
        }
    }

    /**
     * Wraps a reference to this activity for the interstitial's full-screen callback.
     */
    public static final class MusicListHolder {
        public final CallerTune_Act_List_Music activity;

        public MusicListHolder(CallerTune_Act_List_Music activity) {
            this.activity = activity;
        }
    }
}
