package com.zenvirex.tmarket.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text shown in the home screen's loader row.
 */
public class LoaderTextView extends AppCompatTextView {

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
