/*
 * ViewPager adapter that shows one image page per slider item. Each page is inflated and loaded
 * with Picasso in instantiateItem and removed in destroyItem; the returned view itself serves as
 * the page key.
 */
package com.zenvirex.tmarket.Adapter.Silder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenvirex.tmarket.Model.Slider;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager of slider images, one page per item.
 */
public class HomeVBAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The wildcard lets lists of any Slider subtype, such as the ads list, be passed without
     * copying.
     */
    private final List<? extends Slider> sliders;

    public HomeVBAdapter(Activity activity, List<? extends Slider> sliders) {
        this.activity = activity;
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with attachToRoot false and then adding the view is needed because the pager
        // expects instantiateItem to add the page itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_slider, container, false);
        ImageView img = view.findViewById(R.id.img_slider);
        String url = sliders.get(position).img;
        // Picasso rejects an empty path, so "none" stands in: it fails to load and shows the colour.
        Picasso.get().load(url != null && !url.equals("") ? url : "none").error(R.color.hinttext).into(img);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, so pages the pager drops do not pile up in
        // the container.
        container.removeView((View) object);
    }
}
