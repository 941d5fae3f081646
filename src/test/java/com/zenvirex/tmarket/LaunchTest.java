/*
 * Tests what happens from the app's launcher entry. launchFromLauncher resolves the launcher
 * intent, checks that it names the ads screen, and waits until the ads from the server fill its
 * pager. skip taps the skip label and returns the class of the screen started next. The three
 * tests change only the stored language and user, and each expects a different next screen.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirex.tmarket.Activity.AdsActivity;
import com.zenvirex.tmarket.Activity.LoginActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.SelectLangActivity;
import com.zenvirex.tmarket.Class.UserAuth;

import org.junit.Test;

/** The launcher shows the stand-in's ads, and its skip routes a first run, a signed-out and a signed-in user. */
public class LaunchTest extends AppTestBase {

    private AdsActivity launchFromLauncher() {
        // Resolves the launcher like the home screen does, so the test checks the manifest's
        // launcher entry instead of naming the activity itself.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(AdsActivity.class.getName(), launcher.activityInfo.name);
        AdsActivity ads = launch(AdsActivity.class, main.setClassName(app, launcher.activityInfo.name));
        ViewPager pager = ads.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // One pager page per stored ad; the next check makes sure the comparison is not zero
        // against zero.
        assertEquals(store.ads.size(), pager.getAdapter().getCount());
        assertTrue(store.ads.size() > 0);
        return ads;
    }

    private Class<?> skip(AdsActivity ads) {
        TextView skipTxt = ads.findViewById(R.id.skip_txt);
        assertEquals(ads.getString(R.string.lbl_skip), skipTxt.getText().toString());
        skipTxt.performClick();
        // Skip finishes the ads screen, so Back cannot return to it.
        assertTrue(ads.isFinishing());
        Activity next = followStarted();
        return next.getClass();
    }

    @Test
    public void firstRunGoesToTheLanguageScreen() {
        assertEquals(SelectLangActivity.class, skip(launchFromLauncher()));
    }

    @Test
    public void aLanguageWithoutUserGoesToLogin() {
        // A stored language without a user routes to the login.
        UserAuth.setLang("en");
        assertEquals(LoginActivity.class, skip(launchFromLauncher()));
    }

    @Test
    public void aStoredUserGoesToTheMainScreen() {
        // signIn stores both a language and a user, which sends skip straight to the main screen.
        signIn(DEALER);
        assertEquals(MainActivity.class, skip(launchFromLauncher()));
    }
}
