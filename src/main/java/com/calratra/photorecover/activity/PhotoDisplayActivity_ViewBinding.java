/*
 * Binds PhotoDisplayActivity's photo, selection, bottom bar, watermark and ad views into its
 * fields, and routes recovery-button clicks to onViewClicked through a debouncing listener. unbind
 * reverses this: it clears the fields, detaches the listener and then lets the base binding
 * release its own views.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;
import com.calratra.photorecover.ui.CheckImageView;

public class PhotoDisplayActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PhotoDisplayActivity target;

    /**
     * The recovery button is kept so its listener can be removed in unbind.
     */
    private View displayTvRecoveryView;

    public PhotoDisplayActivity_ViewBinding(PhotoDisplayActivity target) {
        // Lookups default to the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PhotoDisplayActivity_ViewBinding(final PhotoDisplayActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Every id must exist in the layout with the matching type, or binding fails while the
        // constructor is running.
        target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.display_cb_select, "field 'mCbSelect'", CheckImageView.class);
        target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.display_iv_photo, "field 'mIvPhoto'", ImageView.class);
        target.mFlBottom = Utils.findRequiredViewAsType(source, R.id.display_fl_bottom, "field 'mFlBottom'", FrameLayout.class);
        target.mWatermarkLayout = Utils.findRequiredViewAsType(source, R.id.fl_photodisplay, "field 'mWatermarkLayout'", FrameLayout.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.display_tv_recovery, "method 'onViewClicked'");
        displayTvRecoveryView = view;
        // Debouncing drops clicks that come too quickly after one another, so a double tap runs
        // the save-and-finish path once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PhotoDisplayActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbSelect = null;
        target.mIvPhoto = null;
        target.mFlBottom = null;
        target.mWatermarkLayout = null;
        target.adLayout = null;

        // Detaching the listener first stops late clicks from reaching a released activity.
        displayTvRecoveryView.setOnClickListener(null);
        displayTvRecoveryView = null;

        super.unbind();
    }
}
