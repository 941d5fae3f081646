/*
 * Checks the content screens reached from the drawer, settings and toolbar against the store's
 * data: about us, terms and privacy, the FAQ, the contact form's field checks and send,
 * notifications and their offline case, the drawer's web link, and FinancialActivity's movements
 * with their period filter. openDrawerRow and page open a screen and wait for it to fill. The text
 * helpers trim what a view shows so the assertions compare plain strings.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.FinancialActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Fragment.ContactUsFragment;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.zenvirex.tmarket.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pages, FAQ, contact form and notifications from the drawer, settings and toolbar; the wallet's movements. */
public class PagesTest extends AppTestBase {

    /**
     * Set by openDrawerRow or by each test's launch, and read by page and refusal.
     */
    private MainActivity main;

    /** The dealer's main screen with the drawer row of that label clicked. */
    private void openDrawerRow(int label) {
        signIn(DEALER);
        main = launch(MainActivity.class);
        String text = main.getString(label);
        // Rows are matched by their label rather than by position, so the helper works whichever
        // index a row has. Every row whose text contains the label is clicked.
        for (View row : rows(main.findViewById(R.id.navRV)))
            if (texts(row).contains(text))
                row.performClick();
        idle();
    }

    private static String text(View view, int id) {
        // Trimming drops the padding some row layouts add around their text, such as the price's
        // trailing space.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the settings row and waits for the page it opens to show its title. */
    private Activity page(int row) {
        click(main, row);
        // A non-empty title means the page's content has arrived from the server. The toolbar must
        // then show that same title.
        Activity page = followStarted();
        waitFor(() -> !text(page, R.id.title).isEmpty());
        assertEquals(text(page, R.id.title), text(page, R.id.title_act_bar));
        return page;
    }

    @Test
    public void aboutUsShowsTheServersPage() {
        openDrawerRow(R.string.about_us);
        // The about text loads after the fragment is shown, so the test waits for it to arrive.
        waitFor(() -> !text(main, R.id.txt).isEmpty());
        assertEquals("We supply mobile lines, numbers and accessories to dealers and sales points.", text(main, R.id.txt));
        assertEquals(main.getString(R.string.about_us), text(main, R.id.title_act_bar));
    }

    @Test
    public void theTermsAndPrivacyRowsOpenTheirPages() {
        openDrawerRow(R.string.setting);
        Activity terms = page(R.id.terms_txt);
        assertEquals("Terms of use", text(terms, R.id.title));
        // The terms keep the blank line between their two paragraphs.
        assertEquals("Orders are checked by the administration before they are activated.\n\n"
                + "Balances are kept in Turkish lira.", text(terms, R.id.txt));
        // The toolbar's back arrow finishes the page.
        click(terms, R.id.back_act_bar);
        assertTrue(terms.isFinishing());

        Activity privacy = page(R.id.privacy_txt);
        assertEquals("Privacy policy", text(privacy, R.id.title));
        assertEquals("We keep your ID photos only to register your lines.", text(privacy, R.id.txt));
    }

    @Test
    public void theFaqOpensAnAnswerOnTap() {
        openDrawerRow(R.string.setting);
        click(main, R.id.faq_txt);
        Activity faq = followStarted();
        RecyclerView rv = faq.findViewById(R.id.rv);
        // There are three questions, and every answer starts hidden.
        List<View> rows = waitForRows(rv, 3);
        assertEquals(3, rows.size());
        assertEquals("How long does a line take?", text(rows.get(1), R.id.faq_question));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.faq_answer).getVisibility());

