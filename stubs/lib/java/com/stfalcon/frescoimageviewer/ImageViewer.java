/*
 * Stand-in for the class ImageViewer of the library FrescoImageViewer (com.stfalcon.frescoimageviewer), written
 * for this project from the way its code calls it; no registry serves the library. show() opens a full-screen
 * dialog with a horizontal pager of the images, loaded by Fresco (initialised by the app) from the URLs the
 * formatter makes of the items. Each page's view carries its URL as its tag. The back key closes it.
 */
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer {

    /** Makes the URL of an image out of an item of the list. */
    public interface Formatter<T> {
        String format(T t);
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> items;
        private Formatter<T> formatter;

        public Builder(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public void show() {
            final List<String> urls = new ArrayList<>();
            for (T item : items) {
                urls.add(formatter != null ? formatter.format(item) : String.valueOf(item));
            }

            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urls.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                    image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    image.setTag(urls.get(position));
                    image.setImageURI(Uri.parse(urls.get(position)));
                    container.addView(image, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            });

            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(pager);
            dialog.show();
        }
    }
}
