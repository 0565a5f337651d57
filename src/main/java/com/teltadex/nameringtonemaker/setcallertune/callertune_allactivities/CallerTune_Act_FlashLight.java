/*
 * Finds a camera that has a flash when the screen opens and remembers its id, then lets one button
 * switch that camera's torch on and off. torchOn records what this screen last set and is kept in
 * step with the button text. If no such camera is found, or the camera list cannot be read,
 * cameraId stays null and every tap only shows a toast. Leaving the screen turns the torch off if
 * this screen left it on.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltadex.nameringtonemaker.setcallertune.R;

/**
 * Flash light: one button turns the torch of the first camera with a flash on and off.
 */
public class CallerTune_Act_FlashLight extends AppCompatActivity {
    public CameraManager cameraManager;
    public String cameraId;
    public boolean torchOn = false;
    public Button flashButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callertune_act_flashlight);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        flashButton = findViewById(R.id.btn_flash);
        findViewById(R.id.llBackMain).setOnClickListener(new BackClickListener(this));
        try {
            // Takes the first camera whose FLASH_INFO_AVAILABLE is true; Boolean.TRUE.equals also
            // counts a null value as no flash.
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        flashButton.setOnClickListener(view -> {
            if (cameraId == null) {
                Toast.makeText(this, "No flash on this device", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The flag and the text change only after setTorchMode returns, so a
                // CameraAccessException leaves both showing the last working state.
                cameraManager.setTorchMode(cameraId, !torchOn);
                torchOn = !torchOn;
                flashButton.setText(torchOn ? "Turn Off" : "Turn On");
            } catch (CameraAccessException e) {
                Toast.makeText(this, "The flash cannot be used now", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The torch is only switched off here when this screen turned it on, so a torch started
        // elsewhere is left alone.
        if (torchOn) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
