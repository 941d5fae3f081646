/*
 * Shows the ad carousel. On creation it records under Hawk's KEY_Ads key that the ad screen was
 * shown. Every resume fetches the ad list through WebService and starts a timer that pages through
 * the ads until onPause stops it. The skip label leaves the screen: to language selection when no
 * language is set, otherwise to the main screen for a stored user or to login.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.Silder.AdsAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Ads;
import com.zenvirex.tmarket.R;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class AdsActivity extends BActivity implements WebService.OnResponding{
    private TextView skipTxt;
    private ViewPager mViewPager;
    AdsAdapter adapter;
    private CircleIndicator indicator;
    private Handler handler;
    /**
     * Milliseconds between automatic page turns, and before the first turn after each resume.
     */
    private final int delay = 3000;
    /**
     * Holds only the timer's position; the pager's current item is never read back, so a manual
     * swipe does not change it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        indicator = (CircleIndicator)findViewById(R.id.indicator);
        skipTxt = (TextView)findViewById(R.id.skip_txt);
        handler = new Handler();

        // Set as soon as the screen is created, before the ads load and whether or not the request
        // succeeds.
        Hawk.put(Constants.KEY_Ads ,true);

        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Language is checked first, so a missing language always leads to
                // SelectLangActivity, whether or not a user is stored.
                if (UserAuth.ISLang()) {
                    // A stored user goes straight to the main screen; otherwise the login screen
                    // opens. Every branch finishes this screen.
                    if (UserAuth.getUser() != null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), SelectLangActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first tick after delay. onPause removes it, so ticks never run while the
        // screen is paused.
        handler.postDelayed(
                runnable,
                delay
        );
        // Dismissed in onResponding for every status.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        // The ADS request sends no parameters.
        HashMap<String, String> value = new HashMap<>();

        WebService service = new WebService();
        service.startRequest(WebService.RequestAPI.ADS, value, (WebService.OnResponding) getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the queued tick, so paging stops until the next onResume posts it again.
        handler.removeCallbacks(runnable);

    }


    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection status, HashMap<String, Object> hashMap) {
        // Closes the waiting dialog before the status is checked, so it also closes on errors.
        App.getInstance().dismissWaitingDialog();
        switch (status) {
            case SUCCESS:
                try {
                    if (requestAPI == WebService.RequestAPI.ADS) {
                        JSONObject json = new JSONObject(hashMap.get(WebService.RESULT).toString());
                        Gson gson = new Gson();
                        final StatusResult res = gson.fromJson(String.valueOf(json), StatusResult.class);
                        if (res.getStatuss()) {
                            Type type = new TypeToken<ArrayList<Ads>>() {
                            }.getType();
                            // Ads are read from the "work_throw" array; a missing key throws, and
                            // the catch below shows it as an alert.
                            ArrayList<Ads> array = gson.fromJson(json.getJSONArray("work_throw").toString(), type);
                            adapter = new AdsAdapter(getActivity(), array);
                            // Each successful response replaces the pager's adapter, but page is
                            // not reset.
                            mViewPager.setAdapter(adapter);
                            // Bound after the adapter is set, so the indicator's dot count matches
                            // the loaded ads.
                            indicator.setViewPager(mViewPager);

                        } else {
                            Toast.makeText(AdsActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                            if (json.has("type")) {
                                String type = json.getString("type");
                                if (type.equals("activate")) {
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            // No connection and every other non-success status show the same no-internet alert.
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }


    // Advances the ad pager every few seconds once ads are loaded
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself on every tick; the pager moves only once an adapter
            // exists, so ads that arrive after the first tick still advance.
            if (adapter != null) {
                // page runs from 0 up to the last page, then starts again: with 3 ads it goes 1,
                // 2, 0.
                if (page >= adapter.getCount() - 1) {
                    page = 0;
                } else {
                    page++;
                }
                // true makes the pager scroll with animation instead of jumping.
                mViewPager.setCurrentItem(page, true);
            }
            handler.postDelayed(this, delay);
        }
    };

}
