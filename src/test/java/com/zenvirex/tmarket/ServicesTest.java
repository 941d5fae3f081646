/*
 * Runs a dealer through the additional-services screens and the drawer's menu against the test
 * store. It checks both what each screen lists and what each send writes into store.orders.
 * openMenu opens the drawer item, openRow taps a menu row and returns the activity it started,
 * rowWith finds a list row by its text, and send taps the send button and returns the toast it
 * produced. Each of the two ordering tests steps through refused sends, then an offline send,
 * before the accepted order that lands at index before in store.orders.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.AdditionalServicesActivity;
import com.zenvirex.tmarket.Activity.AdditionlServItemActivity;
import com.zenvirex.tmarket.Activity.BankAccountsActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.OrderBalanceActivity;
import com.zenvirex.tmarket.Activity.PricesActivity;
import com.zenvirex.tmarket.Activity.ServicePricesActivity;
import com.zenvirex.tmarket.Activity.SendRequestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/** An additional service from Home, and the drawer's additional services menu. */
public class ServicesTest extends AppTestBase {

    /**
     * Returns the first row whose texts contain the text; if no row matches, the test fails with
     * that text in the message.
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            if (texts(row).contains(text))
                return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs in, opens the main screen and the drawer's additional services item. */
    private MainActivity openMenu() {
        signIn(DEALER);
        MainActivity main = launch(MainActivity.class);
        // The drawer item is found by its additional_servicess label, then idle lets the menu's
        // rows show.
        rowWith(main.findViewById(R.id.navRV), main.getString(R.string.additional_servicess)).performClick();
        idle();
        return main;
    }

    private Activity openRow(MainActivity main, int row, Class<?> screen) {
        click(main, row);
        // followStarted gives the activity the click started, and the class check catches a row
        // that opens the wrong screen.
        Activity next = followStarted();
        assertEquals(screen, next.getClass());
        return next;
    }

    private String send(Activity activity) {
        // Resetting first keeps an older toast from being returned when this click shows none.
        ShadowToast.reset();
        click(activity, R.id.send_btn);
        return latestToast();
    }

    @Test
    public void aMinutePackageNeedsTheMobileAndAPackageThenIsOrdered() throws Exception {
        // The picture must exist before pick selects it below.
        putPicture("id.png");
        signIn(DEALER);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.additional_linear);
        Activity types = followStarted();
        assertEquals(AdditionalServicesActivity.class, types.getClass());
        RecyclerView typeList = types.findViewById(R.id.rv);
        waitForRows(typeList, store.serviceTypes.size());
        rowWith(typeList, "Minute packages").performClick();
        Activity service = followStarted();
        assertEquals(AdditionlServItemActivity.class, service.getClass());
        // Two packages are listed, and the second reads "500 minutes" at 110.
        List<View> packages = waitForRows(service.findViewById(R.id.rv), 2);
        assertTrue(texts(packages.get(1)).contains("500 minutes"));
        assertTrue(texts(packages.get(1)).contains("110"));

        // With nothing entered, the first refusal asks for the mobile number.
        assertEquals(service.getString(R.string.enter_mobile), send(service));
        type(service, R.id.mobile_edit, "05557776655");
        // With a mobile number but no package, the refusal asks for a package.
        assertEquals(service.getString(R.string.select_packages), send(service));
        packages.get(1).performClick();
        pick(service, R.id.img_select, "id.png", true);
        type(service, R.id.edit_comment, "evening please");

        // With no connection, and when the package costs more than the balance, the user can send again.
        View sendBtn = service.findViewById(R.id.send_btn);
        offline(() -> {
            click(service, R.id.send_btn);
            // The send button showing again is the sign that the failed send lets the user retry.
            waitFor(() -> sendBtn.getVisibility() == View.VISIBLE);
        });
        // Raising the stored price at index 3 to 999999 makes the chosen package cost more than
        // the balance.
        store.servicePrices.get(3).put("price", "999999");
        click(service, R.id.send_btn);
        waitFor(() -> sendBtn.getVisibility() == View.VISIBLE);
        assertEquals("Your balance is not enough for this order", latestToast());
        // The progress view is hidden again after the refusal.
        assertEquals(View.GONE, service.findViewById(R.id.progress).getVisibility());
        // The first package is chosen for the order that goes through.
        packages.get(0).performClick();

