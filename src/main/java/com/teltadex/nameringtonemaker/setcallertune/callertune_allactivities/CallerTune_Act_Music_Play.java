/*
 * Plays one saved audio file and lets the user make it the default ringtone, alarm or notification
 * sound, make it one contact's ringtone, or share it. onCreate builds the file path from the type
 * and name extras, and the same File, file URI and MediaStore values feed every action. Playback
 * runs through a single player field: onResume sets a fresh idle player, playSong replaces it to
 * start from the beginning, the play button pauses or resumes it, and the stop, back and action
 * hooks stop or release it. Setting a default sound goes through applySound and needs
 * WRITE_SETTINGS, while the picked contact comes back through onActivityResult.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.teltadex.nameringtonemaker.setcallertune.R;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Native;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.io.IOException;

public class CallerTune_Act_Music_Play extends AppCompatActivity {
    /**
     * file, filePath and fileUri all name the same saved file and are set once in onCreate.
     */
    public File file;
    public String fileType;
    public String filePath;
    public Uri fileUri;
    public LinearLayout playPauseLayout, ringtoneLayout, alarmLayout, shareLayout, contactsLayout, notificationLayout;
    public ImageView playPauseImage;
    /**
     * Created in onResume and again on each playSong call, each time releasing the one before.
     * onStop releases and nulls it; the other stop hooks do so only when they find it playing.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Row values for the MediaStore insert in applySound; the same values are reused on every
     * insert.
     */
    public ContentValues ringtoneValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky immersive mode hides the navigation bar until the user swipes it back briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.callertune_act_music_play);

        if (CallerTune_Ads_Pref.isActive_adMob) {

            try {
                // A LARGE native ad; any exception is swallowed so the screen still builds.
                CallerTune_Ads_Native.NativeTemplateAds(CallerTune_Act_Music_Play.this, "LARGE");
            } catch (Exception e) {
            }
        }

        LinearLayout back = findViewById(R.id.llBackMain);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout home = findViewById(R.id.llHomeMain);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallerTune_Act_Music_Play.this, CallerTune_Act_AppStart.class);
                // If a start screen is already in the task, CLEAR_TOP finishes every activity
                // above it, this one included, instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        playPauseLayout = findViewById(R.id.linearLayoutPlayPause);
        playPauseImage = findViewById(R.id.iv_PlayPause);
        ringtoneLayout = findViewById(R.id.ringtone);
        alarmLayout = findViewById(R.id.alarm);
        shareLayout = findViewById(R.id.share);
        contactsLayout = findViewById(R.id.contacts);
        notificationLayout = findViewById(R.id.notification);

        // The extra key is the value of a string resource, so the sender must use the same
        // resource.
        String name = getIntent().getStringExtra(getResources().getString(R.string.music_file_name));

        // Passed to App_getMainDirectoryV30 to pick the directory the file is read from.
        fileType = getIntent().getStringExtra("str_type");

        // The name is appended with no separator added, so the directory string has to end in one;
        // a missing name extra gives a path ending in "null".
        filePath = CallerTune_FileMethods.App_getMainDirectoryV30(this, this.fileType) + name;
        file = new File(filePath);
        // A file URI, which the system can resolve. This is the value later stored on a contact.
        fileUri = Uri.fromFile(file);
        ringtoneValues = new ContentValues();
        // DATA points MediaStore at the existing file; TITLE is the file name and ARTIST the app
        // name.
        ringtoneValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        ringtoneValues.put(MediaStore.MediaColumns.TITLE, name);
        // The MIME type is fixed at audio/ogg whatever the file holds.
        ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        ringtoneValues.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        // The same flags go into every insert, whichever type applySound is setting.
        ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, true);
        ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
        ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing track is paused and released before the chooser opens, and the icon
                // goes back to play.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    playPauseImage.setImageResource(R.drawable.ic_play_music);
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(
                        Intent.EXTRA_TEXT, getString(R.string.share_Audio) + "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("audio/*");
                Context context = CallerTune_Act_Music_Play.this;
                // The authority must match the provider declared for this package, and the file
                // must lie under one of that provider's configured paths, or getUriForFile throws.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context.getApplicationContext(),
                        context.getApplicationContext().getPackageName() + ".provider", file));
                // Opens the system chooser titled "Send With" rather than a default app.
                startActivity(Intent.createChooser(share, "Send With"));
            }
        });

        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing keeps the position, and a paused track resumes from it. Otherwise
                // playSong builds a new player and starts from the beginning.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseImage.setImageResource(R.drawable.ic_play_music);
                } else if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
                    playPauseImage.setImageResource(R.drawable.ic_pause_music);
                    mediaPlayer.start();
                } else {
                    playPauseImage.setImageResource(R.drawable.ic_pause_music);
                    playSong();
                }
            }
        });

        contactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A playing track is stopped and released, and the icon reset, before the
                    // contact picker covers this screen.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        playPauseImage.setImageResource(R.drawable.ic_play_music);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                Intent contact_intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 104 is the one case onActivityResult handles.
                startActivityForResult(contact_intent, 104);
            }
        });

        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three sound buttons passes only its RingtoneManager type; the
                // inserted values are the same for all.
                applySound(RingtoneManager.TYPE_ALARM);
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySound(RingtoneManager.TYPE_NOTIFICATION);
            }
        });

        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySound(RingtoneManager.TYPE_RINGTONE);
            }
        });
    }

    /**
     * With WRITE_SETTINGS, inserts a new MediaStore row, then makes that row the default for the
     * given RingtoneManager type. Without it the user is sent to the system permission screen and
     * has to tap again.
     */
    public final void applySound(int type) {
        // Picks the audio content URI for the volume that holds the file's path; it is computed
        // before the permission check but used only when the check passes.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        if (Settings.System.canWrite(CallerTune_Act_Music_Play.this)) {
            // Each successful tap adds another row for the same file.
            Uri toneUri = getContentResolver().insert(newUri, ringtoneValues);
            // A failed insert gives no row to set, so it is reported instead of success.
            if (toneUri == null) {
                Toast.makeText(CallerTune_Act_Music_Play.this, R.string.set_tone_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Stores the new content URI in system settings as the default for this type;
            // TYPE_ALARM, for example, changes only the default alarm sound.
            RingtoneManager.setActualDefaultRingtoneUri(CallerTune_Act_Music_Play.this, type, toneUri);
            Toast.makeText(CallerTune_Act_Music_Play.this, getResources().getString(R.string.operation_success), Toast.LENGTH_SHORT).show();

        } else {
            // The package: URI opens this app's own entry on the write-settings screen; nothing is
            // retried when the user comes back.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 104 is handled; other codes and a cancelled pick leave every contact
        // untouched.
        switch (requestCode) {
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    // URI of the picked contact, which is updated in place below.
                    Uri contactUri = data.getData();
                    ContentValues cv = new ContentValues();
                    // Stores the file URI as the contact's ringtone, not the MediaStore row.
                    cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, fileUri.toString());
                    getContentResolver().update(contactUri, cv, null, null);
                    Toast.makeText(this, "Set Contact Updated", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A paused player is not released here; onStop releases it whatever its state.
        super.onBackPressed();

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            finish();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh player on each call, releasing the one before. prepare() blocks the calling
     * thread until the file is ready. On IOException nothing plays, and the icon goes back to play.
     * The completion listener turns the icon back to play.
     */
    public void playSong() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        try {
            // Keeps the brand-new player in the idle state that setDataSource requires.
            mediaPlayer.reset();
            // Routes output to the music stream, so the media volume applies.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The icon switches to pause only once start has taken effect.
            if (mediaPlayer.isPlaying()) {
                playPauseImage.setImageResource(R.drawable.ic_pause_music);
            }
        } catch (IOException e) {
            e.printStackTrace();
            playPauseImage.setImageResource(R.drawable.ic_play_music);
        }
        // Set after the try block, so the listener is attached even when preparation failed.
        mediaPlayer.setOnCompletionListener(mp -> {
            playPauseImage.setImageResource(R.drawable.ic_play_music);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the field with a new idle player, releasing the one before.
        // Playback starts through playSong.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Released whether playing or not, as onResume makes a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onStop has normally released and nulled the player before this runs, so this check
            // mostly finds null.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
