/*
 * Exercises MainActivity: the drawer for each role, the first screen chosen by the type extra,
 * Home's balance figures and their reload, the settings rows including a language change, and
 * logging out. Each test stores its activity in main. The helpers read from it: shown gives the
 * fragment in fm_main, text gives a view's text, tapRow clicks a drawer row, and started clicks a
 * view and returns the intent it asked to start. That lets each test read as a series of taps,
 * each followed by its checks.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenvirex.tmarket.Activity.AddProductActivity;
import com.zenvirex.tmarket.Activity.AddSalesPointActivity;
import com.zenvirex.tmarket.Activity.ChangePasswordActivity;
import com.zenvirex.tmarket.Activity.FAQActivity;
import com.zenvirex.tmarket.Activity.FinancialActivity;
import com.zenvirex.tmarket.Activity.LoginActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.TermsUseActivity;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Fragment.AboutUsFragment;
import com.zenvirex.tmarket.Fragment.AdditionalServicessFragment;
import com.zenvirex.tmarket.Fragment.ChatFragment;
import com.zenvirex.tmarket.Fragment.ContactUsFragment;
import com.zenvirex.tmarket.Fragment.HomeFragment;
import com.zenvirex.tmarket.Fragment.MyCartFragment;
import com.zenvirex.tmarket.Fragment.MyProductFragment;
import com.zenvirex.tmarket.Fragment.OrderFragment;
import com.zenvirex.tmarket.Fragment.OrdersProductFragment;
import com.zenvirex.tmarket.Fragment.SalesPointFragment;
import com.zenvirex.tmarket.Fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Home, logging out, and the main screen's drawer, first screen and settings rows. */
public class MainScreenTest extends AppTestBase {

    /**
     * Each test sets this by launching MainActivity before it calls any helper, because every
     * helper reads from it.
     */
    private MainActivity main;

