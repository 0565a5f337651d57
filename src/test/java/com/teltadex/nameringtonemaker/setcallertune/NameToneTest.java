/*
 * Drives the name ringtone flow under Robolectric from the prefix screen through the postfix and
 * save screens to the player that opens on the saved tone. Each test builds only the first
 * activity. AppTestSupport.next then takes whichever activity the previous screen started, so a
 * step that starts nothing fails at the next call. The happy paths all end in saveAsRingtone,
 * which saves through the dialog and checks that the written file holds the exact text the
 * TextToSpeech shadow synthesized. The last test checks the toast each screen shows when its input
 * is missing.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.click;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.row;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FunnyPosfix;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FunnyPrefix;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Music_Play;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_PosfixRing;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_PrefixRing;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Save_Ring;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_FileMethods;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Robolectric's TextToSpeech stands in for the engine: it keeps what was spoken and writes the text into the file. */
@RunWith(RobolectricTestRunner.class)
public class NameToneTest {
    /**
     * The Robolectric application; the ad preferences and the save screen's name preference are
     * written through it, and started activities are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Opened before every test and closed in tearDown, so each test gets its own server.
        server = AppTestSupport.server();
        // Every step shows an ad that loads, shows and closes.
        CallerTune_Ads_Pref.SaveInterstitialPref("standin-inter", app);
        CallerTune_Ads_Pref.SaveInterFreqPref(1, app);
    }

    @After
    public void tearDown() {
        server.close();
        // isActive_adMob is static and one test turns it off, so it is set back here; this runs
        // even when that test fails partway.
        CallerTune_Ads_Pref.isActive_adMob = true;
    }

    /** Taps the row of a list, as a user picks a prefix, postfix, celebrity or language. */
    private static void pick(RecyclerView list, int position) {
        // The click goes to the checkedTextView inside the row rather than to the row view itself,
        // and the result is asserted only after AppTestSupport.idle returns.
        row(list, position).findViewById(R.id.checkedTextView).performClick();
        AppTestSupport.idle();
    }

    private static RecyclerView dialogList() {
        // Reads the list from the most recently shown dialog, so it must be called right after the
        // click that opens the prefix or celebrity dialog, or it would return an older dialog's
        // list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvPostfix);
    }

    private static ShadowTextToSpeech speech(CallerTune_Act_Save_Ring save) {
        // Wraps the save screen's textToSpeech in its shadow, which records the last spoken text,
        // the current language and the last synthesizeToFile call and text.
        return shadowOf(save.textToSpeech);
    }

