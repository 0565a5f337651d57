package com.teltadex.nameringtonemaker.setcallertune;

import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.click;
import static com.teltadex.nameringtonemaker.setcallertune.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.widget.Button;
import android.widget.Chronometer;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_FlashLight;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_Record;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allads.CallerTune_Ads_Pref;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allutils.CallerTune_ServiceRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;

import standin.StandInServer;
import unnamed.RecordChronometerTickListener;

@RunWith(RobolectricTestRunner.class)
public class RecordAndFlashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAndStopRecordIntoANewSoundRecorderFile() {
        CallerTune_Act_Record record = Robolectric.buildActivity(CallerTune_Act_Record.class).setup().get();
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
        assertTrue(shadowRecorder.getOutputPath().contains("/SoundRecorder/Recording_"));
        assertTrue(shadowRecorder.getOutputPath().endsWith(".mp4"));
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        assertEquals(16000, shadowRecorder.getAudioSamplingRate());

        click(record, R.id.btnplay);
        assertEquals("Start", record.startText.getText().toString());
        assertEquals(R.drawable.ic_mic_white, shadowOf(record.startPauseImage.getDrawable()).getCreatedFromResId());
        assertEquals(CallerTune_ServiceRecord.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertNull(service.get().recorder);
    }

    @Test
    public void eachTickStepsTheDots() {
        CallerTune_Act_Record record = Robolectric.buildActivity(CallerTune_Act_Record.class).setup().get();
        RecordChronometerTickListener ticks = new RecordChronometerTickListener(record);
        Chronometer chronometer = record.timer;
        String base = record.getString(R.string.record_in_progress);
        ticks.onChronometerTick(chronometer);
        assertEquals(base + "..", record.statusText.getText().toString());
        ticks.onChronometerTick(chronometer);
        assertEquals(base + "...", record.statusText.getText().toString());
        ticks.onChronometerTick(chronometer);
        assertEquals(base + ".", record.statusText.getText().toString());
    }

    @Test
    public void theFlashTileTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics noFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(noFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", noFlash);
        shadowOf(cameras).addCamera("1", flash);

        try (StandInServer server = AppTestSupport.server()) {
            CallerTune_Ads_Pref.SaveInterstitialPref("", app);
            CallerTune_Act_AppStart home = Robolectric.buildActivity(CallerTune_Act_AppStart.class).setup().get();
            click(home, R.id.flashAlert);
            CallerTune_Act_FlashLight light = next(CallerTune_Act_FlashLight.class);
            Button button = light.findViewById(R.id.btn_flash);
            button.performClick();
            assertTrue(shadowOf(cameras).getTorchMode("1"));
            assertEquals("Turn Off", button.getText().toString());
            button.performClick();
            assertFalse(shadowOf(cameras).getTorchMode("1"));
            assertEquals("Turn On", button.getText().toString());
        }
    }
}