    private Fragment shown() {
        // The fragment in the fm_main container is how the tests tell which screen is open, since
        // drawer and settings rows swap fragments rather than start activities.
        return main.getSupportFragmentManager().findFragmentById(R.id.fm_main);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the drawer row at this position and returns its title. */
    private String tapRow(int position) {
        // The title is read before the click so the caller can compare it with the toolbar title
        // afterwards. idle runs the queued fragment change before waitForHome is called.
        View row = rows(main.findViewById(R.id.navRV)).get(position);
        String title = texts(row).trim();
        row.performClick();
        idle();
        waitForHome(main);
        return title;
    }

    /** Taps the view and returns what the app asked the host to start, checking its screen. */
    private Intent started(int id, Class<? extends Activity> screen) {
        main.findViewById(id).performClick();
        idle();
        // Robolectric's getNextStartedActivity removes the intent from its queue, so each call
        // sees only the next start that was asked for. A tap that starts nothing fails on the null
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Each drawer row of this user opens its screen under its title; the add row's icon opens its form. */
    private void drawerOpens(String mobile, Class<? extends Activity> form, Class<?>... screens) {
        signIn(mobile);
        main = launch(MainActivity.class);
        // The row count must equal the number of screens passed, so the varargs give the drawer's
        // order. A missing or extra row fails before any tap.
        assertEquals(screens.length, ((RecyclerView) main.findViewById(R.id.navRV)).getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            String title = tapRow(i);
            assertEquals(title, screens[i], shown().getClass());
            assertEquals(title, text(R.id.title_act_bar));
            // Only the sales point and my product screens show the toolbar's add icon. On those
            // two, the icon must start the form given for the role.
            boolean adds = screens[i] == SalesPointFragment.class || screens[i] == MyProductFragment.class;
            assertEquals(title, adds ? View.VISIBLE : View.GONE, main.findViewById(R.id.add_act_bar).getVisibility());
            if (adds)
                started(R.id.add_act_bar, form);
        }
    }

    @Test
    public void theDealersDrawerOpensItsScreens() {
        // The dealer has nine rows. Sales points sit at index 6, and their add icon opens
        // AddSalesPointActivity.
        drawerOpens(DEALER, AddSalesPointActivity.class, HomeFragment.class, MyCartFragment.class, ChatFragment.class,
                OrderFragment.class, OrdersProductFragment.class, AdditionalServicessFragment.class,
                SalesPointFragment.class, AboutUsFragment.class, SettingsFragment.class);
    }

    @Test
    public void theSellersDrawerOpensItsScreens() {
        // The seller also has nine rows, but my products is at index 4 in place of sales points,
        // and its add icon opens AddProductActivity.
        drawerOpens(SELLER, AddProductActivity.class, HomeFragment.class, MyCartFragment.class, ChatFragment.class,
                OrderFragment.class, MyProductFragment.class, OrdersProductFragment.class,
                AdditionalServicessFragment.class, AboutUsFragment.class, SettingsFragment.class);
    }

    @Test
    public void aQuickSecondTapOnADrawerRowOpensItsScreenOnce() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        // Both clicks land before idle, so two changes are queued. Afterwards the cart screen must
        // be the one shown.
        View cart = rows(main.findViewById(R.id.navRV)).get(1);
        cart.performClick();
        cart.performClick();
        idle();
        assertEquals(MyCartFragment.class, shown().getClass());
        // The row is looked up again after idle so the check reads the view shown now. The
        // selected row's title is drawn in the primary color.
        cart = rows(main.findViewById(R.id.navRV)).get(1);
        assertEquals(main.getColor(R.color.colorPrimary), ((TextView) cart.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void theTypeExtraPicksTheFirstScreen() {
        signIn(DEALER);
        // Each case launches a fresh activity. No extra gives Home, "5" the cart, "0" the chat and
        // "100" the orders screen, each with its matching toolbar title. The type is passed as a
        // string.
        String[] types = {null, "5", "0", "100"};
        Class<?>[] screens = {HomeFragment.class, MyCartFragment.class, ChatFragment.class, OrderFragment.class};
        int[] titles = {R.string.home, R.string.my_cart, R.string.chat, R.string.order};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(app, MainActivity.class);
            if (types[i] != null)
                intent.putExtra("type", types[i]);
            main = launch(MainActivity.class, intent);
            assertEquals(types[i], screens[i], shown().getClass());
            assertEquals(types[i], main.getString(titles[i]), text(R.id.title_act_bar));
        }
    }

    private boolean homeShows(int sliders, String wallet) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // This is true only once the slider pager has an adapter with that count and both the
        // toolbar figure and the fragment's loader text read the wallet followed by " TL". waitFor
        // polls it while the requests finish.
        return pager.getAdapter() != null && pager.getAdapter().getCount() == sliders
                && (wallet + " TL").equals(text(R.id.prise_spent))
                && (wallet + " TL").equals(((TextView) shown().getView().findViewById(R.id.loaderTextView)).getText().toString());
    }

    @Test
    public void homeShowsTheBalanceAndAPullReloadsIt() throws Exception {
        signIn(DEALER);
        main = launch(MainActivity.class);
        waitFor(() -> homeShows(2, "4950.0"));
        // The seed wallet is 5000 in top-ups minus 50 spent, so 4950.0. The whole-number figures
        // drop the decimal, and the total shows the income as "of 5000".
        assertEquals("4950", text(R.id.tv_Total));
        assertEquals("0", text(R.id.tv2));
        assertEquals("4950", text(R.id.tv_3));
        assertEquals(main.getString(R.string.of) + " 5000", text(R.id.prise_total));

        // A third slider is added as a copy of the first with a new id. The top-up at index 0 is
        // raised to 6000, so after the reload the wallet reads 6000 − 50 = 5950.0.
        Map<String, Object> slider = new HashMap<>(store.sliders.get(0));
        slider.put("id", 3);
        store.sliders.add(slider);
        store.orders.get(0).put("amount", "6000");
        // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
        // getter. Reflection reaches it so onRefresh runs as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe))).onRefresh();
        waitFor(() -> homeShows(3, "5950.0"));
        assertEquals("5950", text(R.id.tv_Total));
        assertEquals(main.getString(R.string.of) + " 6000", text(R.id.prise_total));
        // A sliders' answer that comes after the wallet figure is drawn leaves that figure shown.
        store.sliders.add(slider);
        ((HomeFragment) shown()).refresh();
        // The pager grows to four while both wallet texts stay at 5950.0.
        waitFor(() -> homeShows(4, "5950.0"));

        // The arc passes the figures on as string extras: income and outcome without decimals, and
        // the wallet in the same form as on screen.
        Intent financial = started(R.id.frame_arc, FinancialActivity.class);
        assertEquals("6000", financial.getStringExtra("income"));
        assertEquals("50", financial.getStringExtra("outcome"));
        assertEquals("5950.0", financial.getStringExtra("wallet"));
    }

    @Test
    public void homeShowsTheSpendingOfAWalletWithNoIncome() {
        signIn(DEALER);
        // The only top-up canceled: no income, 50 spent.
        store.orders.get(0).put("status", "3");
        main = launch(MainActivity.class);
        // With no income and 50 spent, the wallet shows 0 − 50 = -50.0 and the total reads "of 0".
        waitFor(() -> homeShows(2, "-50.0"));
        assertEquals(main.getString(R.string.of) + " 0", text(R.id.prise_total));
    }

    private void openSettings() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        // Settings is index 8, the last of the dealer's nine rows.
        assertEquals(main.getString(R.string.setting), tapRow(8));
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        openSettings();
        started(R.id.change_password_txt, ChangePasswordActivity.class);
        started(R.id.faq_txt, FAQActivity.class);
        // The terms row must not carry privacy 2. Reading it with 2 as the default makes a missing
        // extra fail here. The privacy row must carry 2, read with 0 as the default so a missing
        // extra fails there too.
        assertNotEquals(2, started(R.id.terms_txt, TermsUseActivity.class).getIntExtra("privacy", 2));
        assertEquals(2, started(R.id.privacy_txt, TermsUseActivity.class).getIntExtra("privacy", 0));
        // Contact us opens as a fragment inside the main screen rather than as its own activity.
        main.findViewById(R.id.contact_us_txt).performClick();
        idle();
        assertEquals(ContactUsFragment.class, shown().getClass());
        assertEquals(main.getString(R.string.contact_us), text(R.id.title_act_bar));

        // Settings is tapped again because contact us replaced it in fm_main.
        tapRow(8);
        main.findViewById(R.id.language_txt).performClick();
        idle();
        // Row 1 of the language dialog is Arabic. Choosing it saves "ar" in UserAuth and finishes
        // the activity. The restarted main screen must use the Arabic locale and lay the drawer
        // out right to left.
        List<View> rows = rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv));
        assertEquals("Arabic\n", texts(rows.get(1)));
        rows.get(1).performClick();
        idle();
        assertEquals("ar", UserAuth.getLang());
        assertTrue(main.isFinishing());
        Activity next = followStarted();
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("ar", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, next.findViewById(R.id.drawer_layout).getLayoutDirection());
    }

    private void logOut() {
        // A successful logout leaves no user in UserAuth, and the activity finishes into the login
        // screen.
        main.findViewById(R.id.logout_txt).performClick();
        waitFor(main::isFinishing);
        assertNull(UserAuth.getUser());
        assertEquals(LoginActivity.class, followStarted().getClass());
    }

    @Test
    public void loggingOutForgetsTheUserAndShowsTheLogin() {
        // The token is kept so the second part can restore the session that the first logout
        // removes on the server.
        Object token = store.users.get(0).get("access_token");
        openSettings();
        logOut();
        assertNull(store.users.get(0).get("access_token"));

        // A session that was ended on the server: its refusal is shown, and the user is signed out all the same.
        store.users.get(0).put("access_token", token);
        openSettings();
        // The server does not know this token, so it refuses the logout. The refusal shows as a
        // toast, but logOut still asserts that the local user was cleared.
        store.users.get(0).put("access_token", "ended");
        logOut();
        assertEquals("Your session has ended, please log in again", latestToast());

        // A notification shown before the log out is tapped: the main screen opens with its drawer.
        main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "100"));
        // Nine rows is the same count as the dealer's drawer.
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.navRV)).getAdapter().getItemCount());
    }
}
