/*
 * Covers the order lists reached from the drawer: the dealer's own orders with their status
 * spinner and number search, a canceled line order reopened in DetilesOrderActivity and sent again
 * with edited photos, and the seller's product order requests. openFromDrawer reaches a list by
 * its row index. When a list must be longer than the screen, moreOrders appends copies of seed
 * orders and the list is passed to scrollThrough.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.DetilesOrderActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.OrderProductsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gun0912.tedbottompicker.TedBottomPicker;

/** My orders (status filter, number search), resubmitting a cancelled one, product order requests. */
public class OrdersTest extends AppTestBase {

    private static View row(List<View> rows, String text) {
        // Rows are matched by content because their order is not asserted. The first row whose
        // text contains the given text is returned, and none fails the test with that text named.
        for (View row : rows)
            if (texts(row).contains(text))
                return row;
        throw new AssertionError("no row " + text);
    }

    /** The signed-in user's main screen with the drawer row at this index clicked; the screen's list. */
    private RecyclerView openFromDrawer(String user, int index) {
        // Indexes follow the drawer orders: 3 is the orders screen for either role, and 5 is the
        // seller's product order requests.
        signIn(user);
        MainActivity main = launch(MainActivity.class);
        rows(main.findViewById(R.id.navRV)).get(index).performClick();
        idle();
        return main.findViewById(R.id.rv);
    }

    /** The dealer's orders, newest first: 3 service (activated), 2 line (canceled), 1 balance (activated). */
    private RecyclerView openMyOrders() {
        RecyclerView rv = openFromDrawer(DEALER, 3);
        // waitForRows waits for the three rows of the dealer's seed orders to load.
        assertEquals(3, waitForRows(rv, 3).size());
        return rv;
    }

    @Test
    public void myOrdersFilterByStatusAndSearchByNumber() {
        RecyclerView rv = openMyOrders();
        // Row 1, the middle one newest first, is the canceled line order. Its row carries the
        // cancel reason from the server.
        View canceled = rows(rv).get(1);
        assertTrue(texts(canceled).contains(app.getString(R.string.orderLine)));
        assertTrue(texts(canceled).contains("The ID photo is not readable"));

        Spinner status = rv.getRootView().findViewById(R.id.SP_status);
        // Spinner position 4 leaves only the canceled line order. Position 3 leaves two of the
        // three.
        status.setSelection(4);
        idle();
        assertEquals(1, rows(rv).size());
        assertTrue(texts(rows(rv).get(0)).contains(app.getString(R.string.canceled)));
        assertTrue(texts(rows(rv).get(0)).contains("05329998877"));
        status.setSelection(3);
        idle();
        assertEquals(2, rows(rv).size());

        SearchView search = rv.getRootView().findViewById(R.id.search_view);
        // Passing false does not submit the query, yet the text change alone filters the list to
        // the one service order.
        search.setQuery("0530", false);
        assertEquals(1, rows(rv).size());
        assertEquals(app.getString(R.string.orderService), ((TextView) rows(rv).get(0).findViewById(R.id.title)).getText().toString());
        // An empty query brings back all three rows.
        search.setQuery("", false);
        assertEquals(3, rows(rv).size());

        // An order that is neither waiting nor canceled opens its notes, not its details.
        rows(rv).get(0).performClick();
        assertTrue(latestAlert().startsWith(app.getString(R.string.Management_notes)));
        assertTrue(latestAlert().contains(app.getString(R.string.no_notes)));
    }

    /** Copies of these seed orders (by index) for that user: more orders than fit on a short screen. */
    private void moreOrders(int user, int... seeds) {
        for (int seed : seeds) {
            // The copy is a new map, so editing it leaves the seed as it was. Its id is the list
            // size plus one at that moment, so after n orders the next copy gets n+1.
            Map<String, Object> order = new LinkedHashMap<>(store.orders.get(seed));
            order.put("id", store.orders.size() + 1);
            order.put("user_id", user);
            store.orders.add(order);
        }
    }

    @Test
    public void scrollingMyOrdersShowsEachOrdersOwnLinesAndNotes() {
        // Newest first: a balance request, a product order, a service, a canceled line, then the seed's three.
        moreOrders(1, 1, 2, 4, 0);
        // The four copies plus the dealer's three seed orders make the seven rows waited for.
        RecyclerView rv = openFromDrawer(DEALER, 3);
        waitForRows(rv, 7);
        scrollThrough(rv);
    }