    /** Saves the played tone into the Ringtones folder and returns the player that opens on it. */
    private CallerTune_Act_Music_Play saveAsRingtone(CallerTune_Act_Save_Ring save) throws Exception {
        click(save, R.id.btnsave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner type = dialog.findViewById(R.id.spinner_fileType);
        // Position 3 is the entry that the asserts below expect to produce the "Ringtones" folder
        // and fileType.
        type.setSelection(3);
        AppTestSupport.idle();
        dialog.findViewById(R.id.btnSave).performClick();
        // The folder is resolved through the same App_getMainDirectoryV30 call the app uses. The
        // wait needs exactly one file in it, so a second save into this folder within one test
        // would never satisfy it.
        File folder = new File(CallerTune_FileMethods.App_getMainDirectoryV30(app, "Ringtones"));
        // Saving finishes asynchronously, so this waits for both the file and the synthesizeToFile
        // call before the file is read.
        waitFor(() -> folder.list().length == 1 && speech(save).getLastSynthesizeToFile() != null);
        // The wait above leaves exactly one entry, so index 0 is the new tone.
        File tone = folder.listFiles()[0];
        // The platform's reader knows the new file's length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(tone)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The player starts only after the main looper runs; each poll moves the clock one second.
        // peek leaves the intent queued so that next() can still take it.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        CallerTune_Act_Music_Play player = next(CallerTune_Act_Music_Play.class);
        assertEquals(tone, player.file);
        assertEquals("Ringtones", player.fileType);
        // Ties the file to the words synthesized: its content must equal the last synthesized text
        // followed by a newline.
        assertEquals(speech(save).getLastSynthesizeToFileText() + "\n", Files.readString(tone.toPath()));
        return player;
    }

    @Test
    public void aNameToneIsSpokenSavedAndOpenedInThePlayer() throws Exception {
        // setup() takes the activity through create, start and resume so its views and click
        // handlers are live.
        CallerTune_Act_PrefixRing prefixScreen = Robolectric.buildActivity(CallerTune_Act_PrefixRing.class).setup().get();
        prefixScreen.txt_name.setText("Alex");
        click(prefixScreen, R.id.id_prefix);
        // Dialog row 3 gives the prefix "Hello", and the pick must also close the dialog.
        pick(dialogList(), 3);
        assertEquals("Hello", prefixScreen.txt_prefix.getText().toString());
        assertFalse(prefixScreen.prefix_dialog.isShowing());
        click(prefixScreen, R.id.btnplay);

        CallerTune_Act_PosfixRing postfixScreen = next(CallerTune_Act_PosfixRing.class);
        // On the postfix screen the choices are an inline list rather than a dialog, so the row is
        // picked from postfixList.
        pick(postfixScreen.postfixList, 2);
        assertEquals("please answer the phone", postfixScreen.postfixEditText.getText().toString());
        click(postfixScreen, R.id.btnplay);

        CallerTune_Act_Save_Ring save = next(CallerTune_Act_Save_Ring.class);
        // Language row 5 shows "UK" and must switch the speech locale to Locale.UK.
        pick(save.languageList, 5);
        assertEquals("UK", save.langText.getText().toString());
        click(save, R.id.btnplay);
        // Prefix, name and postfix are joined with single spaces: "Hello" + "Alex" + "please
        // answer the phone".
        assertEquals("Hello Alex please answer the phone", speech(save).getLastSpokenText());
        assertEquals(Locale.UK, speech(save).getCurrentLanguage());

        CallerTune_Act_Music_Play player = saveAsRingtone(save);
        // The file name is the lower-cased name, then digits, then "_my_name_ringtone.mp3", for
        // example "alex" followed by digits. The name itself is the message shown on failure.
        assertTrue(player.file.getName(), player.file.getName().matches("alex\\d+_my_name_ringtone\\.mp3"));
    }

    @Test
    public void aFunnyToneSpeaksTheCelebrity() throws Exception {
        CallerTune_Act_FunnyPrefix prefixScreen = Robolectric.buildActivity(CallerTune_Act_FunnyPrefix.class).setup().get();
        prefixScreen.nameEditText.setText("Alex");
        click(prefixScreen, R.id.id_prefix);
        // Row 2 of the funny prefix dialog gives "Hi".
        pick(dialogList(), 2);
        assertEquals("Hi", prefixScreen.prefixEditText.getText().toString());
        click(prefixScreen, R.id.btnplay);

        CallerTune_Act_FunnyPosfix postfixScreen = next(CallerTune_Act_FunnyPosfix.class);
        click(postfixScreen, R.id.id_celebname);
        // Row 2 of the celebrity dialog gives "Obama".
        pick(dialogList(), 2);
        assertEquals("Obama", postfixScreen.celebNameField.getText().toString());
        // A pick on an emptied field puts the name in it.
        postfixScreen.celebNameField.setText("");
        click(postfixScreen, R.id.id_celebname);
        // Row 21 replaces the emptied field with "Bolt".
        pick(dialogList(), 21);
        assertEquals("Bolt", postfixScreen.celebNameField.getText().toString());
        // Row 6 of the inline postfix list fills postfixField.
        pick(postfixScreen.postfixList, 6);
        assertEquals("Please receive your call", postfixScreen.postfixField.getText().toString());
        click(postfixScreen, R.id.btnplay);

        CallerTune_Act_Save_Ring save = next(CallerTune_Act_Save_Ring.class);
        click(save, R.id.btnplay);
        // The funny tone puts the celebrity between the name and the postfix: "Hi" + "Alex" +
        // "Bolt" + "Please receive your call".
        assertEquals("Hi Alex Bolt Please receive your call", speech(save).getLastSpokenText());
        // No language was picked, so the speech stays on Locale.US.
        assertEquals(Locale.US, speech(save).getCurrentLanguage());

        saveAsRingtone(save);
    }

    @Test
    public void withAdsOffOrAFrequencyOfZeroEachStepOpensTheNext() throws Exception {
        // The first half runs with ads switched off through the static flag. The second half turns
        // them back on with a frequency of 0. Either way, each play tap must still start the next
        // screen.
        CallerTune_Ads_Pref.isActive_adMob = false;
        CallerTune_Act_PrefixRing prefixScreen = Robolectric.buildActivity(CallerTune_Act_PrefixRing.class).setup().get();
        prefixScreen.txt_name.setText("Alex");
        click(prefixScreen, R.id.btnplay);
        CallerTune_Act_PosfixRing postfixScreen = next(CallerTune_Act_PosfixRing.class);
        click(postfixScreen, R.id.btnplay);
        CallerTune_Act_Save_Ring save = next(CallerTune_Act_Save_Ring.class);
        click(save, R.id.btnplay);
        saveAsRingtone(save);

        CallerTune_Ads_Pref.isActive_adMob = true;
        CallerTune_Ads_Pref.SaveInterFreqPref(0, app);
        CallerTune_Act_FunnyPrefix funnyPrefix = Robolectric.buildActivity(CallerTune_Act_FunnyPrefix.class).setup().get();
        funnyPrefix.nameEditText.setText("Alex");
        click(funnyPrefix, R.id.btnplay);
        CallerTune_Act_FunnyPosfix funnyPostfix = next(CallerTune_Act_FunnyPosfix.class);
        click(funnyPostfix, R.id.btnplay);
        // This half only checks that the save screen is reached and saves nothing.
        next(CallerTune_Act_Save_Ring.class);
    }

    @Test
    public void eachScreenAnswersWhatIsMissing() throws Exception {
        CallerTune_Act_PrefixRing prefixScreen = Robolectric.buildActivity(CallerTune_Act_PrefixRing.class).setup().get();
        // With no name entered, play shows a toast and starts nothing.
        click(prefixScreen, R.id.btnplay);
        assertEquals("Please add name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        CallerTune_Act_PosfixRing postfixScreen = Robolectric.buildActivity(CallerTune_Act_PosfixRing.class).setup().get();
        // The clear button empties the postfix field, so play is tried without a postfix.
        click(postfixScreen, R.id.id_clear);
        click(postfixScreen, R.id.btnplay);
        assertEquals("Please add postfix", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The save screen is built directly, so the name it reads is put into the default shared
        // preferences under "get_txt_name" first. commit() writes it before the activity is
        // created.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("get_txt_name", "Alex").commit();
        CallerTune_Act_Save_Ring save = Robolectric.buildActivity(CallerTune_Act_Save_Ring.class).setup().get();
        click(save, R.id.btnsave);
        // Saving before any play is refused with this toast.
        assertEquals("Please first play ringtone", ShadowToast.getTextOfLatestToast());
        click(save, R.id.btnplay);
        // Another language has to be heard before it is saved.
        pick(save.languageList, 2);
        // After one play, a new language pick must make save refuse again until that language is
        // played.
        click(save, R.id.btnsave);
        assertEquals("Please first play ringtone", ShadowToast.getTextOfLatestToast());
    }
}
