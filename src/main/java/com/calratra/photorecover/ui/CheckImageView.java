/*
 * Shows a checked or normal icon for its item. It starts unchecked; changeStatus only swaps the
 * drawable and keeps no selection state of its own.
 */
package com.calratra.photorecover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calratra.photorecover.R;

/**
 * An image that shows whether its item is selected.
 */
public class CheckImageView extends ImageView {
    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeStatus(false);
    }

    public void changeStatus(boolean checked) {
        setImageResource(checked ? R.mipmap.icon_select_checked : R.mipmap.icon_select_normal);
    }
}
