/*
 * Drives the account screens end to end through AppTestBase helpers. Each test signs in as the
 * DEALER or SELLER account, reaches a screen from the drawer or the profile image, types and
 * clicks, then waits for a toast, an alert or the activity finishing. Results are checked both on
 * screen and in the records that store.users holds after the app's requests. Form tests click
 * after filling each field, so every refusal message is checked in the order the form reports it.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import com.zenvirex.tmarket.Activity.AddSalesPointActivity;
import com.zenvirex.tmarket.Activity.ChangePasswordActivity;
import com.zenvirex.tmarket.Activity.EditProfileActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.SalesPointActivity;
import com.zenvirex.tmarket.Utils.GlobalSettings;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;


/** My products, sales points, adding and editing a sales point, editing my profile, changing the password. */
public class AccountTest extends AppTestBase {

    /**
     * Set by openFromDrawer or directly by a test; later lookups such as R.id.rv and add_act_bar
     * read from this instance.
     */
    private MainActivity main;

    /** Signs in, starts the main screen and taps the drawer row with this title. */
    private void openFromDrawer(String mobile, int title) {
        signIn(mobile);
        main = launch(MainActivity.class);
        // Every drawer row whose texts include the localized title is clicked, so the title should
        // match a single row for exactly one screen to open.
        for (View row : rows(main.findViewById(R.id.navRV)))
            if (texts(row).contains(main.getString(title)))
                row.performClick();
        idle();
    }

    private Map<String, Object> user(Object id) {
        // Ids are compared as strings, so an Integer 3 and a String "3" both match user(3). No
        // match returns null, and a following get throws and fails the test.
        for (Map<String, Object> user : store.users)
            if (String.valueOf(id).equals(String.valueOf(user.get("id"))))
                return user;
        return null;
    }

