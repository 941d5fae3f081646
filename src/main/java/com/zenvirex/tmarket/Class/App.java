/*
 * Application subclass that stores itself in a static field so other code can reach it through
 * getInstance. It initialises Fresco and a ViewPump font interceptor, and lazily builds one Volley
 * RequestQueue. addToRequestQueue feeds that queue only while a network is active. It also holds a
 * ProgressDialog and a static KProgressHUD for waiting indicators.
 */
package com.zenvirex.tmarket.Class;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenvirex.tmarket.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class App extends Application {
    public static final String TAG = "App";
    private static App app;
    private ImageLoader mImageLoader;
    private RequestQueue requestQueue;
    private double lat;
    private double lon;
    public static boolean OpenChat ;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns this field, so it yields null until onCreate has reached this line.
        app = this;
        Fresco.initialize(app);
        // Every inflated text view gets the default font through this interceptor unless its
        // R.attr.fontPath attribute names another one.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/neo_sans.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    /**
     * Returns true whenever the system reports any active network info. It does not check the
     * connection state further.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public static synchronized App getInstance() {
        return app;
    }

    /**
     * Creates the queue on first use and reuses it afterwards. The application context keeps the
     * queue independent of any activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * With no active network the request is neither queued nor sent, and its listeners are never
     * called. Every request queued here carries the same TAG, which Volley's cancelAll accepts.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (isNetworkConnected()) {
            req.setTag(TAG);
            getRequestQueue().add(req);
        }
    }

    ProgressDialog progressDialog;
    static KProgressHUD hud;
    public static void showProgressDialog(int stringID, Context context) {
    }

    /**
     * If a dialog exists and is showing, it is dismissed and shown again with its old message, and
     * stringID is ignored. Otherwise a new non-cancelable dialog with the stringID text is created
     * for context and replaces the stored reference.
     */
    public void showProgressDialogg(int stringID, Context context) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.show();
            }else {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(stringID));
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(stringID));
                progressDialog.show();
            }
        }else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(stringID));
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(stringID));
            progressDialog.show();
        }
    }


    /**
     * Does nothing when no HUD is set or it is already hidden, so repeated calls have no effect.
     */
    public void dismissWaitingDialog() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
