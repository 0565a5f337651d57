/*
 * Lists the device's contacts so the user can preview each contact's ringtone and pick a new one.
 * onStart creates the preview MediaPlayer, empties the static contact cache and runs
 * LoadContactsTask. That task queries the contacts provider, reads each row off the UI thread and
 * adds the entries to the cache, which the adapter shows through the same list object. Tapping a
 * row stores its contact id in a static field and opens the system ringtone picker, and
 * onActivityResult writes the picked tone into that contact. Tapping a play icon loads that row's
 * tone into previewPlayer, and three index fields track which row is loaded and which row shows
 * the pause icon. onStop stops and releases the player.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.teltadex.nameringtonemaker.setcallertune.R;

import java.util.ArrayList;

/**
 * Screen for choosing and previewing per-contact ringtones; its state is shared by the nested
 * task, adapter and listeners.
 */
public class CallerTune_Act_List_Contacts extends AppCompatActivity {

    public ListView contactListView;
    public ContactAdapter contactAdapter;
    /**
     * Set in onStart to the very same list as cachedContacts, so entries the load task adds appear
     * in the adapter without copying.
     */
    public ArrayList<ContactEntry> visibleContacts;
    /**
     * Static, so the nested listener classes call it directly; it is replaced on each onStart and
     * released on each onStop.
     */
    public static MediaPlayer previewPlayer;
    /**
     * Row whose tone is currently loaded in previewPlayer, or -1 when none is, for example after a
     * failed prepare or after onStop.
     */
    public int playingIndex = -1;
    /**
     * Row view of the loaded row, kept so its icon can be turned back to play when another row is
     * tapped.
     */
    public View playingItemView = null;
    /**
     * Row of the most recent play tap; PlayClickListener sets it first and compares playingIndex
     * against it.
     */
    public int pendingIndex = -1;
    /**
     * Request code that lets onActivityResult tell the ringtone picker's result from any other
     * result.
     */
    private final static int PICK_TONE = 347;
    /**
     * Static so the id chosen in a row click is still there when the picker's result arrives in
     * onActivityResult.
     */
    public static long contact_ID_selected;
    public TextView progressText;
    public Dialog loadingDialog;
    public LoadContactsTask loadTask;

    /**
     * Row that should show the pause icon; getView reads it when drawing rows and it is -1 when
     * nothing is playing.
     */
    public int currentPlayIndex = -1;


    /**
     * Static list filled by LoadContactsTask.onPostExecute; onStart empties it before each load.
     */
    public static ArrayList<ContactEntry> cachedContacts
            = new ArrayList<>();

    // ContactEntry class to hold contact data
    public final class ContactEntry {
        public String displayName;
        public long contactId;
        public Uri ringtoneUri;

        public ContactEntry(String displayName, long contactId, Uri ringtoneUri) {
            this.displayName = displayName;
            this.contactId = contactId;
            this.ringtoneUri = ringtoneUri;
        }
    }

