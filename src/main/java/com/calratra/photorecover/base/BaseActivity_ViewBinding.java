/*
 * Wires a BaseActivity's optional tool-bar views when built and clears them in unbind. Both views
 * are looked up as optional, so a layout without the tool bar leaves both fields null and sets no
 * click listener. A tap on the left image is debounced by ButterKnife and then passed to
 * target.onLeftImageClick. unbind may run only once; it clears the fields and the listener.
 */
package com.calratra.photorecover.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;

/**
 * Binds the shared tool bar (back image and centre title) where a layout includes it; the screens'
 * own bindings extend this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View toolBarLeftView;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches from the window's decor view, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    target.mToolBarTitleTv = Utils.findOptionalViewAsType(source, R.id.tool_bar_tv_title, "field 'mToolBarTitleTv'", TextView.class);
    target.mToolBarLeftIv = Utils.findOptionalViewAsType(source, R.id.tool_bar_iv_left, "field 'mToolBarLeftIv'", ImageView.class);
    // Kept here so unbind can still detach the listener after it nulls the target's field.
    toolBarLeftView = target.mToolBarLeftIv;
    if (toolBarLeftView != null) {
      toolBarLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeftImageClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBarTitleTv = null;
    target.mToolBarLeftIv = null;

    if (toolBarLeftView != null) {
      toolBarLeftView.setOnClickListener(null);
      toolBarLeftView = null;
    }
  }
}