        rows.get(1).performClick();
        idle();
        // The rows are read again after the tap so the checks see the views shown now. Only the
        // tapped row opens, and row 0 stays closed.
        rows = rows(rv);
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.faq_answer).getVisibility());
        assertEquals("Most lines are activated within one working day.", text(rows.get(1), R.id.faq_answer));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.faq_answer).getVisibility());
    }

    private String refusal() {
        // The toast is reset so a refusal counts only if this tap raised it. null means no toast
        // at all.
        ShadowToast.reset();
        click(main, R.id.send_btn);
        return latestToast();
    }

    @Test
    public void contactUsChecksEachFieldInOrderThenSendsTheMessage() {
        openDrawerRow(R.string.setting);
        click(main, R.id.contact_us_txt);
        assertEquals(main.getString(R.string.contact_us), text(main, R.id.title_act_bar));
        // The contact details shown come from the signed-in dealer.
        assertEquals("dealer@example.com", text(main, R.id.email_txt));
        assertEquals(DEALER, text(main, R.id.modile_txt));

        // The checks run in order: name, email, email format, mobile, mobile length, message.
        assertEquals(main.getString(R.string.enter_name), refusal());
        type(main, R.id.name_edit, "Sam");
        assertEquals(main.getString(R.string.enter_email), refusal());
        type(main, R.id.email_edit, "sam@");
        // A malformed email raises no toast. Its refusal comes as an alert instead.
        assertNull(refusal());
        assertEquals(main.getString(R.string.not_vaild), latestAlert());
        type(main, R.id.email_edit, "sam@example.com");
        assertEquals(main.getString(R.string.enter_mobile), refusal());
        type(main, R.id.mobile_edit, "0555");
        // A four-digit mobile is refused with mobile_must; an eleven-digit one passes.
        assertEquals(main.getString(R.string.mobile_must), refusal());
        type(main, R.id.mobile_edit, "05551112233");
        assertEquals(main.getString(R.string.enter_massage), refusal());
        // Nothing is stored while any field is refused.
        assertTrue(store.contacts.isEmpty());

        type(main, R.id.massege_edit, "Please call me about my balance.");
        click(main, R.id.send_btn);
        waitFor(() -> "Thank you, your message has been sent".equals(latestToast()));
        Map<String, Object> contact = store.contacts.get(0);
        assertEquals(1, contact.get("user_id"));
        assertEquals("Sam", contact.get("name"));
        assertEquals("sam@example.com", contact.get("email"));
        assertEquals("05551112233", contact.get("mobile"));
        assertEquals("Please call me about my balance.", contact.get("message"));
        assertEquals("1", contact.get("type"));
        // After the send, fm_main no longer holds the contact form.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fm_main) instanceof ContactUsFragment);
    }

    @Test
    public void theBellListsMyNotificationsNewestFirst() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        click(main, R.id.notfy);
        Activity list = followStarted();
        assertEquals(list.getString(R.string.Notifications), text(list, R.id.title_act_bar));
        // Two notifications, newest first: the cancel notice with its message and time, then the
        // golden numbers notice.
        List<View> rows = waitForRows(list.findViewById(R.id.rv), 2);
        assertEquals(2, rows.size());
        assertEquals("Order canceled", text(rows.get(0), R.id.title));
        assertEquals("Order #2 was canceled: the ID photo is not readable.", text(rows.get(0), R.id.type_line));
        assertEquals("05/03/2026 12:30", text(rows.get(0), R.id.date));
        assertEquals("New golden numbers", text(rows.get(1), R.id.title));
    }

    @Test
    public void withoutAConnectionTheNotificationsStopLoading() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        // The connection is lost before the bell is tapped.
        offline(() -> {
            click(main, R.id.notfy);
            followStarted();
            // The test passes once the shared progress HUD stops showing, so a failed load must
            // hide it rather than leave it spinning.
            waitFor(() -> !GlobalSettings.kProgressHUD.isShowing());
        });
    }

    @Test
    public void theDrawersWebLinkOpensTheBrowser() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        click(main, R.id.TV_hexa);
        Intent view = shadowOf(app).getNextStartedActivity();
        // The drawer link is sent as an ACTION_VIEW intent carrying the link as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://developer.example", view.getDataString());
    }

    @Test
    public void scrollingTheMovementsShowsEachOnesOwnOrderAndType() {
        // This month's top-ups and service payments, more than fit on a short screen.
        for (int i = 0; i < 6; i++) {
            // Three copies of top-up order 0 and three of service order 2 get ids 7 to 12 and
            // today's date, so all six fall in this month.
            Map<String, Object> order = new LinkedHashMap<>(store.orders.get(i < 3 ? 0 : 2));
            order.put("id", 7 + i);
            order.put("created_at", LocalDateTime.now().format(Store.DATE));
            store.orders.add(order);
        }
        signIn(DEALER);
        main = launch(MainActivity.class);
        click(main, R.id.frame_arc);
        RecyclerView rv = followStarted().findViewById(R.id.rv);
        waitForRows(rv, 6);
        scrollThrough(rv);
    }

    @Test
    public void theWalletArcOpensTheMovementsFilteredByPeriod() {
        Map<String, Object> topUp = new LinkedHashMap<>(store.orders.get(0));
        // A 200 top-up dated now raises the income to 5200. Moving order 3 to last month keeps it
        // out of this month's list.
        topUp.put("id", 7);
        topUp.put("amount", "200");
        topUp.put("created_at", LocalDateTime.now().format(Store.DATE));
        store.orders.add(topUp);
        // Order #3, a service, was paid last month.
        store.orders.get(2).put("created_at", LocalDateTime.now().minusMonths(1).format(Store.DATE));
        signIn(DEALER);
        main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.prise_total).equals("of 5200"));
        click(main, R.id.frame_arc);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FinancialActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent so the figures passed as extras reach it.
        ActivityController<FinancialActivity> controller = Robolectric.buildActivity(FinancialActivity.class, intent).setup();
        FinancialActivity movements = controller.get();
        // The wallet is 5200 − 50 = 5150.0. The default period is the month, which holds only the
        // new top-up.
        assertEquals("5150.0 TL", text(movements, R.id.prise_spent));
        assertEquals("of 5200", text(movements, R.id.prise_total));
        Spinner spinner = movements.findViewById(R.id.spinner);
        assertEquals(movements.getString(R.string.month), texts(spinner.getSelectedView()).trim());
        RecyclerView rv = movements.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        List<View> rows = rows(rv);
        assertEquals(1, rows.size());
        assertEquals("Balance top-up", text(rows.get(0), R.id.details));
        // The previous balance is the wallet before this top-up: 5150 − 200 = 4950.
        assertEquals(movements.getString(R.string.previous) + Constants.Currency + "4950", text(rows.get(0), R.id.previous));
        assertEquals(movements.getString(R.string.cash), text(rows.get(0), R.id.type));

        // Position 1 shows the earlier period, where order 3 is the only movement.
        spinner.setSelection(1);
        waitFor(() -> text(rows(rv).get(0), R.id.details).startsWith("Order #3"));
        assertEquals(1, rows(rv).size());

        // Back on the screen later, the list still follows the chosen period.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        // Pausing and resuming reloads the list. Waiting for a new adapter instance proves the
        // reload happened before its rows are checked.
        controller.pause().resume();
        waitFor(() -> rv.getAdapter() != shown);
        assertEquals(1, rows(rv).size());
        assertTrue(text(rows(rv).get(0), R.id.details).startsWith("Order #3"));
    }
}