    /** A quick double tap on a photo's delete icon asks twice; a yes to both deletes that photo once. */
    private static void deleteTwice(RecyclerView photos, int position) {
        View delete = rows(photos).get(position).findViewById(R.id.deleteImg);
        delete.performClick();
        // The first dialog is held before the second tap because getLatestAlertDialog then returns
        // the second. Confirming both dialogs must still remove only one photo.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        delete.performClick();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aCanceledOrderIsResubmittedWithANewPhotoAndComment() throws Exception {
        putPicture("front.png");
        putPicture("back.png");
        putPicture("sim1.png");
        putPicture("sim2.png");
        rows(openMyOrders()).get(1).performClick();
        DetilesOrderActivity details = (DetilesOrderActivity) followStarted();
        TextView canceledNote = details.findViewById(R.id.txt);
        // The canceled note comes from the server, so the test waits for it before reading the
        // other fields.
        waitFor(() -> "The ID photo is not readable".equals(canceledNote.getText().toString()));
        assertEquals(details.getString(R.string.orderLine), ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("05329998877", ((TextView) details.findViewById(R.id.mobile_edit)).getText().toString());
        assertEquals("Urgent please", ((TextView) details.findViewById(R.id.txtt)).getText().toString());
        RecyclerView photos = details.findViewById(R.id.imgRVold);
        assertEquals(1, photos.getAdapter().getItemCount());
        // Deleting the only old photo leaves the list empty.
        deleteTwice(photos, 0);
        assertEquals(0, photos.getAdapter().getItemCount());

        click(details, R.id.img_select);
        // Permissions are granted after the tap so the picker the tap asks for can open. Its
        // thumbnails and its complete button are found by tag in the dialog's window.
        grantPermissions();
        DialogFragment picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG);
        View dialog = picker.getDialog().getWindow().getDecorView();
        dialog.findViewWithTag("front.png").performClick();
        dialog.findViewWithTag("back.png").performClick();
        dialog.findViewWithTag("complete").performClick();
        idle();
        assertEquals(2, photos.getAdapter().getItemCount());
        // Deleting position 1 removes back.png, so only front.png is left to upload.
        deleteTwice(photos, 1);
        assertEquals(1, photos.getAdapter().getItemCount());

        click(details, R.id.img_select_cart);
        grantPermissions();
        picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG);
        dialog = picker.getDialog().getWindow().getDecorView();
        // Two SIM card pictures are chosen and later arrive as photo_sim_card.
        dialog.findViewWithTag("sim1.png").performClick();
        dialog.findViewWithTag("sim2.png").performClick();
        dialog.findViewWithTag("complete").performClick();
        idle();

        // With no connection, and when the balance is too low, the order can be sent again.
        type(details, R.id.txtt, "New photo of the ID");
        View sendBtn = details.findViewById(R.id.send_btn);
        offline(() -> {
            click(details, R.id.send_btn);
            waitFor(() -> sendBtn.getVisibility() == View.VISIBLE);
        });
        // The amount is saved and then set far too high to force the balance refusal. It is
        // restored afterwards so the last send goes through.
        Object amount = store.orders.get(1).get("amount");
        store.orders.get(1).put("amount", "999999");
        click(details, R.id.send_btn);
        waitFor(() -> sendBtn.getVisibility() == View.VISIBLE);
        assertEquals("Your balance is not enough for this order", latestToast());
        assertEquals(View.GONE, details.findViewById(R.id.progress).getVisibility());
        store.orders.get(1).put("amount", amount);
        click(details, R.id.send_btn);
        waitFor(details::isFinishing);
        Map<String, Object> order = store.orders.get(1);
        // Resubmitting puts the order back at status "0", replaces the comment and clears the
        // cancel note.
        assertEquals("0", order.get("status"));
        assertEquals("New photo of the ID", order.get("comment"));
        assertNull(order.get("comment_canceled"));
        List<?> sent = (List<?>) order.get("photos");
        assertEquals(1, sent.size());
        // The stored path is "/files/upload", then digits, a dash and the original name, which
        // shows that only front.png was sent.
        assertTrue(sent.get(0).toString().matches("/files/upload\\d+-front\\.png"));
        assertEquals(2, ((List<?>) order.get("photo_sim_card")).size());
    }

    @Test
    public void aProductOrderRequestListsItsProducts() {
        // Index 5 is the product order requests row in the seller's drawer.
        RecyclerView rv = openFromDrawer(SELLER, 5);
        View request = waitForRows(rv, 1).get(0);
        assertEquals(1, rows(rv).size());
        assertTrue(texts(request).contains(app.getString(R.string.orderProduct)));
        assertTrue(texts(request).contains(app.getString(R.string.processing)));

        request.performClick();
        OrderProductsActivity products = (OrderProductsActivity) followStarted();
        // The request opens OrderProductsActivity with its two products, found by name.
        List<View> rows = rows(products.findViewById(R.id.rv));
        assertEquals(2, rows.size());
        View charger = row(rows, "Fast charger 20W");
        assertEquals("120 $", ((TextView) charger.findViewById(R.id.prise)).getText().toString().trim());
        assertEquals("O", ((TextView) charger.findViewById(R.id.service_type)).getText().toString());
        row(rows, "Car charger");
    }

    @Test
    public void scrollingTheProductOrderRequestsShowsEachOnesOwnLine() {
        // The seller's product order requests, every other one for a line.
        store.orders.get(4).put("line_operation_id", 2);
        moreOrders(2, 4, 4, 4, 4);
        store.orders.get(6).remove("line_operation_id");
        store.orders.get(8).remove("line_operation_id");
        RecyclerView rv = openFromDrawer(SELLER, 5);
        waitForRows(rv, 5);
        scrollThrough(rv);
    }
}
