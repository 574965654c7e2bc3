/*
 * Shows a live camera preview and saves each shutter press as a JPEG named by date and time. The
 * camera is opened in onResume only once the CAMERA permission is granted, and it is released in
 * onPause, so the camera field is null while paused or before permission, and each use checks it
 * first. The preview is attached to the SurfaceView's holder right after opening, and again in
 * surfaceCreated when the surface appears later. The permission is asked for in onCreate, and a
 * refusal finishes the activity.
 */
package com.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import photo.camera.hdcameras.R;

/**
 * The camera screen MainActivity opens: a live preview of the device camera and a shutter button
 * that saves each photo as a JPEG file in the app's pictures folder.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Tags the permission request; onRequestPermissionsResult reads only grantResults[0] and does
     * not compare this code.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Null before permission is granted and after onPause; the shutter and surfaceCreated both
     * skip their work while it is null.
     */
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);

        // The holder is kept for setPreviewDisplay, and the callback is registered so that
        // surfaceCreated can start the preview on a surface created after the camera opened.
        holder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        holder.addCallback(this);

        findViewById(R.id.btn_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // The shutter and raw callbacks are null, so only the third, JPEG callback
                    // runs, and data arrives as JPEG bytes.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera c) {
                            savePicture(data);
                            // The preview stops after a picture, so it is started again.
                            c.startPreview();
                        }
                    });
                }
            }
        });

        // Without the grant, the openCamera call in onResume opens nothing until the permission is
        // given.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, the onResume that follows the permission dialog opens the camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // An empty grantResults, as when the dialog is cancelled, counts as a refusal and
            // closes the screen.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.release();
            // Cleared so that the next onResume opens the camera again instead of reusing the
            // released object.
            camera = null;
        }
    }

    private void openCamera() {
        // The null check keeps repeated onResume calls from opening the camera a second time.
        if (camera == null && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera = Camera.open();
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure this is only logged, and the activity stays open with no preview.
            Log.e("camera", "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Covers the order in which the camera opened before the surface existed.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Names the file by date and time, for example 20261218_153000_123.jpg.
     */
    private void savePicture(byte[] data) {
        // Milliseconds keep two shots taken in the same second from sharing a name, and Locale.US
        // keeps the digits ASCII.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        // An app-specific folder on external storage, so the write needs no storage permission.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            Toast.makeText(this, file.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failed write is only logged, and no toast is shown.
            Log.e("camera", "saving " + name + " failed", e);
        }
    }
}
