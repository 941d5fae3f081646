/*
 * Drives the signed-in dealer through the shop screens under Robolectric against the backend whose
 * state sits in `store`, checking both the screens and the stored rows. Browsing a company's
 * products, filtering, searching and adding at each price tier; changing quantities and swiping a
 * row away; checking out; and refusing a checkout the balance can't cover. The helpers either seed
 * `store.cart` directly so the cart screen loads with known rows, or find list rows by their
 * visible text. Totals are worked from price × quantity, so each expected amount below can be
 * traced from the seeded rows.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.ProductsActivity;
import com.zenvirex.tmarket.Activity.ProductsItemActivity;
import com.zenvirex.tmarket.Activity.SendRequestActivity;
import com.zenvirex.tmarket.Fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A company's products into the cart at each price, the cart, and checking it out. */
public class ShopTest extends AppTestBase {

    /**
     * Returns the first row whose texts contain the given text, so two rows sharing that text
     * would give the earlier one.
     */
    private static View row(List<View> rows, String text) {
        for (View row : rows)
            if (texts(row).contains(text))
                return row;
        // A missing row fails the test with the searched text in the message, not with a null
        // later on.
        throw new AssertionError("no row " + text);
    }

    /**
     * Throws ClassCastException when the id is not a TextView; trimming lets "120 $" match
     * whatever padding the layout adds.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /** A row the dealer put in the cart earlier. */
    private Map<String, Object> putInCart(int product, String tier, String price, int quantity) {
        // A LinkedHashMap keeps the keys in the same order as the rows the backend writes itself,
        // and the returned map is the very object stored, so tests can watch its "quantity"
        // change.
        Map<String, Object> row = new LinkedHashMap<>();
        // The id is the cart's size + 1, so ids stay unique only while the cart holds ids 1..size,
        // as after a clear or in the seed.
        row.put("id", store.cart.size() + 1);
        // The row belongs to user id 1; the backend lists only rows whose user_id matches the
        // signed-in user.
        row.put("user_id", 1);
        row.put("product_id", product);
        row.put("type_price", tier);
        row.put("price", price);
        row.put("quantity", quantity);
        store.cart.add(row);
        return row;
    }

    /** The signed-in dealer's main screen with the drawer's "my cart" row clicked. */
    private MainActivity openCart() {
        signIn(DEALER);
        MainActivity main = launch(MainActivity.class);
        // The drawer row is picked by position, so index 1 must stay the cart entry if the
        // drawer's order changes.
        rows(main.findViewById(R.id.navRV)).get(1).performClick();
        // Lets the click's pending main-thread work run before the caller looks at the screen.
        idle();
        return main;
    }

