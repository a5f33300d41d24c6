/*
 * ButterKnife binding for MainActivity2. The constructor fills the activity's grid and ad-layout
 * fields and attaches debouncing click listeners that forward to onClick. unbind undoes all of
 * this and can run only once.
 */
package com.calratra.photorecover;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class MainActivity2_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity2 target;

    private View ivSettingView;
    private View tvMainOrderView;

    @UiThread
    public MainActivity2_ViewBinding(MainActivity2 target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
        // The base binding attaches its own views before this class adds the activity's views.
        super(target, source);

        this.target = target;

        // A missing view makes the required lookup throw, naming the field in the message.
        target.mMainRV = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mMainRV'", RecyclerView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);

        ivSettingView = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");

        ivSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        tvMainOrderView = Utils.findRequiredView(source, R.id.tv_main_order, "method 'onClick'");
        tvMainOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity2 target = this.target;
        if (target == null) {
            // target is nulled below, so a second unbind fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMainRV = null;
        target.adLayout = null;

        // Detaching the listeners and dropping the view references stops them from holding on to
        // the activity.
        ivSettingView.setOnClickListener(null);
        ivSettingView =null;

        tvMainOrderView.setOnClickListener(null);
        tvMainOrderView=null;

        super.unbind();
    }
}
