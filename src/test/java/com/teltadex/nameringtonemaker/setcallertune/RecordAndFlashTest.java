/*
 * Checks that the record screen starts and stops CallerTune_ServiceRecord and updates its label,
 * icon and status, and that leaving the screen mid-recording stops the service. The service is
 * built by the test from the intent the screen started, because Robolectric records service starts
 * but does not run them. It also checks the recorder's source, rate and output file. The last test
 * opens the flash screen from the home screen and toggles the torch, with two cameras of which
 * only one has a flash.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.click;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FlashLight;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Record;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_ServiceRecord;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecordAndFlashTest {
    /**
     * The application whose shadow records the started and stopped services read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAndStopRecordIntoANewSoundRecorderFile() {
        CallerTune_Act_Record record = Robolectric.buildActivity(CallerTune_Act_Record.class).setup().get();
        // The window shows, as a device's window manager tells its views (the chronometer ticks only then).
        record.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The first tap starts recording: the label becomes "Stop", the icon becomes the stop
        // drawable, and a service start is recorded.
        click(record, R.id.btnplay);
        assertEquals("Stop", record.startText.getText().toString());
        assertEquals(R.drawable.ic_media_stop, shadowOf(record.startPauseImage.getDrawable()).getCreatedFromResId());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallerTune_ServiceRecord.class.getName(), started.getComponent().getClassName());

        // The host starts the service as the system would, and it records.
        ServiceController<CallerTune_ServiceRecord> service = Robolectric.buildService(CallerTune_ServiceRecord.class, started).create().startCommand(0, 1);
        MediaRecorder recorder = service.get().recorder;
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        // The output goes into a SoundRecorder folder, with a Recording_ prefix and an .mp4
        // extension.
        assertTrue(shadowRecorder.getOutputPath().contains("/SoundRecorder/Recording_"));
        assertTrue(shadowRecorder.getOutputPath().endsWith(".mp4"));
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        // The recorder uses the microphone at 16000 Hz.
        assertEquals(16000, shadowRecorder.getAudioSamplingRate());
        // Each second of the chronometer steps the dots after the status text.
        String status = record.getString(R.string.record_in_progress);
        // Each pass asserts before moving the clock one second. The dots grow from one to three,
        // and the fourth check shows they wrap back to one.
        for (String dots : new String[]{".", "..", "...", "."}) {
            assertEquals(status + dots, record.statusText.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        // The second tap stops recording, restoring "Start" and the mic icon, and records a stop
        // of the service.
        click(record, R.id.btnplay);
        assertEquals("Start", record.startText.getText().toString());
        assertEquals(R.drawable.ic_mic_white, shadowOf(record.startPauseImage.getDrawable()).getCreatedFromResId());
        assertEquals(CallerTune_ServiceRecord.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded, so the controller destroys the service itself; onDestroy
        // must release the recorder and clear the field.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertNull(service.get().recorder);
    }

    @Test
    public void leavingTheScreenWhileRecordingStopsTheRecording() {
        ActivityController<CallerTune_Act_Record> controller = Robolectric.buildActivity(CallerTune_Act_Record.class).setup();
        click(controller.get(), R.id.btnplay);
        assertNotNull(shadowOf(app).getNextStartedService());
        // Leaving the screen while recording must record a stop of the service, even though no
        // stop tap was made.
        controller.pause().stop().destroy();
        assertEquals(CallerTune_ServiceRecord.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theFlashTileTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics noFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(noFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" has no flash and camera "1" has one. The torch asserts on "1" show that the
        // screen uses the camera that has a flash.
        shadowOf(cameras).addCamera("0", noFlash);
        shadowOf(cameras).addCamera("1", flash);

        try (StandInServer server = AppTestSupport.server()) {
            CallerTune_Ads_Pref.SaveInterstitialPref("", app);
            CallerTune_Act_AppStart home = Robolectric.buildActivity(CallerTune_Act_AppStart.class).setup().get();
            // The flash tile on the home screen must start the flash screen.
            click(home, R.id.flashAlert);
            CallerTune_Act_FlashLight light = next(CallerTune_Act_FlashLight.class);
            Button button = light.findViewById(R.id.btn_flash);
            // Each tap flips the torch on camera "1" and the button label between "Turn Off" and
            // "Turn On".
            button.performClick();
            assertTrue(shadowOf(cameras).getTorchMode("1"));
            assertEquals("Turn Off", button.getText().toString());
            button.performClick();
            assertFalse(shadowOf(cameras).getTorchMode("1"));
            assertEquals("Turn On", button.getText().toString());
        }
    }
}
