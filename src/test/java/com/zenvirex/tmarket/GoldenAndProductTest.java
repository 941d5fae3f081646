/*
 * Tests two flows that upload pictures to the server. A dealer opens a golden number from Home and
 * orders it, adding photos, a signature and a scanned barcode. A seller adds a product from the
 * drawer and fills its form field by field. press clears earlier toasts, so each tap's refusal
 * message can be read on its own, and rowWith finds a list row by its text. Both tests end by
 * comparing what the server stored with what was entered, including the uploaded files.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.AddProductActivity;
import com.zenvirex.tmarket.Activity.GoldenNumberActivity;
import com.zenvirex.tmarket.Activity.LineGoldenNumberActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.ScanActivity;
import com.zenvirex.tmarket.Activity.SendRequestActivity;
import com.zenvirex.tmarket.Dialog.SelectCategoryDialog;
import com.zenvirex.tmarket.Dialog.SelectCompanyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/** A golden number from Home's tile, ordered with photos and barcode; a seller adds a product. */
public class GoldenAndProductTest extends AppTestBase {

    private static View rowWith(List<View> rows, String text) {
        // Returns the first row whose joined texts contain the text, so a search that matches two
        // rows gets the earlier one; no match fails the test.
        for (View row : rows)
            if (texts(row).contains(text))
                return row;
        throw new AssertionError("no row " + text);
    }

    /** Taps the button and returns the toast it shows. */
    private static String press(Activity activity, int button) {
        // Clears earlier toasts so latestToast reflects only this tap; a tap that shows no toast
        // then yields null.
        ShadowToast.reset();
        click(activity, button);
        return latestToast();
    }