    private static String text(Activity activity, int id) {
        // The view under the id must be an EditText, or the cast throws.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button and expects this refusal toast. */
    private void refused(Activity activity, int button, String toast) {
        click(activity, button);
        // Only the most recent toast is compared, so each refusal checked this way must surface as
        // a toast rather than an alert.
        assertEquals(toast, latestToast());
    }

    @Test
    public void aSellerSeesTheirProducts() {
        // For a seller, the drawer row titled add_product lists that seller's products.
        openFromDrawer(SELLER, R.string.add_product);
        List<View> rows = waitForRows(main.findViewById(R.id.rv), 2);
        assertEquals(2, rows.size());
        // Joining both rows' texts makes the checks independent of row order. Each row shows the
        // name and the price with its $ sign on separate lines, as in "Wired headphones\n150 $".
        String shown = texts(rows.get(0)) + texts(rows.get(1));
        assertTrue(shown, shown.contains("Wired headphones\n150 $"));
        assertTrue(shown, shown.contains("USB-C cable 1 m\n25 $"));
        // Fast charger must be absent, so the list holds only these two products.
        assertFalse(shown, shown.contains("Fast charger"));
    }

    private SalesPointActivity openSalesPoint() {
        openFromDrawer(DEALER, R.string.sales_point);
        List<View> rows = waitForRows(main.findViewById(R.id.rv), 1);
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).contains("Corner Shop"));
        // Tapping the row's price_line view, not the row itself, opens the details screen that
        // followStarted returns.
        rows.get(0).findViewById(R.id.price_line).performClick();
        SalesPointActivity point = (SalesPointActivity) followStarted();
        // The city field fills only after the point's data has loaded, so this wait marks the
        // screen as ready for the field checks.
        waitFor(() -> !text(point, R.id.city_edit).isEmpty());
        return point;
    }

    @Test
    public void aDealerOpensOneOfTheirSalesPoints() {
        SalesPointActivity point = openSalesPoint();
        assertEquals("Corner Shop", text(point, R.id.name_edit));
        assertEquals("05551110003", text(point, R.id.mobile_edit));
        assertEquals("corner@example.com", text(point, R.id.email_edit));
        assertEquals("1 Corner Lane", text(point, R.id.address_edit));
        assertEquals("Central", text(point, R.id.city_edit));
    }

    @Test
    public void aSalesPointIsAddedFromTheListAfterEachCheck() throws Exception {
        openFromDrawer(DEALER, R.string.sales_point);
        click(main, R.id.add_act_bar);
        AddSalesPointActivity add = (AddSalesPointActivity) followStarted();
        Spinner governorate = add.findViewById(R.id.SpCountry);
        // All four governorate entries must be loaded before the form is used, so the selection at
        // position 2 below refers to a loaded item.
        waitFor(() -> governorate.getAdapter() != null && governorate.getAdapter().getCount() == 4);
        // Taken before the first click. The count must be unchanged after every refusal, and the
        // new record is the one at this index.
        int users = store.users.size();

        refused(add, R.id.editprofile_btn, add.getString(R.string.enter_name));
        type(add, R.id.name_edit, "Hill Kiosk");
        refused(add, R.id.editprofile_btn, add.getString(R.string.enter_mobile));
        type(add, R.id.mobile_edit, "05551110009");
        refused(add, R.id.editprofile_btn, add.getString(R.string.enter_address));
        type(add, R.id.address_edit, "7 Hill Road");
        refused(add, R.id.editprofile_btn, add.getString(R.string.enter_email));
        // An address without an @ passes the empty check but fails the format check. That failure
        // is an alert, not a toast, so it is read with latestAlert.
        type(add, R.id.email_edit, "kiosk-at-example");
        click(add, R.id.editprofile_btn);
        assertEquals(add.getString(R.string.not_vaild), latestAlert());
        type(add, R.id.email_edit, "kiosk@example.com");
        refused(add, R.id.editprofile_btn, add.getString(R.string.select_image));
        assertEquals(users, store.users.size());

        putPicture("kiosk.png");
        pick(add, R.id.fram_img, "kiosk.png", false);
        type(add, R.id.pass_edit, "kiosk123");
        // Selecting position 2 must store country_id "3" on the new record.
        governorate.setSelection(2);
        click(add, R.id.editprofile_btn);
        waitFor(add::isFinishing);
        assertEquals("The sales point has been added", latestToast());
        Map<String, Object> point = store.users.get(users);
        assertEquals("Hill Kiosk", point.get("name"));
        assertEquals("kiosk@example.com", point.get("email"));
        assertEquals("3", point.get("country_id"));
        // representative_id 1 is the signed-in dealer, whose record is user(1), as the profile
        // test shows with Sam Dealer.
        assertEquals(1, point.get("representative_id"));
        assertTrue(String.valueOf(point.get("profile_image")).endsWith("kiosk.png"));
    }

    @Test
    public void aSalesPointWithoutAGovernorateIsRefused() throws Exception {
        // With no governorates the spinner still gets an adapter, so only its presence is awaited,
        // not a count.
        store.governorates.clear();
        openFromDrawer(DEALER, R.string.sales_point);
        click(main, R.id.add_act_bar);
        AddSalesPointActivity add = (AddSalesPointActivity) followStarted();
        waitFor(() -> ((Spinner) add.findViewById(R.id.SpCountry)).getAdapter() != null);
        type(add, R.id.name_edit, "Hill Kiosk");
        type(add, R.id.mobile_edit, "05551110009");
        type(add, R.id.address_edit, "7 Hill Road");
        type(add, R.id.email_edit, "kiosk@example.com");
        putPicture("kiosk.png");
        pick(add, R.id.fram_img, "kiosk.png", false);
        // Every other field and the picture are set, so the only refusal left is the missing
        // governorate.
        refused(add, R.id.editprofile_btn, add.getString(R.string.select_governorate));
    }

    @Test
    public void aSalesPointIsEditedFromItsScreen() {
        SalesPointActivity point = openSalesPoint();
        click(point, R.id.editprofile_btn);
        AddSalesPointActivity edit = (AddSalesPointActivity) followStarted();
        assertEquals("Corner Shop", text(edit, R.id.name_edit));
        type(edit, R.id.name_edit, "Corner Shop 2");
        type(edit, R.id.address_edit, "2 Corner Lane");
        type(edit, R.id.city_edit, "Old Town");
        // A mobile that another account holds is refused, and the form can be sent again.
        type(edit, R.id.mobile_edit, SELLER);
        click(edit, R.id.editprofile_btn);
        // Both conditions are awaited, so the next click happens only once the button is visible
        // again after the refused request.
        waitFor(() -> "This mobile is already registered".equals(latestToast())
                && edit.findViewById(R.id.editprofile_btn).getVisibility() == View.VISIBLE);
        type(edit, R.id.mobile_edit, "05551110003");
        click(edit, R.id.editprofile_btn);
        waitFor(edit::isFinishing);
        assertEquals("The sales point has been saved", latestToast());
        assertEquals("Corner Shop 2", user(3).get("name"));
        assertEquals("2 Corner Lane", user(3).get("address"));
        // The typed city text is stored unchanged under city_id, and country_id stays "1" because
        // the governorate was not touched.
        assertEquals("Old Town", user(3).get("city_id"));
        assertEquals("1", user(3).get("country_id"));
    }

    @Test
    public void myProfileIsEditedWithAPhoto() throws Exception {
        signIn(DEALER);
        main = launch(MainActivity.class);
        main.findViewById(R.id.userImg).performClick();
        EditProfileActivity edit = (EditProfileActivity) followStarted();
        assertEquals("Sam Dealer", text(edit, R.id.name_edit));
        assertEquals(DEALER, text(edit, R.id.mobile_edit));

        // Clearing a prefilled field brings back the same refusals as an empty form.
        type(edit, R.id.name_edit, "");
        refused(edit, R.id.editprofile_btn, edit.getString(R.string.enter_name));
        type(edit, R.id.name_edit, "Sam Trader");
        type(edit, R.id.mobile_edit, "");
        refused(edit, R.id.editprofile_btn, edit.getString(R.string.enter_mobile));
        type(edit, R.id.mobile_edit, DEALER);

        putPicture("me.png");
        pick(edit, R.id.fram_img, "me.png", false);
        click(edit, R.id.editprofile_btn);
        waitFor(() -> "Your profile has been updated".equals(latestToast()));
        assertEquals("Sam Trader", user(1).get("name"));
        assertTrue(String.valueOf(user(1).get("profile_image")).endsWith("me.png"));
    }

    @Test
    public void aProfilePhotoPastTheUploadLimitIsRefusedAndTheLoaderGoes() throws Exception {
        signIn(DEALER);
        main = launch(MainActivity.class);
        main.findViewById(R.id.userImg).performClick();
        EditProfileActivity edit = (EditProfileActivity) followStarted();
        // A 3 MB photo: the server refuses the upload with an error status.
        Files.write(putPicture("large.png").toPath(), new byte[3 << 20], StandardOpenOption.APPEND);
        pick(edit, R.id.fram_img, "large.png", false);
        click(edit, R.id.editprofile_btn);
        // kProgressHUD must exist and no longer be showing, meaning the loader was shown for the
        // upload and hidden again after the refusal.
        waitFor(() -> GlobalSettings.kProgressHUD != null && !GlobalSettings.kProgressHUD.isShowing());
        assertFalse(String.valueOf(user(1).get("profile_image")).endsWith("large.png"));
    }

    @Test
    public void thePasswordIsChangedFromTheSettings() {
        // The settings row opens SettingsFragment, whose change_password_txt row starts
        // ChangePasswordActivity.
        openFromDrawer(DEALER, R.string.setting);
        main.findViewById(R.id.change_password_txt).performClick();
        ChangePasswordActivity change = (ChangePasswordActivity) followStarted();

        // The old password, the new password and the confirmation are each refused in that order
        // while empty.
        refused(change, R.id.change_password_btn, change.getString(R.string.enter_oldPassword));
        type(change, R.id.old_password_edit, "dealer999");
        refused(change, R.id.change_password_btn, change.getString(R.string.enter_password));
        type(change, R.id.password_edit, "newpass1");
        refused(change, R.id.change_password_btn, change.getString(R.string.enter_confirmPassword));
        type(change, R.id.confirm_password_edit, "newpass1");
        click(change, R.id.change_password_btn);
        // A wrong old password is refused by the request: the screen stays open and the stored
        // password is still dealer123.
        waitFor(() -> "The old password is wrong".equals(latestToast()));
        assertFalse(change.isFinishing());
        assertEquals("dealer123", user(1).get("password"));

        type(change, R.id.old_password_edit, "dealer123");
        click(change, R.id.change_password_btn);
        waitFor(change::isFinishing);
        assertEquals("Your password has been changed", latestToast());
        assertEquals("newpass1", user(1).get("password"));
    }
}
