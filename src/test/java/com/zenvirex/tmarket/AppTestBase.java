package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.PicassoProvider;
import com.zenvirex.tmarket.Activity.BActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Fragment.HomeFragment;
import com.zenvirex.tmarket.Model.User;
import com.zenvirex.tmarket.backend.BackendServer;
import com.zenvirex.tmarket.backend.Store;

import gun0912.tedbottompicker.TedBottomPicker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free loopback port
 * before WebService reads its base URL; every test starts from the stand-in's seed, with the app's
 * static screen state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;
    protected Store store;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("tmarket.api.url", server.baseUrl());
        }
        server.reset();
        store = server.store();
        app = RuntimeEnvironment.getApplication();
        Hawk.init(app).build();
        for (Field field : Data.class.getFields())
            field.set(null, null);
        MainActivity.home = false;
        MainActivity.inForeground = false;
        BActivity.isMainActivityAdd = false;
        BActivity.addProduct = false;
        App.OpenChat = false;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Stores the language and the seed's user with this mobile, as a finished login leaves them. */
    protected User signIn(String mobile) {
        UserAuth.setLang("en");
        for (Map<String, Object> user : store.users) {
            if (mobile.equals(user.get("mobile"))) {
                Gson gson = new Gson();
                User signedIn = gson.fromJson(gson.toJson(user), User.class);
                UserAuth.setUser(signedIn);
                return signedIn;
            }
        }
        throw new IllegalArgumentException("no seed user " + mobile);
    }

    protected static final String DEALER = "05551110001";
    protected static final String SELLER = "05551110002";

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        if (controller.get() instanceof MainActivity)
            waitForHome((MainActivity) controller.get());
        return controller.get();
    }

    /** When the main screen opens on Home, a user sees its sliders and wallet before going on. */
    protected static void waitForHome(MainActivity main) {
        if (main.getSupportFragmentManager().findFragmentById(R.id.fm_main) instanceof HomeFragment) {
            ViewPager pager = main.findViewById(R.id.viewPager);
            TextView total = main.findViewById(R.id.prise_total);
            waitFor(() -> pager.getAdapter() != null && total.getText().length() > 0);
        }
    }

    /** Starts the activity the app asked the host for last, as the system would. */
    protected Activity followStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null)
            fail("no activity was started");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loops the main looper until the condition holds (answers from the stand-in come on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the list out on a phone-sized screen and returns its rows. */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(rv.getChildAt(i));
        return rows;
    }

    protected static List<View> waitForRows(RecyclerView rv, int count) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count);
        return rows(rv);
    }

    /** Scrolls down the list on a screen one row high: each row shows what it showed in the full list. */
    protected static void scrollThrough(RecyclerView rv) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(rv))
            shown.add(texts(row));
        int height = rv.getChildAt(0).getHeight();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        do {
            rv.scrollBy(0, height / 2);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                assertEquals(shown.get(rv.getChildAdapterPosition(row)), texts(row));
            }
        } while (rv.canScrollVertically(1));
    }

    /** The texts of every TextView under the view, in tree order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Puts a small PNG in the device's pictures folder, where the picker looks: the user's photo. */
    protected static File putPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the steps while the stand-in can't be reached, as with no connection; then it answers again, from its seed. */
    protected void offline(Runnable steps) {
        int port = server.port();
        server.stop();
        try {
            steps.run();
        } finally {
            server = BackendServer.start(port);
            store = server.store();
        }
    }

    /** Taps the view that opens the picker; as the host, grants the permissions and picks the picture. */
    protected void pick(Activity activity, int id, String picture, boolean several) {
        click(activity, id);
        grantPermissions();
        DialogFragment picker = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(TedBottomPicker.TAG);
        View view = picker.getDialog().getWindow().getDecorView();
        view.findViewWithTag(picture).performClick();
        if (several)
            view.findViewWithTag("complete").performClick();
        idle();
    }

    /** Taps the view until the list dialog it opens has loaded, then taps the row with that text. */
    protected static void choose(Activity activity, int id, Class<? extends Dialog> type, String row) {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (type.isInstance(latest) && latest.isShowing()
                    && ((RecyclerView) latest.findViewById(R.id.rv)).getAdapter().getItemCount() > 0)
                return true;
            if (latest != null)
                latest.dismiss();
            activity.findViewById(id).performClick();
            return false;
        });
        for (View view : rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv))) {
            if (((TextView) view).getText().toString().equals(row)) {
                view.performClick();
                idle();
                return;
            }
        }
        fail("no row " + row);
    }

    /** The host's part of a permission request: grants it and runs TedPermission's screen. */
    protected void grantPermissions() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !TedPermissionActivity.class.getName().equals(intent.getComponent().getClassName()))
            fail("no permission request: " + intent);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Robolectric.buildActivity(TedPermissionActivity.class, intent).setup();
        idle();
    }
}
