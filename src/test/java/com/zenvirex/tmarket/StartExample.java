package com.zenvirex.tmarket;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirex.tmarket.Activity.AdsActivity;

import org.junit.Test;

/**
 * The start example (README): starts the backend stand-in, launches the app in Robolectric from the
 * manifest's launcher intent, and prints what the launcher screen shows. Not part of the test suite:
 * run it with  mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        System.out.println("backend stand-in: " + server.baseUrl());
        System.out.println("launcher: " + launcher.activityInfo.name);
        AdsActivity ads = launch(AdsActivity.class, main.setClassName(app, launcher.activityInfo.name));
        ViewPager pager = ads.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println("ad " + (i + 1) + " of " + pager.getAdapter().getCount() + ": "
                    + server.baseUrl().replace("/api/", "") + store.ads.get(i).get("img"));
        System.out.println("button: " + ((TextView) ads.findViewById(R.id.skip_txt)).getText());
    }
}
