/*
 * Walks a dealer from Home to the line screen and chooses a company and a line type. It then
 * builds ScanActivity from the Intent the line screen started and checks how a typed or a detected
 * code reaches the line screen's text. openLineScreen must run before openScanner, and openScanner
 * before returned, since they fill the line, scanIntent and scanner fields in turn. Detection and
 * camera state are reached by reflection: first the private barcodeDetector and cameraSource
 * fields of ScanActivity, then the first field of the library type that has the Processor or
 * Camera type.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;


import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.zenvirex.tmarket.Activity.LineActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.ScanActivity;
import com.zenvirex.tmarket.Dialog.SelectLineV2Dialog;
import com.zenvirex.tmarket.Dialog.SelectMobilCompanyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The line screen's scan row opens the scanner, and a typed or a detected code comes back onto it. */
public class ScanTest extends AppTestBase {

    private LineActivity line;

    /**
     * Kept so returned can hand the result back against the same Intent the line screen started.
     */
    private Intent scanIntent;

    /**
     * Kept so a test can pause and resume the scanner as the permission dialog would.
     */
    private ActivityController<ScanActivity> scanner;

    /** The dealer's line screen with a company and a line type that asks for the SIM's barcode. */
    private void openLineScreen() {
        signIn(DEALER);
        click(launch(MainActivity.class), R.id.line_linear);
        line = (LineActivity) followStarted();
        choose(line, R.id.company_name, SelectMobilCompanyDialog.class, "North Mobile");
        choose(line, R.id.type_line, SelectLineV2Dialog.class, "Prepaid new line");
    }

    /** Taps the scan row: the host starts the scanner the line screen asked for. */
    private ScanActivity openScanner() {
        click(line, R.id.img_select_cart);
        // Taking the Intent removes it from the started list; setup then creates ScanActivity and
        // brings it to the resumed state.
        scanIntent = shadowOf(app).getNextStartedActivity();
        scanner = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup();
        return scanner.get();
    }

    /** The scanner finished with a code: the host hands its result back to the line screen. */
    private String returned(ScanActivity scan) {
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // receiveResult feeds the scanner's result Intent to the line screen, which writes the
        // code into txt_photo_cart.
        shadowOf(line).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return ((TextView) line.findViewById(R.id.txt_photo_cart)).getText().toString();
    }

    /** What the camera's detector hands the processor ScanActivity set on it. */
    @SuppressWarnings("unchecked")
    private static void detect(ScanActivity scan, Barcode barcode) throws Exception {
        Field detectorField = ScanActivity.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        Detector<Barcode> detector = (Detector<Barcode>) detectorField.get(scan);
        // The processor the app set is found by its type among Detector's own fields, so no
        // library field name is relied on.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                SparseArray<Barcode> items = new SparseArray<>();
                // Puts one barcode under key 0; the Detections carry no frame metadata and report
                // the detector as operational.
                items.put(0, barcode);
                ((Detector.Processor<Barcode>) field.get(detector)).receiveDetections(new Detector.Detections<>(items, null, true));
                // Lets main-thread work posted by the processor run before the caller's
                // assertions.
                idle();
                return;
            }
        }
        fail("no processor");
    }

    @Test
    public void aTypedAndADetectedCodeComeBackToTheLineScreen() throws Exception {
        openLineScreen();
        // This line type shows the row for the SIM barcode.
        assertEquals(View.VISIBLE, line.findViewById(R.id.img_liner_cart).getVisibility());

        ScanActivity scan = openScanner();
        // The confirm button stays disabled until a code is typed.
        assertFalse(scan.findViewById(R.id.btn).isEnabled());
        type(scan, R.id.barcode_text, "8990011223344");
        click(scan, R.id.btn);
        assertEquals("8990011223344", returned(scan));

        scan = openScanner();
        // An email barcode fills the text with the plain address, not the mailto display value,
        // and the scanner stays open.
        Barcode email = new Barcode();
        email.email = new Barcode.Email();
        email.email.address = "sim@example.com";
        email.displayValue = "mailto:sim@example.com";
        detect(scan, email);
        assertFalse(scan.isFinishing());
        assertEquals("sim@example.com", ((TextView) scan.findViewById(R.id.barcode_text)).getText().toString());

        Barcode sim = new Barcode();
        // A barcode with only a display value finishes the scanner with that value.
        sim.displayValue = "8990055667788";
        detect(scan, sim);
        assertEquals("8990055667788", returned(scan));
    }

    @Test
    public void thePreviewStartsOnceTheCameraIsAllowed() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers back-facing camera 0 so the camera source has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        openLineScreen();
        ScanActivity scan = openScanner();
        // The host creates the preview surface; without the permission the scanner asks for it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that changes the holder's list during
        // surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);

        // The permission dialog pauses the scanner and the user allows the camera.
        scanner.pause();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanner.resume();
        // After resume the holder still has exactly one callback, and the preview is running.
        assertEquals(1, holder.getCallbacks().size());
        assertTrue(previewing(scan));
    }

    /** Whether the camera that the scanner's camera source opened shows its preview. */
    private static boolean previewing(ScanActivity scan) throws Exception {
        Field source = ScanActivity.class.getDeclaredField("cameraSource");
        source.setAccessible(true);
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                // A camera that was never opened leaves the field null, which counts as not
                // previewing.
                Camera camera = (Camera) field.get(source.get(scan));
                return camera != null && shadowOf(camera).isPreviewing();
            }
        }
        // Reached only if CameraSource has no field of type Camera.
        throw new AssertionError("no camera");
    }
}