    @Test
    public void aCompanysProductsFilteredAndSearchedGoIntoTheCartAtEachPrice() {
        signIn(DEALER);
        launch(MainActivity.class).findViewById(R.id.products_linear).performClick();
        ProductsActivity companies = (ProductsActivity) followStarted();
        RecyclerView companyRv = companies.findViewById(R.id.rv);
        row(waitForRows(companyRv, 2), "Acme Accessories").performClick();
        ProductsItemActivity products = (ProductsItemActivity) followStarted();
        RecyclerView rv = products.findViewById(R.id.rv);
        // All four active products of the company are listed before any filter is applied.
        assertEquals(4, waitForRows(rv, 4).size());

        row(rows(products.findViewById(R.id.rv_title)), "Cases").performClick();
        // Picking the "Cases" category reloads the list with just its one product.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows(rv).get(0)).contains("Silicone case"));
        TextView all = row(rows(products.findViewById(R.id.rv_title)), products.getString(R.string.all)).findViewById(R.id.name);
        // After "Cases" is picked, the text of the "all" title is black.
        assertEquals(products.getColor(R.color.colorBlack), all.getCurrentTextColor());

        EditText search = products.findViewById(R.id.search_edit);
        search.setText("charger");
        // The search runs on the editor's search action, not on typing alone; "charger" matches
        // two names.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View car = row(rows(rv), "Car charger");
        assertEquals(View.GONE, car.findViewById(R.id.liner).getVisibility());
        View fast = row(rows(rv), "Fast charger 20W");
        assertEquals("120 $", text(fast, R.id.oprise));

        int[] buttons = {R.id.oprise_img, R.id.sprise_img, R.id.rprise_img};
        String[] tiers = {"O", "S", "R"}, prices = {"120", "110", "100"};
        // Each tier button of the same product adds a new cart row, because the backend merges
        // rows only when both product and tier match; clicking one tier twice would raise the
        // quantity instead. Tier O, S, R give 120, 110 and 100.
        for (int i = 0; i < 3; i++) {
            // Copied into a local per pass so the lambda can capture it.
            int count = i + 1;
            fast.findViewById(buttons[i]).performClick();
            waitFor(() -> store.cart.size() == count);
            assertEquals(tiers[i], store.cart.get(i).get("type_price"));
            assertEquals(prices[i], store.cart.get(i).get("price"));
        }
        waitFor(() -> "The product has been added to your cart".equals(latestToast()));

        // The admin drops the S price while the list is on screen: the stand-in refuses it.
        store.products.get(1).put("price2", "0");
        // The backend reads the price when the click arrives, so a price it now reads as 0 is
        // refused even though the screen still shows the button.
        car.findViewById(R.id.sprise_img).performClick();
        waitFor(() -> "This price is not available for this product".equals(latestToast()));
        // The refused click leaves the three earlier rows as they were.
        assertEquals(3, store.cart.size());

        products.findViewById(R.id.cart).performClick();
        MainActivity cart = (MainActivity) followStarted();
        assertEquals(3, waitForRows(cart.findViewById(R.id.rv), 3).size());
    }

    @Test
    public void theCartChangesQuantitiesAndDeletesASwipedRowWithTheTotals() {
        putInCart(1, "O", "120", 2);
        Map<String, Object> caseRow = putInCart(3, "R", "30", 1);
        MainActivity main = openCart();
        RecyclerView rv = main.findViewById(R.id.rv);
        TextView total = main.findViewById(R.id.total);
        List<View> rows = waitForRows(rv, 2);
        // 2 × 120 + 1 × 30 = 270.
        assertEquals("270 $", total.getText().toString().trim());
        // The tier letter of the row is shown in the low_quality view.
        assertEquals("R", text(row(rows, "Silicone case"), R.id.low_quality));

        row(rows, "Silicone case").findViewById(R.id.plase).performClick();
        // The plus button raises the quantity in the stored row itself: 2 × 120 + 2 × 30 = 300.
        waitFor(() -> caseRow.get("quantity").equals(2) && total.getText().toString().trim().equals("300 $"));
        assertEquals("2", text(row(rows(rv), "Silicone case"), R.id.cont));
        row(rows(rv), "Silicone case").findViewById(R.id.manes).performClick();
        waitFor(() -> caseRow.get("quantity").equals(1) && total.getText().toString().trim().equals("270 $"));
        // At quantity 1 the minus button is refused, so the count and the 270 total stay.
        row(rows(rv), "Silicone case").findViewById(R.id.manes).performClick();
        waitFor(() -> "The quantity can't be less than 1".equals(latestToast()));
        assertEquals("1", text(row(rows(rv), "Silicone case"), R.id.cont));

        swipeRight(rv, row(rows(rv), "Fast charger 20W"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.delete), String.valueOf(shadowOf(confirm).getMessage()));
        // Only the positive button of the confirmation deletes; the swipe alone leaves the row in
        // the cart.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.cart.size() == 1 && rv.getAdapter().getItemCount() == 1);
        // The surviving row is the same map putInCart stored, so the delete removed the other row
        // and left this one untouched.
        assertEquals(caseRow, store.cart.get(0));
        assertTrue(texts(rows(rv).get(0)).contains("Silicone case"));
        // Only 1 × 30 is left.
        assertEquals("30 $", total.getText().toString().trim());
    }