        // The new order is appended, so it sits at index before.
        int before = store.orders.size();
        click(service, R.id.send_btn);
        waitFor(service::isFinishing);
        assertEquals(SendRequestActivity.class, followStarted().getClass());
        Map<String, Object> order = store.orders.get(before);
        assertEquals("1", order.get("type_order"));
        assertEquals(3, order.get("service_type_id"));
        assertEquals(3, order.get("service_id"));
        assertEquals("05557776655", order.get("mobile"));
        assertEquals("evening please", order.get("comment"));
        List<?> photos = (List<?>) order.get("photos");
        assertEquals(1, photos.size());
        // Stored photo paths start with "/files/". Stripping that prefix, for example
        // "/files/a.png" to "a.png", gives the name the store keeps the file under.
        assertNotNull(store.file(String.valueOf(photos.get(0)).substring("/files/".length())));
    }

    @Test
    public void theMenuListsLinePricesServicePricesAndBankAccounts() {
        MainActivity main = openMenu();

        Activity prices = openRow(main, R.id.price_line, PricesActivity.class);
        List<View> rows = waitForRows(prices.findViewById(R.id.rv), store.prices.size());
        assertEquals(store.prices.size(), rows.size());
        String first = texts(rows.get(0));
        // The message argument prints the row's text when a check fails.
        assertTrue(first, first.contains("Prepaid new line") && first.contains("North Mobile") && first.contains("150 ₺"));

        Activity servicePrices = openRow(main, R.id.serviceprices_line, ServicePricesActivity.class);
        rows = waitForRows(servicePrices.findViewById(R.id.rv), store.servicePrices.size());
        first = texts(rows.get(0));
        assertTrue(first, first.contains("5 GB monthly") && first.contains("Internet packages") && first.contains("50 TL"));

        Activity banks = openRow(main, R.id.BankAccounts_line, BankAccountsActivity.class);
        rows = waitForRows(banks.findViewById(R.id.rv), store.bankAccounts.size());
        // Rows must follow the store's bank accounts in order, each showing its bank, account name
        // and account number.
        for (int i = 0; i < rows.size(); i++) {
            String row = texts(rows.get(i));
            for (String key : new String[]{"name_bank", "name_account", "num_account"})
                assertTrue(row, row.contains(String.valueOf(store.bankAccounts.get(i).get(key))));
        }
    }

    @Test
    public void aTopUpChecksAmountAndMethodThenSendsTheReceipt() throws Exception {
        putPicture("receipt.png");
        Activity balance = openRow(openMenu(), R.id.orderBalance_line, OrderBalanceActivity.class);
        Spinner method = balance.findViewById(R.id.spinner);

        // An empty amount is refused first, then a missing payment method.
        assertEquals(balance.getString(R.string.enter_amount), send(balance));
        type(balance, R.id.enter_value_edit, "999999");
        assertEquals(balance.getString(R.string.Select_payment_method), send(balance));
        // With a method chosen, 999999 is refused as more than the debt, and no order is added.
        method.setSelection(3);
        int before = store.orders.size();
        ShadowToast.reset();
        click(balance, R.id.send_btn);
        waitFor(() -> latestToast() != null);
        assertEquals("The amount is more than your debt", latestToast());
        assertEquals(before, store.orders.size());

        type(balance, R.id.enter_value_edit, "250");
        method.setSelection(1);
        pick(balance, R.id.img_select, "receipt.png", false);
        // The offline send fails, and the button is enabled again for a retry.
        offline(() -> {
            click(balance, R.id.send_btn);
            waitFor(() -> balance.findViewById(R.id.send_btn).isEnabled());
        });
        ShadowToast.reset();
        click(balance, R.id.send_btn);
        waitFor(balance::isFinishing);
        assertEquals("Your balance request has been sent", latestToast());
        Map<String, Object> order = store.orders.get(before);
        // A top-up is type_order "2", unlike the service order's "1".
        assertEquals("2", order.get("type_order"));
        assertEquals("1", order.get("balance_type"));
        // Only the leading 250 is checked, so a longer written form of the amount still passes.
        assertTrue(String.valueOf(order.get("amount")).startsWith("250"));
        String image = String.valueOf(order.get("image_balance"));
        assertTrue(image, image.endsWith("receipt.png"));
        // The receipt path goes through the same "/files/" stripping as the service photos.
        assertNotNull(store.file(image.substring("/files/".length())));
    }
}
