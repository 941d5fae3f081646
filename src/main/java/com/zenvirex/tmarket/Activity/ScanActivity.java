/*
 * Reads a barcode with the camera, or lets the user type one, and returns it to the caller as the
 * "result" extra with RESULT_OK. A BarcodeDetector is fed by a CameraSource that draws on the
 * SurfaceView. The surface callbacks, onPause and onResume start and stop the camera, and
 * onDestroy releases it together with the tone generator. A detected non-email code finishes the
 * screen at once, while an email code or typed text waits for the button.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.zenvirex.tmarket.R;

import java.io.IOException;

public class ScanActivity extends AppCompatActivity {
    /**
     * Request code passed along with the camera permission request.
     */
    private  static  final  int REQUEST_CAMERA_PERMISSION=201;
    private SurfaceView surfaceView;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private EditText barcodeText;
    /**
     * The last value that a detection wrote into the text field.
     */
    private String barcodeData;
    Button btn;
    private ToneGenerator toneGen1;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume restarts the preview only while
     * this holds.
     */
    private boolean surfaceAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Plays on the music stream at volume 100, the top of ToneGenerator's 0 to 100 range, and
        // gives the beep for each detection.
        toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        surfaceView=(SurfaceView)findViewById(R.id.surface_view);
        barcodeText=(EditText) findViewById(R.id.barcode_text);
        btn=(Button)findViewById(R.id.btn);
        // Built once: onPause stops the camera source, onResume starts it again and onDestroy
        // releases it.
        initialiseDetectorsAndSources();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(barcodeText.getText().toString());
            }
        });
        barcodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only after a change that leaves text in the field;
                // clearing the field disables it again.
                if (s.length()==0){
                    btn.setEnabled(false);
                }
                else {
                    btn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initialiseDetectorsAndSources() {
        // Accepts every barcode format. 1920x1080 is only the requested preview size; the camera
        // source picks a supported size close to it.
        barcodeDetector= new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        cameraSource=new CameraSource.Builder(this,barcodeDetector)
                .setRequestedPreviewSize(1920,1080)
                .setAutoFocusEnabled(true).build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // Without camera permission, the request is shown and the preview is not
                    // started. Once it is granted, onResume starts it on this surface.
                    if(ActivityCompat.checkSelfPermission(ScanActivity.this, Manifest.permission.CAMERA) ==PackageManager.PERMISSION_GRANTED)
                    {
                        cameraSource.start(surfaceView.getHolder());
                    }else {
                        ActivityCompat.requestPermissions(ScanActivity.this,
                               new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
                // Stops the preview when the surface goes away so frames are not drawn to a
                // destroyed surface.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections arrive on the detector's processing thread, not the UI thread, so all
                // view changes below are posted to the text field.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();


                if(barcodes.size()!=0){
                    barcodeText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first item of the frame is used. An email code fills the
                            // field with its address and beeps for 150 ms but leaves the screen
                            // open. Any other code releases the detector, fills in its
                            // displayValue, beeps for 300 ms and returns the value.
                            if (barcodes.valueAt(0).email != null) {
                                barcodeText.removeCallbacks(null);
                                barcodeData = barcodes.valueAt(0).email.address;
                                barcodeText.setText("");
                                barcodeText.setText(barcodeData);
                                toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                            } else {
                                barcodeDetector.release();
                                barcodeData=barcodes.valueAt(0).displayValue;
                                barcodeText.setText("");
                                barcodeText.setText(barcodeData);
                                toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 300);
                                back(barcodeText.getText().toString());
                            }
                        }
                    });
               }
           }
        });
    }
    /**
     * Both the button and an automatic scan end here: the text goes into the "result" extra,
     * RESULT_OK is set and the screen closes.
     */
    void back(String result){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",result);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on every pause, so the camera is freed while another screen or the permission
        // dialog is in front.
        cameraSource.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A surface that outlived the pause (e.g. under the permission dialog) gets no new
        // surfaceCreated, so the preview is started again here.
        try {
            if (surfaceAvailable && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                cameraSource.start(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera source. The detector itself is released only inside the non-email
        // scan path.
        cameraSource.release();
        toneGen1.release();
    }
}