    /** A finger drags the row to the right across the list and lifts. */
    private static void swipeRight(RecyclerView rv, View row) {
        // Every event shares one down time so the RecyclerView reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        // The row's top is relative to the RecyclerView, which is the frame the events are
        // dispatched in, so y hits the row's middle.
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 100; x <= 1000; x += 100)
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 1000, y, 0));
        // A second of main-looper time lets the swipe finish and the confirmation dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void checkingOutSendsTheCartAndTheThankYouScreenLeadsHome() {
        putInCart(1, "S", "110", 2);
        MainActivity main = openCart();
        waitForRows(main.findViewById(R.id.rv), 1);
        click(main, R.id.make_order_btn);
        // The cart screen closes itself once the order is accepted.
        waitFor(main::isFinishing);
        assertTrue(store.cart.isEmpty());
        Map<String, Object> order = store.orders.get(store.orders.size() - 1);
        assertEquals("3", order.get("type_order"));
        // 2 × 110 = 220, with one product line for the single cart row.
        assertEquals("220", order.get("amount"));
        assertEquals(1, ((List<?>) order.get("products")).size());

        SendRequestActivity thanks = (SendRequestActivity) followStarted();
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.thank).getVisibility());
        assertEquals(thanks.getString(R.string.for_your_order), ((TextView) thanks.findViewById(R.id.txt)).getText().toString());
        click(thanks, R.id.home_btn);
        // The home button closes the thank-you screen and starts the main screen, which holds the
        // home fragment.
        assertTrue(thanks.isFinishing());
        MainActivity home = (MainActivity) followStarted();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fm_main) instanceof HomeFragment);
    }

    @Test
    public void aCheckoutBeyondTheBalanceIsRefusedAndAnEmptyCartOffersNone() {
        // 20 × 430 = 8600, an amount the dealer's balance is expected not to cover.
        putInCart(5, "S", "430", 20);
        MainActivity main = openCart();
        waitForRows(main.findViewById(R.id.rv), 1);
        int orders = store.orders.size();
        click(main, R.id.make_order_btn);
        waitFor(() -> "Your balance is not enough for this order".equals(latestToast()));
        assertFalse(main.isFinishing());
        // A refused checkout creates no order and leaves the cart row in place.
        assertEquals(orders, store.orders.size());
        assertEquals(1, store.cart.size());
        // The order button is back for another try.
        assertEquals(View.VISIBLE, main.findViewById(R.id.make_order_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());

        store.cart.clear();
        // Here the cart screen is opened straight from an intent with type "5" instead of through
        // the drawer, with nothing in the cart.
        ActivityController<MainActivity> cart = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("type", "5")).setup();
        MainActivity empty = cart.get();
        waitFor(() -> empty.findViewById(R.id.null_cart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.make_order_btn).getVisibility());
        // An empty cart hides the list and the order button and shows the empty view.
        assertEquals(View.GONE, empty.findViewById(R.id.rv).getVisibility());

        // The dealer leaves to shop and comes back: the reloaded cart shows its row and the order button.
        putInCart(1, "O", "120", 1);
        // Pausing and resuming the same activity makes it load the cart again, picking up the row
        // added meanwhile.
        cart.pause().resume();
        waitForRows(empty.findViewById(R.id.rv), 1);
        assertEquals(View.GONE, empty.findViewById(R.id.null_cart).getVisibility());
        for (int id : new int[]{R.id.rv, R.id.total, R.id.totole, R.id.make_order_btn})
            assertEquals(View.VISIBLE, empty.findViewById(id).getVisibility());
        // 1 × 120 = 120.
        assertEquals("120 $", ((TextView) empty.findViewById(R.id.total)).getText().toString().trim());
    }
}
