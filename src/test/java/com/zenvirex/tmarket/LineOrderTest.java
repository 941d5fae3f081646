/*
 * Drives the line-ordering screen end to end under Robolectric. openLineScreen signs in the
 * dealer, stages three pictures and opens LineActivity from Home's line tile. The tests then fill
 * the form one field at a time: send reads the toast that each refusal raises, and sentOrder
 * presses send on a complete form and returns the order the store recorded. The first test covers
 * list mode, where the number comes from a dialog and the SIM barcode from the scan screen. The
 * second covers typed mode, where the number is typed and no barcode is asked for.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.zenvirex.tmarket.Activity.LineActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.ScanActivity;
import com.zenvirex.tmarket.Activity.SendRequestActivity;
import com.zenvirex.tmarket.Dialog.SelectLineV2Dialog;
import com.zenvirex.tmarket.Dialog.SelectMobilCompanyDialog;
import com.zenvirex.tmarket.Dialog.SelectNumberDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/** Ordering a mobile line from Home's line tile, in list mode with a barcode and in typed mode. */
public class LineOrderTest extends AppTestBase {

    private Activity openLineScreen() throws Exception {
        // The pictures are staged before the screen opens so the later pick calls can choose them
        // by name. The instanceof check fails at once if the tile starts any other screen.
        signIn(DEALER);
        putPicture("back.png");
        putPicture("front.png");
        putPicture("sign.png");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.line_linear);
        Activity line = followStarted();
        assertTrue(line instanceof LineActivity);
        return line;
    }

    private String send(Activity line) {
        // Resetting first makes latestToast return only what this tap raised, so a refusal left
        // over from an earlier step cannot pass for the current one.
        ShadowToast.reset();
        click(line, R.id.send_btn);
        return latestToast();
    }

    /** Sends, and waits for the send button to come back. */
    private void sendAgain(Activity line) {
        ShadowToast.reset();
        click(line, R.id.send_btn);
        // The request counts as over only when the button is both visible and enabled again. The
        // hidden progress view then shows the screen was not left half-sent.
        waitFor(() -> line.findViewById(R.id.send_btn).getVisibility() == View.VISIBLE && line.findViewById(R.id.send_btn).isEnabled());
        assertEquals(View.GONE, line.findViewById(R.id.progress).getVisibility());
    }

    private Map<String, Object> sentOrder(Activity line) {
        // The count is taken before the send so the new order can be returned by index. Exactly
        // one order must be added, and the screen must finish into SendRequestActivity with the
        // pending-approval text.
        int before = store.orders.size();
        click(line, R.id.send_btn);
        waitFor(line::isFinishing);
        Activity done = followStarted();
        assertTrue(done instanceof SendRequestActivity);
        assertEquals(done.getString(R.string.the_request_was_sent_pending_administration_approval),
                ((TextView) done.findViewById(R.id.txt)).getText().toString());
        assertEquals(before + 1, store.orders.size());
        return store.orders.get(before);
    }

    @Test
    public void aListNumberLineWithBarcodeIsRefusedStepByStepThenOrdered() throws Exception {
        Activity line = openLineScreen();
        choose(line, R.id.company_name, SelectMobilCompanyDialog.class, "North Mobile");
        // "Prepaid new line" switches the form to list mode: the cart image for the barcode shows
        // and the typed mobile field is hidden.
        choose(line, R.id.type_line, SelectLineV2Dialog.class, "Prepaid new line");
        assertEquals("North Mobile", ((TextView) line.findViewById(R.id.company_name)).getText().toString());
        assertEquals(View.VISIBLE, line.findViewById(R.id.img_liner_cart).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.mobile_edit).getVisibility());

        // The refusals come in a fixed order: numbers, then photos, then the barcode. Each check
        // is reached only once every earlier field is filled.
        assertEquals(line.getString(R.string.enter_numbers), send(line));
        choose(line, R.id.mobile_line, SelectNumberDialog.class, "05301000002");
        assertEquals("05301000002", ((TextView) line.findViewById(R.id.mobile_line)).getText().toString());
        assertEquals(line.getString(R.string.Select_Photo), send(line));
        pick(line, R.id.img_liner, "front.png", true);
        // A front photo alone still gets the photo refusal; the back photo is needed as well.
        assertEquals(line.getString(R.string.Select_Photo), send(line));
        pick(line, R.id.img_liner_back_photo, "back.png", false);
        assertEquals(line.getString(R.string.Please_enter_the_barcode), send(line));
        // The signature is added here so the final order carries all three file fields.
        pick(line, R.id.signature_liner, "sign.png", false);

        // The cart icon starts ScanActivity for a result. Delivering RESULT_OK with the code in
        // the result extra makes the screen write it into txt_photo_cart.
        click(line, R.id.img_select_cart);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(line).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "8990011223344"));
        assertEquals("8990011223344", ((TextView) line.findViewById(R.id.txt_photo_cart)).getText().toString());

        // With no connection, and when the number was sold meanwhile, the order can be sent again.
        offline(() -> sendAgain(line));
        // Marking the number at index 1 sold makes the next send come back with the server's
        // refusal. The dialog then offers another number, and the order goes through with that
        // one.
        store.numbers.get(1).put("sold", true);
        sendAgain(line);
        assertEquals("This number is not available any more", latestToast());
        choose(line, R.id.mobile_line, SelectNumberDialog.class, "05301000003");

        Map<String, Object> order = sentOrder(line);
        // line_operation_id 1 belongs to "Prepaid new line", against 2 for "Number transfer" in
        // the other test. Ordering the number marks it sold in the store.
        assertEquals(1, order.get("user_id"));
        assertEquals(1, order.get("line_operation_id"));
        assertEquals("05301000003", order.get("number"));
        assertEquals("8990011223344", order.get("sim_barcode"));
        assertEquals(true, store.numbers.get(2).get("sold"));
        // Each file field holds one path that starts with /files/. Cutting that prefix off gives
        // the name the upload was saved under, and that file must exist in the store.
        for (String key : new String[]{"photos", "back_photo", "signature"}) {
            List<?> files = (List<?>) order.get(key);
            assertEquals(1, files.size());
            assertNotNull(store.file(String.valueOf(files.get(0)).substring("/files/".length())));
        }
        assertTrue(String.valueOf(order.get("photos")).contains("front.png"));
        assertTrue(String.valueOf(order.get("back_photo")).contains("back.png"));
        assertTrue(String.valueOf(order.get("signature")).contains("sign.png"));
    }

    @Test
    public void aTypedNumberLineAsksForTheMobileThenOrdersIt() throws Exception {
        Activity line = openLineScreen();
        choose(line, R.id.company_name, SelectMobilCompanyDialog.class, "North Mobile");
        choose(line, R.id.type_line, SelectLineV2Dialog.class, "Number transfer");
        // "Number transfer" is typed mode: the number picker and the barcode's cart image are both
        // hidden.
        assertEquals(View.GONE, line.findViewById(R.id.mobile_line).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.img_liner_cart).getVisibility());
        pick(line, R.id.img_liner, "front.png", true);
        pick(line, R.id.img_liner_back_photo, "back.png", false);

        // With both photos picked but no mobile typed, the refusal asks for the mobile. Nothing
        // asks for a barcode in this mode.
        assertEquals(line.getString(R.string.enter_mobile), send(line));
        type(line, R.id.mobile_edit, "05559998877");
        Map<String, Object> order = sentOrder(line);
        assertEquals(2, order.get("line_operation_id"));
        assertEquals("05559998877", order.get("number"));
        // The typed mobile is saved both as number and as mobile. sim_barcode stays unset.
        assertEquals("05559998877", order.get("mobile"));
        assertNull(order.get("sim_barcode"));
    }
}
