package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.zenvirex.tmarket.Adapter.NavAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Fragment.AboutUsFragment;
import com.zenvirex.tmarket.Fragment.AdditionalServicessFragment;
import com.zenvirex.tmarket.Fragment.ChatFragment;
import com.zenvirex.tmarket.Fragment.HomeFragment;
import com.zenvirex.tmarket.Fragment.MyCartFragment;
import com.zenvirex.tmarket.Fragment.MyProductFragment;
import com.zenvirex.tmarket.Fragment.OrderFragment;
import com.zenvirex.tmarket.Fragment.OrdersProductFragment;
import com.zenvirex.tmarket.Fragment.SalesPointFragment;
import com.zenvirex.tmarket.Fragment.SettingsFragment;
import com.zenvirex.tmarket.Model.NavModel;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.FragmentUtil;

/**
 * The drawer host: DrawFragment in the start drawer, and the screen of the chosen drawer item in
 * fm_main. It keeps isMainActivity false, so its toolbar shows the menu and the bell.
 */
public class MainActivity extends BActivity {

    /**
     * True while the Home fragment is on screen: BActivity.setTitle then shows the balance row.
     */
    public static boolean home;
    /**
     * True while this screen is in the foreground: only then does a "-3" push refresh Home.
     */
    public static boolean inForeground;

    /**
     * Nav id of the fragment in fm_main.
     */
    int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "type" comes from the cart icon ("5"), a chat push ("0") and an order push ("100"); no
        // extra opens Home.
        String type = getIntent().getStringExtra("type");
        int id = 1;
        if ("5".equals(type)) {
            id = 2;
        } else if ("0".equals(type)) {
            id = 3;
        } else if ("100".equals(type)) {
            id = 4;
        }
        // Ids 1 to 4 are the first four rows of both drawer lists, so row id - 1 is highlighted.
        NavAdapter.lastSelected = id - 1;

        setContentView(R.layout.activity_main);
        Data.drawerLayout = findViewById(R.id.drawer_layout);

        Data.dCallHome = new DCallBack() {
            @Override
            public void Result(Object obj, String msg, boolean status) {
                showFragment(((NavModel) obj).getId());
            }
        };

        Data.dCallRefreshDAta = new DCallBack() {
            @Override
            public void Result(Object obj, String msg, boolean status) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fm_main);
                // Home's pull to refresh reloads the sliders itself before calling this with "";
                // a "-3" push calls it with 1. The sliders' answer then asks for the wallet.
                if (fragment instanceof HomeFragment && !"".equals(obj)) {
                    ((HomeFragment) fragment).refresh();
                }
            }
        };

        showFragment(id);
    }

    /**
     * Puts the screen of the nav id into fm_main, sets the toolbar flags and title, and closes the
     * drawer.
     */
    void showFragment(int id) {
        Fragment fragment;
        int title;
        switch (id) {
            case 2:
                fragment = new MyCartFragment();
                title = R.string.my_cart;
                break;
            case 3:
                fragment = new ChatFragment();
                title = R.string.chat;
                break;
            case 4:
                fragment = new OrderFragment();
                title = R.string.order;
                break;
            case 5:
                fragment = new AdditionalServicessFragment();
                title = R.string.additional_servicess;
                break;
            case 6:
                fragment = new AboutUsFragment();
                title = R.string.about_us;
                break;
            case 7:
                fragment = new SettingsFragment();
                title = R.string.setting;
                break;
            case 8:
                fragment = new OrdersProductFragment();
                title = R.string.order_requests;
                break;
            case 9:
                fragment = new SalesPointFragment();
                title = R.string.sales_point;
                break;
            case 10:
                fragment = new MyProductFragment();
                title = R.string.add_product;
                break;
            default:
                fragment = new HomeFragment();
                title = R.string.home;
                break;
        }
        current = id;
        home = id == 1;
        // The toolbar's add icon opens AddSalesPointActivity for 9 and AddProductActivity for 10.
        isMainActivityAdd = id == 9 || id == 10;
        addProduct = id == 10;
        FragmentUtil.replaceFragment(this, fragment, R.id.fm_main);
        setTitle(title);
        Data.drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        home = current == 1;
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen opened next reads home in its own setTitle.
        home = false;
        inForeground = false;
    }
}
