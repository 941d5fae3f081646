/*
 * Base activity for the app's screens. Before any layout is set, it sets up Hawk storage, forces
 * the default locale and the resource configuration to LocaleUtils' language, and wraps the base
 * context with ViewPump. setTitle builds the shared toolbar from views in the subclass layout, so
 * it must run after setContentView. It reads isMainActivity, which subclasses set first, and the
 * static flags MainActivity.home, isMainActivityAdd and addProduct. From these it shows either a
 * back arrow that finishes the screen, or a drawer menu with notifications and an optional add
 * button.
 */
package com.zenvirex.tmarket.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.LocaleUtils;
import com.zenvirex.tmarket.Views.LoaderTextView;
import com.orhanobut.hawk.Hawk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public class BActivity extends AppCompatActivity {
    TextView aTitle;
    ImageView back;
    /**
     * true gives a back arrow and hides the menu and notification icons; false gives the drawer
     * menu. Subclasses must set it before calling setTitle.
     */
    public boolean isMainActivity = false;
    /**
     * Static, so a value set by one screen still holds when the next screen builds its toolbar.
     */
    public static boolean isMainActivityAdd = false;
    LoaderTextView loaderTextView;
    /**
     * Chooses what the add icon opens: AddProductActivity when true, AddSalesPointActivity when
     * false.
     */
    public static boolean addProduct = false;
    public Toolbar toolbar;
    ImageView menu, unmenu, notfy, add;
    LinearLayout ly_loaderTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass's own onCreate body, so Hawk is ready for subclasses that read
        // or write it after calling super.
        Hawk.init(getActivity()).build();
        // Applied on every creation, so resources resolve in the language LocaleUtils returns
        // rather than the device language.
        Locale myLocale = new Locale(LocaleUtils.getLanguage(getActivity()));
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setTitle(CharSequence title) {
        // Views are looked up on each call from the current layout, so setContentView must come
        // first.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menu = (ImageView) findViewById(R.id.menu_act_bar);
        unmenu = (ImageView) findViewById(R.id.menu_act_barr);
        notfy = (ImageView) findViewById(R.id.notfy);
        add = (ImageView) findViewById(R.id.add_act_bar);
        back = (ImageView) findViewById(R.id.back_act_bar);
        aTitle = (TextView) findViewById(R.id.title_act_bar);
        loaderTextView = findViewById(R.id.loaderTextView);
        ly_loaderTextView = findViewById(R.id.ly_loaderTextView);


        // The loader strip is shown only while MainActivity.home is true.
        if (MainActivity.home) {
            ly_loaderTextView.setVisibility(View.VISIBLE);

        } else {
            ly_loaderTextView.setVisibility(View.GONE);
            loaderTextView.setVisibility(View.GONE);

        }

        if (!isMainActivity) {
            menu.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);

            notfy.setVisibility(View.VISIBLE);
            notfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NotfiActivity.class);
                    startActivity(intent);
                }
            });

            aTitle.setText(title);
            aTitle.setVisibility(View.VISIBLE);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Data.drawerLayout is static and must already be set by the screen hosting
                    // the drawer before this icon is tapped.
                    if (Data.drawerLayout.isDrawerOpen(Gravity.START)) {
                        Data.drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Data.drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            // The unmenu icon is hidden in both branches; only the add icon depends on this flag.
            if (isMainActivityAdd) {
                unmenu.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addProduct) {
                            Intent intent = new Intent(getActivity(), AddProductActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AddSalesPointActivity.class);
                            startActivity(intent);
                        }

                    }
                });
            } else {
                unmenu.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
            }
        } else {
            notfy.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            aTitle.setVisibility(View.VISIBLE);
            aTitle.setText(title);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        // The toolbar becomes the action bar only after its icons are set up, and super.setTitle
        // also passes the title to the framework.
        setSupportActionBar(toolbar);
        super.setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping every screen's context lets ViewPump's interceptors act on all views inflated
        // in it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    /**
     * Returns this, so code inside anonymous listeners can reach the activity without naming the
     * outer class.
     */
    protected Activity getActivity() {
        return this;
    }

}