    /**
     * Reports true only when an active network exists and is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    // This method is called when the user picks a new ringtone
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Check if the user picked a ringtone
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_TONE) {
            supportInvalidateOptionsMenu();
            Uri selectedTone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if (selectedTone != null) {
                // Save the selected ringtone to the contact
                ContentValues values = new ContentValues();
                // Only the contacts provider is written; the matching entry in visibleContacts
                // keeps its earlier ringtoneUri until a later load refills the list.
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, selectedTone.toString());
                // The where argument limits the update to the one contact whose id was stored when
                // its row was tapped.
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                        ContactsContract.Contacts._ID + " = ?", new String[]{contact_ID_selected + ""});

                // Update the UI to show the change
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any exception from the player, such as IllegalStateException from a player already
        // released, is caught and ignored.
        try {
            if (previewPlayer.isPlaying()) {
                previewPlayer.stop();
                previewPlayer.release();
            }
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly before
        // it hides again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.callertune_act_list_contacts);
        contactListView = (ListView) findViewById(R.id.listViewContacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_contacts_ringtone);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog cannot be cancelled, so its button is the only way out, and it
        // returns to CallerTune_Act_AppStart with CLEAR_TOP. The contact load in onStart still
        // runs either way.
        if (!isOnline()) {
            final Dialog dialog = new Dialog(CallerTune_Act_List_Contacts.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callertune_dial_nointernet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            Button btndialogdismiss = (Button) dialog.findViewById(R.id.btn_try_again);
            btndialogdismiss.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent i = new Intent(CallerTune_Act_List_Contacts.this, CallerTune_Act_AppStart.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Each change to the search text is handed to ContactsQueryListener, built with this
        // activity.
        searchView.setOnQueryTextListener(new ContactsQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        previewPlayer = new MediaPlayer();

        // The cache is emptied on every start, so the next check is then always true and every
        // start reloads the contacts.
        if (cachedContacts.size() > 0) cachedContacts.clear();

        if (cachedContacts.size() == 0) {
            // A load still running from the last start is cancelled and its dialog closed, so
            // the contacts are read once.
            if (loadTask != null) {
                loadTask.cancel(false);
                loadingDialog.dismiss();
            }
            loadTask = new LoadContactsTask();
            loadTask.execute();
        }
        // visibleContacts is set to the list object itself, not a copy, before the task finishes.
        visibleContacts = cachedContacts;
        contactAdapter = new ContactAdapter();
        contactListView.setAdapter(contactAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (previewPlayer.isPlaying()) {
                previewPlayer.stop();
            }
            // Released whether playing or not, as onStart makes a new one.
            previewPlayer.release();
            // Resets the playing and loaded rows so that redrawn rows show the play icon and the
            // next tap loads its tone into the new player.
            currentPlayIndex = -1;
            playingIndex = -1;
        } catch (Exception e) {
        }

    }

    /**
     * Runs in order: onPreExecute on the UI thread opens the cursor and shows the dialog,
     * doInBackground reads rows, onProgressUpdate shows counts, and onPostExecute or onCancelled
     * closes the cursor.
     */
    public final class LoadContactsTask extends AsyncTask<Void, Integer, ArrayList<ContactEntry>> {
        public Cursor contactCursor;

        @SuppressLint("Range")
        @Override
        public ArrayList<ContactEntry> doInBackground(Void... voids) {
            ArrayList<ContactEntry> loadedContacts = new ArrayList<>();

            // The cursor is sorted by DISPLAY_NAME, so entries are added in that order.
            while (contactCursor.moveToNext()) {
                String displayName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                long contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                String ringtoneUriStr = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
                Uri ringtoneUri;
                String ringtoneName;
                Ringtone ringtone;

                if (ringtoneUriStr == null) {

                    ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(CallerTune_Act_List_Contacts.this, RingtoneManager.TYPE_RINGTONE);
                    ringtone = RingtoneManager.getRingtone(CallerTune_Act_List_Contacts.this,
                            RingtoneManager.getActualDefaultRingtoneUri(CallerTune_Act_List_Contacts.this, RingtoneManager.TYPE_RINGTONE));

                } else {

                    ringtoneUri = Uri.parse(ringtoneUriStr);
                    ringtone = RingtoneManager.getRingtone(CallerTune_Act_List_Contacts.this, Uri.parse(ringtoneUriStr));

                }
                // No default ringtone, or a deleted file, gives no ringtone and so no title.
                ringtoneName = ringtone == null ? null : ringtone.getTitle(CallerTune_Act_List_Contacts.this);

                // With no custom tone and no default ringtone set, the stored URI can be null.
                loadedContacts.add(new ContactEntry(displayName, contactId, ringtoneUri));
                // Update progress
                publishProgress(loadedContacts.size());
            }

            return loadedContacts;
        }