    @Test
    public void aGoldenNumberFromHomeIsRefusedWithoutPhotosThenOrdered() throws Exception {
        signIn(DEALER);
        putPicture("front.png");
        putPicture("back.png");
        putPicture("back2.png");
        putPicture("sign.png");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.goldenNumber);
        Activity golden = followStarted();
        assertTrue(golden instanceof GoldenNumberActivity);
        List<View> rows = waitForRows(golden.findViewById(R.id.rv), 3);
        assertEquals(3, rows.size());
        // texts() joins each visible TextView with a newline, so the number and its price appear
        // as "05300000000\n1500 $".
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains("05300000000\n1500 $"));
        rowWith(rows, "05505555555\n700 $").performClick();
        Activity order = followStarted();
        assertTrue(order instanceof LineGoldenNumberActivity);
        assertEquals("05505555555", ((TextView) order.findViewById(R.id.number)).getText().toString());

        // Each refusal names the first missing item: a front photo, then a back photo, then the
        // barcode. After the front photo the form still asks for a photo because the back is
        // missing.
        assertEquals(order.getString(R.string.Select_Photo), press(order, R.id.send_btn));
        // The front photo picker takes several pictures, so pick also taps its "complete" button.
        pick(order, R.id.img_liner, "front.png", true);
        assertEquals(order.getString(R.string.Select_Photo), press(order, R.id.send_btn));
        pick(order, R.id.img_liner_back_photo, "back.png", false);
        assertEquals(order.getString(R.string.Please_enter_the_barcode), press(order, R.id.send_btn));
        pick(order, R.id.signature_liner, "sign.png", false);

        click(order, R.id.img_select_cart);
        ShadowActivity.IntentForResult scan = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan screen is started for result with request code 5, and its answer carries the
        // barcode under the "result" extra.
        assertEquals(5, scan.requestCode);
        shadowOf(order).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "8990055667788"));
        assertEquals("8990055667788", ((TextView) order.findViewById(R.id.txt_photo_cart)).getText().toString());

        // A second back photo is sent too; with no connection, the order can be sent again.
        pick(order, R.id.img_liner_back_photo, "back2.png", false);
        offline(() -> {
            click(order, R.id.send_btn);
            // A failed send restores the send button, visible and enabled, so the user can retry;
            // the wait checks exactly that.
            waitFor(() -> order.findViewById(R.id.send_btn).getVisibility() == View.VISIBLE && order.findViewById(R.id.send_btn).isEnabled());
        });
        // The count is taken after offline, because restarting the server gives it a fresh store
        // from its seed.
        int before = store.orders.size();
        click(order, R.id.send_btn);
        waitFor(order::isFinishing);
        Activity done = followStarted();
        assertTrue(done instanceof SendRequestActivity);
        assertEquals(done.getString(R.string.the_request_was_sent_pending_administration_approval),
                ((TextView) done.findViewById(R.id.txt)).getText().toString());
        assertEquals(before + 1, store.orders.size());
        Map<String, Object> sent = store.orders.get(before);
        assertEquals(1, sent.get("user_id"));
        assertEquals(12, sent.get("number_id"));
        assertEquals("05505555555", sent.get("number"));
        assertEquals("8990055667788", sent.get("sim_barcode"));
        // Ordering marks the chosen number as sold in the store's number list.
        assertEquals(true, store.numbers.get(11).get("sold"));
        List<?> photos = (List<?>) sent.get("photos");
        assertEquals(1, photos.size());
        List<?> backs = (List<?>) sent.get("back_photo");
        List<?> signatures = (List<?>) sent.get("signature");
        // Both back photos were sent, the first one and the one picked just before going offline.
        assertEquals(2, backs.size());
        assertEquals(1, signatures.size());
        for (Object file : new Object[]{photos.get(0), backs.get(0), backs.get(1), signatures.get(0)})
            assertNotNull(file + "", store.file(String.valueOf(file).substring("/files/".length())));
        assertTrue(String.valueOf(photos.get(0)).endsWith("front.png"));
        assertTrue(String.valueOf(backs.get(0)).endsWith("back.png"));
        assertTrue(String.valueOf(backs.get(1)).endsWith("back2.png"));
        assertTrue(String.valueOf(signatures.get(0)).endsWith("sign.png"));
    }

    @Test
    public void aSellersNewProductIsRefusedFieldByFieldThenListed() throws Exception {
        signIn(SELLER);
        putPicture("powerbank.png");
        // The activity is built by hand instead of with launch, so the test keeps the controller
        // and can pause and resume the main screen around the add screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitForHome(main);
        rowWith(rows(main.findViewById(R.id.navRV)), main.getString(R.string.add_product)).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.rv);
        waitForRows(list, 2);
        click(main, R.id.add_act_bar);
        // Pausing hands the foreground to the add screen; resuming later is what brings the new
        // product into the list.
        controller.pause();
        Activity add = followStarted();
        assertTrue(add instanceof AddProductActivity);

        // Refusals follow the form's order: name, category, company, all three prices, then the
        // image; with only two prices filled it still asks for a price.
        assertEquals(add.getString(R.string.enter_name), press(add, R.id.add_btn));
        type(add, R.id.name_edit, "Power bank 10000");
        assertEquals(add.getString(R.string.select_category), press(add, R.id.add_btn));
        choose(add, R.id.category_txt, SelectCategoryDialog.class, "Cables");
        assertEquals("Cables", ((TextView) add.findViewById(R.id.category_txt)).getText().toString());
        assertEquals(add.getString(R.string.select_company), press(add, R.id.add_btn));
        choose(add, R.id.company_txt, SelectCompanyDialog.class, "Nova Devices");
        assertEquals("Nova Devices", ((TextView) add.findViewById(R.id.company_txt)).getText().toString());
        type(add, R.id.price1_edit, "45");
        type(add, R.id.price2_edit, "40");
        assertEquals(add.getString(R.string.enter_price), press(add, R.id.add_btn));
        type(add, R.id.price3_edit, "38");
        assertEquals(add.getString(R.string.select_image), press(add, R.id.add_btn));
        pick(add, R.id.fram_img, "powerbank.png", false);

        int before = store.products.size();
        // Prices are whole numbers: the field takes digits only, and the server refuses a fraction.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) add.findViewById(R.id.price1_edit)).getInputType());
        // type() sets the text directly and bypasses the digits-only keyboard, so "44.5" reaches
        // the server, which answers "Enter valid prices" and adds nothing.
        type(add, R.id.price1_edit, "44.5");
        click(add, R.id.add_btn);
        waitFor(() -> add.findViewById(R.id.add_btn).getVisibility() == View.VISIBLE);
        assertEquals("Enter valid prices", latestToast());
        assertEquals(before, store.products.size());
        type(add, R.id.price1_edit, "45");
        click(add, R.id.add_btn);
        waitFor(add::isFinishing);
        assertEquals("Your product has been added", latestToast());
        controller.resume();
        // The seed's two products plus the new one make three, and the new product is listed
        // first.
        List<View> rows = waitForRows(list, 3);
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains("Power bank 10000\n45 $"));

        assertEquals(before + 1, store.products.size());
        Map<String, Object> product = store.products.get(before);
        assertEquals("Power bank 10000", product.get("name"));
        assertEquals(2, product.get("user_id"));
        // The category and company go to the server as the string ids of Cables and Nova Devices
        // in the seed, not as their names.
        assertEquals("4", product.get("category_id"));
        assertEquals("2", product.get("company_id"));
        assertEquals("40", product.get("price2"));
        assertEquals("38", product.get("price3"));
        String image = String.valueOf(product.get("image"));
        assertTrue(image, image.endsWith("powerbank.png"));
        assertNotNull(store.file(image.substring("/files/".length())));
    }
}
