package com.zenvirex.tmarket.Adapter.Silder;

import android.app.Activity;

import com.zenvirex.tmarket.Model.Ads;

import java.util.ArrayList;

/**
 * Pager of the start screen's ads; an ad is a slider item, so it is shown the same way.
 */
public class AdsAdapter extends HomeVBAdapter {

    public AdsAdapter(Activity activity, ArrayList<Ads> ads) {
        super(activity, ads);
    }
}
