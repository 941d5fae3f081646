/*
 * Shows a home screen with an auto-advancing image slider, three balance figures and an arc that
 * fills with the share of income already spent. Each onResume posts the slider runnable and
 * requests the slider list, and pull-to-refresh requests it again. A successful slider response
 * fills the pager and balance texts and only then asks for the wallet. The wallet response starts
 * a background thread that steps the arc and the spent amount on the UI thread, using the totle
 * and totlep fields as running totals. Tiles open other activities, and one tile switches the
 * host's navigation through shared callbacks held in Data.
 */
package com.zenvirex.tmarket.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Activity.AdditionalServicesActivity;
import com.zenvirex.tmarket.Activity.FinancialActivity;
import com.zenvirex.tmarket.Activity.GoldenNumberActivity;
import com.zenvirex.tmarket.Activity.LineActivity;
import com.zenvirex.tmarket.Activity.ProductsActivity;
import com.zenvirex.tmarket.Adapter.NavAdapter;
import com.zenvirex.tmarket.Adapter.Silder.HomeVBAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.NavModel;
import com.zenvirex.tmarket.Model.Slider;
import com.zenvirex.tmarket.Model.Wallet;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Views.LoaderTextView;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements WebService.OnResponding {


    private CircleIndicator indicator;
    private ViewPager viewPager;
    private Handler handler;
    /**
     * Wait between automatic slider moves, and also the first wait after each onResume.
     */
    private final int delay = 3000; //milliseconds
    /**
     * Page the runnable moves to next. It is reset to 0 once it reaches the adapter's last page.
     */
    private int page = 0;

    private LinearLayout lineLinear;
    private LinearLayout productsLinear;
    private LinearLayout additionalLinear;
    private LinearLayout add_product;
    private LinearLayout goldenNumber;
    private LinearLayout mobileLinear;
    private TextView debtTxt;
    private TextView walletTxt;
    private TextView totalTxt;
    private RelativeLayout frameArc;
    /**
     * Its max progress is set to 100 once the wallet arrives, so the progress value reads as a
     * percent of income spent.
     */
    ArcSeekBar arcSeekBar;
    private TextView priseSpent;
    private TextView priseTotal;
    private TextView percentStart;
    private TextView percentEnd;
    /**
     * Null until the first successful Wallet response, and the arc frame's click does nothing
     * before then.
     */
    Wallet wallet;
    SwipeRefreshLayout swipe;


    /**
     * Asks only for the slider list with empty parameters. The wallet request follows from its
     * successful response in onResponding, so this one call reloads both.
     */
    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        new WebService().startRequest(WebService.RequestAPI.Sliders, params, this);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        lineLinear = view.findViewById(R.id.line_linear);
        productsLinear = view.findViewById(R.id.products_linear);
        additionalLinear = view.findViewById(R.id.additional_linear);
        add_product = view.findViewById(R.id.add_product);
        goldenNumber = view.findViewById(R.id.goldenNumber);
        mobileLinear = view.findViewById(R.id.mobile_linear);
        debtTxt = view.findViewById(R.id.tv2);
        walletTxt = view.findViewById(R.id.tv_Total);
        totalTxt = view.findViewById(R.id.tv_3);
        arcSeekBar = view.findViewById(R.id.seekArc);
        frameArc = view.findViewById(R.id.frame_arc);
        priseSpent = view.findViewById(R.id.prise_spent);
        priseTotal = view.findViewById(R.id.prise_total);
        percentStart = view.findViewById(R.id.percent_start);
        percentEnd = view.findViewById(R.id.percent_end);
        loaderTextView = view.findViewById(R.id.loaderTextView);
        swipe =(SwipeRefreshLayout)view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // Besides reloading this screen, it signals whatever listens on the shared refresh
                // callback. The only thing passed is the true status.
                Data.dCallRefreshDAta.Result("", "", true);

            }
        });

        // Created on the main thread, so the slider runnable runs there and may change the pager.
        handler = new Handler();


        // Starts empty; the wallet response animates it upward.
        arcSeekBar.setProgress(0);
        // For Arabic the two end labels are swapped, with 100 at the start and 0 at the end. Other
        // languages keep the layout's own labels.
        if (UserAuth.getLang().equals("ar")) {

            percentStart.setText("%100");
            percentEnd.setText("%0");
        }

        productsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProductsActivity.class);
                startActivity(intent);

            }
        });

        frameArc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three wallet figures are passed as strings built by concatenation.
                if (wallet != null) {
                    Intent intent = new Intent(getActivity(), FinancialActivity.class);
                    intent.putExtra("income", "" + wallet.income);
                    intent.putExtra("outcome", "" + wallet.outcome);
                    intent.putExtra("wallet", "" + wallet.wallett);
                    startActivity(intent);
                }
            }
        });

        additionalLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdditionalServicesActivity.class);
                startActivity(intent);

            }
        });

        lineLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LineActivity.class);
                startActivity(intent);
            }
        });

        goldenNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), GoldenNumberActivity.class);
                startActivity(intent);

            }
        });
        add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these steps is kept: first the home callback, then the shared nav
                // selection set to 4, then the drawer refresh.
                Data.dCallHome.Result(new NavModel(10, 0, ""), "", true);
                NavAdapter.lastSelected = 4;
                Data.dCallRefreshNav.Result("", "", true);

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes this post, so a pause and resume leave one pending post. If the adapter
        // is still null when it fires, as on a first resume before sliders arrive, the runnable
        // does not repost itself.
        handler.postDelayed(runnable, delay);
        // Dismissed in onResponding whatever the outcome.
        App.showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> params = new HashMap<>();
        new WebService().startRequest(WebService.RequestAPI.Sliders, params, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slider loop so no page changes are posted while the screen is paused.
        handler.removeCallbacks(runnable);

    }

    /**
     * Replaced on every successful slider response; the runnable reads its count to know where to
     * wrap.
     */
    HomeVBAdapter adapter;
    /**
     * Shows the spent amount in TL while the arc animates.
     */
    LoaderTextView loaderTextView;

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Runs for every response, success or not, before the result is looked at.
        swipe.setRefreshing(false);
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                loaderTextView.setText("0 TL");

                try {

                    if (requestAPI == WebService.RequestAPI.Sliders) {
                        // The raw result is read twice: as JSON for the fields, and through Gson
                        // into StatusResult for the status flag and error text.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Slider>>() {}.getType();
                            // Expects a sliders array and a balance object with wallet, borc and
                            // total strings. A missing key throws JSONException, which ends in the
                            // alert in the catch below.
                            ArrayList<Slider> arrays = gson.fromJson(jsonObject.getJSONArray("sliders").toString(), type);
                            JSONObject balance = jsonObject.getJSONObject("balance");
                            walletTxt.setText(balance.getString("wallet"));
                            debtTxt.setText(balance.getString("borc"));
                            totalTxt.setText(balance.getString("total"));

                            // A new adapter replaces the old one, and the indicator is rebound so
                            // its dots match the new page count.
                            adapter = new HomeVBAdapter(getActivity(), arrays);
                            viewPager.setAdapter(adapter);
                            indicator.setViewPager(viewPager);
                            // Asked for only now, so its figure replaces the "0 TL" set above.
                            new WebService().startRequest(WebService.RequestAPI.Wallet, new HashMap<String, String>(), this);

                        } else {
                            // On a failed status only the server's error text is shown; the slider
                            // and balances keep their earlier values.
                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                boolean type = jsonObject.getString("type").equals("activate");
                            }
                        }

                    }

                    if (requestAPI == WebService.RequestAPI.Wallet) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Wallet>() {}.getType();
                            // Read from the myWallet object. Income and outcome are turned into
                            // doubles through their string form.
                            wallet = gson.fromJson(jsonObject.getJSONObject("myWallet").toString(), type);
                            double max = Double.parseDouble("" + wallet.income);
                            double spent = Double.parseDouble("" + wallet.outcome);
                            arcSeekBar.setMaxProgress(100);
                            // Percent of income already spent. Example: income 200, outcome 50
                            // gives 25. An income of 0 gives 0, so the arc is not animated.
                            double outcome100 = max == 0 ? 0 : (spent * 100) / max;
                            // Amount added to the spent text on each step: the wallet figure split
                            // over outcome100 steps. Example: wallet 60 with outcome100 25 adds
                            // 2.4 per step, reaching 60 after 25 steps.
                            double incremnt = wallet.wallett / outcome100;
                            // Progress added per step, which is 1 whenever outcome100 is not zero,
                            // so the arc gains one percent per step.
                            double incrmentprogress = outcome100 / outcome100;
                            // Reset so each wallet response starts the animation from zero; the
                            // UI-thread runnables add to them.
                            totle = 0;
                            totlep = 0;

                            Log.e("outcome100", "" + outcome100);
                            arcSeekBar.setProgressColor(getResources().getColor(R.color.colorPrimary));

                            // Animates the arc and the spent amount step by step
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    double i;
                                    // Runs once for each whole number below outcome100, so 25
                                    // gives 25 steps and 25.5 gives 26. With a 10 ms sleep each,
                                    // 25 steps take about a quarter second.
                                    for (i = 0; i < outcome100; i++) {
                                        // After the fragment is detached nothing more is posted,
                                        // but the loop keeps sleeping until it ends.
                                        if (getActivity() != null) {
                                            final double finalI = i;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the step where i is exactly 100 turns the arc
                                                    // red, and that needs outcome100 above 100.
                                                    if (finalI == 100) {
                                                        arcSeekBar.setProgressColor(Color.RED);
                                                    }

                                                    if (finalI < outcome100) {
                                                        totlep += incrmentprogress;
                                                        arcSeekBar.setProgress((int) totlep);

                                                        totle += incremnt;
                                                        loaderTextView.setText(format_number(totle) + " TL");
                                                        priseSpent.setText(format_number(totle) + " TL");
                                                    }
                                                }
                                            });
                                        }
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // After the loop, the exact wallet figure replaces the summed
                                    // total, which can differ from it by rounding.
                                    if (getActivity() != null)

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {


                                                loaderTextView.setText(wallet.wallett + " TL");
                                                priseSpent.setText(wallet.wallett + " TL");
                                            }
                                        });

                                }
                            };
                            thread.start();


                            // Set at once on the calling thread while the animation is still
                            // running.
                            priseTotal.setText(getString(R.string.of) + " " + wallet.income);

                        } else {
                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                boolean type = jsonObject.getString("type").equals("activate");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.toString());
                    // Any parse failure, such as a missing key or a null result, ends here with
                    // the exception message shown in an alert.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }


                break;
            case NO_CONNECTION:
                // No connection and every other failed status show the same no-internet alert.
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
        }
    }

    /**
     * Uses US grouping and keeps at most one decimal place. Example: 1234.56 gives 1,234.6, and
     * 60.0 gives 60.
     */
    public String format_number(double value) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("#,###,###.#");
        return formatter.format(value);
    }


    /**
     * Moves the pager one page on and reposts itself every delay while an adapter is set. Example:
     * with 3 pages, page goes 1, 2, 0, 1 and so on. Manual swipes do not update page, so the next
     * automatic move starts from the stored index.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                if (page >= adapter.getCount() - 1) {
                    page = 0;
                } else {
                    page++;
                }
                viewPager.setCurrentItem(page, true);
                handler.postDelayed(this, delay);
            }
        }
    };


    /**
     * Running spent amount and arc progress for the animation. Only the UI-thread runnables add to
     * them.
     */
    double totle = 0;
    double totlep = 0;

    Random r = new Random(1000);

    Thread seek;


}