        @Override
        public void onPostExecute(ArrayList<ContactEntry> contacts) {
            super.onPostExecute(contacts);
            // Entries are added to the shared static list only here, on the UI thread, after all
            // rows are read.
            cachedContacts.addAll(contacts);
            contactAdapter.notifyDataSetChanged();

            // Skipped while the activity is finishing or once the dialog has already been closed,
            // for example by the cancel button.
            if (!CallerTune_Act_List_Contacts.this.isFinishing() && (loadingDialog != null && loadingDialog.isShowing()))
                loadingDialog.dismiss();

            contactCursor.close();

        }

        @Override
        public void onCancelled() {
            // A load cancelled by a new start only closes its own cursor.
            contactCursor.close();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Query the contacts that will be read in the background
            contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, ContactsContract.Contacts.DISPLAY_NAME);

            // Show a progress dialog to indicate that data is being loaded
            loadingDialog = new Dialog(CallerTune_Act_List_Contacts.this, android.R.style.Theme_Black_NoTitleBar);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.callertune_dial_listcontacts);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);

            progressText = (TextView) loadingDialog.findViewById(R.id.txtPercent);
            LinearLayout btndialogcancel = (LinearLayout) loadingDialog.findViewById(R.id.lin_cancel);
            btndialogcancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes the dialog and finishes the activity; the same isFinishing and
                    // isShowing checks as onPostExecute guard against closing twice.
                    if (!CallerTune_Act_List_Contacts.this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            });
            if (!CallerTune_Act_List_Contacts.this.isFinishing()) loadingDialog.show();

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows rows read against the total rows in the cursor, for example "3 of 120".
            progressText.setText(values[0] + " of " + contactCursor.getCount());
        }
    }

    // ContactAdapter to display contacts with play/pause and set ringtone
    // functions
    public final class ContactAdapter extends BaseAdapter {
        // base adapter method - gets the size of the data-set
        @Override
        public int getCount() {
            return visibleContacts.size();
        }

        // Returns the data item at a particular position
        @Override
        public Object getItem(int position) {
            return visibleContacts.get(position).displayName;
        }

        // Returns the row id for a particular position
        @Override
        public long getItemId(int position) {
            return visibleContacts.get(position).contactId;
        }

        // Returns the view for a particular position and inflates the layout.
        @Override
        public View getView(final int position, View itemView, final ViewGroup parent) {
            View rootView = itemView;
            if (rootView == null) {
                rootView = getLayoutInflater().inflate(R.layout.callertune_adapt_listcontacts, null);
            }

            // Play/pause button for previewing the contact's ringtone
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewPlayPauseMyAudioItem);
            final View finalRootView = rootView;
            CardView lin_main = (CardView) rootView.findViewById(R.id.layout_main);

            TextView txtContactName = (TextView) rootView.findViewById(R.id.textViewFileNameMyAudioItem);

            txtContactName.setText(visibleContacts.get(position).displayName);


            // The icon comes from currentPlayIndex, so a recycled view shows pause only for the
            // row that is playing.
            if (currentPlayIndex != position) {
                // Set play icon if not playing
                imageView.setImageResource(R.drawable.ic_play_music);
            } else {
                // Set pause icon if playing
                imageView.setImageResource(R.drawable.ic_pause_music);
            }

            lin_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contact_ID_selected = getItemId(position);
                    Intent tonePickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    // Passes the contact's current tone so the picker opens with it selected,
                    // hides the silent choice and offers the default choice.
                    tonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, visibleContacts.get(position).ringtoneUri);
                    tonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                    tonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    startActivityForResult(tonePickerIntent, PICK_TONE);
                }
            });

            imageView.setOnClickListener(new PlayClickListener(this, position, imageView, parent, finalRootView));
            return finalRootView;
        }

        /**
         * Handles a play icon tap for one row, keeping the position, icon and row view it was
         * created with.
         */
        public final class PlayClickListener implements View.OnClickListener {
            final ContactAdapter adapter;
            final int position;
            final ImageView imageView;
            final ViewGroup parent;
            final View finalRootView;

            public PlayClickListener(ContactAdapter adapter, int position, ImageView imageView, ViewGroup parent, View finalRootView) {
                this.adapter = adapter;
                this.position = position;
                this.imageView = imageView;
                this.parent = parent;
                this.finalRootView = finalRootView;
            }

            /**
             * Two cases. If the tapped row is already loaded, it toggles between pause and play.
             * Otherwise it loads the new row's tone. Example: with row 1 loaded, tapping row 4
             * turns row 1's stored view back to play, resets the player, loads row 4's URI and
             * sets playingIndex to 4 and playingItemView to row 4's view.
             */
            @Override
            public void onClick(View v) {
                // Store pending index
                adapter.outerActivity().pendingIndex = position;

                // Check if same item is already playing
                if (adapter.outerActivity().playingIndex == pendingIndex) {
                    // If previewPlayer is playing then pause it
                    if (previewPlayer.isPlaying()) {
                        previewPlayer.pause();
                        // Seeking to 0 after pausing makes the next tap on the same row play the
                        // tone from its start.
                        previewPlayer.seekTo(0);
                        imageView.setImageResource(R.drawable.ic_play_music);
                        adapter.outerActivity().currentPlayIndex = -1;
                    } else {
                        previewPlayer.start();
                        imageView.setImageResource(R.drawable.ic_pause_music);
                        adapter.outerActivity().currentPlayIndex = position;
                    }
                } else {
                    // If another item is playing, reset that item
                    if (adapter.outerActivity().playingIndex != -1) {
                        // The previous row's stored view goes back to the play icon. It is not
                        // bound again, as the list may have reused it for another contact by now.
                        View prevView = adapter.outerActivity().playingItemView;
                        ((ImageView) prevView.findViewById(R.id.imageViewPlayPauseMyAudioItem)).setImageResource(R.drawable.ic_play_music);
                    }

                    // Stop previously playing audio and play the selected audio

                    previewPlayer.stop();
                    // reset returns the player to its idle state so a new data source can be set;
                    // stop alone does not allow that.
                    previewPlayer.reset();


                    // Set the media player to play the selected audio
                    previewPlayer.setOnPreparedListener(new PreparedListener(this));
                    previewPlayer.setOnCompletionListener(new CompletionListener(this));
                    try {
                        previewPlayer.setDataSource(adapter.outerActivity(), visibleContacts.get(position).ringtoneUri);
                        // prepare runs synchronously here; playback itself is started by
                        // PreparedListener once the player reports it is prepared.
                        previewPlayer.prepare();
                    } catch (Exception e) {
                        // No row counts as loaded, so the next tap loads again instead of starting
                        // a player that failed.
                        e.printStackTrace();
                        adapter.outerActivity().playingIndex = -1;
                        return;
                    }

                    // Update playing index and view
                    adapter.outerActivity().playingIndex = adapter.outerActivity().pendingIndex;
                    adapter.outerActivity().playingItemView = finalRootView;
                }
            }

            // Starts playback once the media player is prepared
            public final class PreparedListener implements MediaPlayer.OnPreparedListener {

                private final PlayClickListener playClick;

                public PreparedListener(PlayClickListener playClick) {
                    this.playClick = playClick;
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    previewPlayer.start();
                    playClick.adapter.outerActivity().currentPlayIndex = playClick.position;
                    playClick.imageView.setImageResource(R.drawable.ic_pause_music);
                }
            }

            // Resets the play icon and position when playback ends
            public final class CompletionListener implements MediaPlayer.OnCompletionListener {

                private final PlayClickListener playClick;

                public CompletionListener(PlayClickListener playClick) {
                    this.playClick = playClick;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    playClick.imageView.setImageResource(R.drawable.ic_play_music);
                    previewPlayer.seekTo(0);
                    playClick.adapter.outerActivity().currentPlayIndex = -1;
                }
            }
        }

        /*
            This method will return the Outer activity of this class.
        * */
        CallerTune_Act_List_Contacts outerActivity() {
            return CallerTune_Act_List_Contacts.this;
        }
    }
}
