/*
 * Connects the layout's image view and upload button to the activity's fields and sends clicks on
 * the upload button and the toolbar back icon to the activity's onClick. unbind undoes this and
 * may be called only once.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class PhotoIdentifActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoIdentifActivity target;

  private View uploadView;

  private View toolBarLeftView;

  public PhotoIdentifActivity_ViewBinding(PhotoIdentifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw with the quoted description if the layout lacks the id, so a layout
   * change shows up when the screen opens.
   */
  public PhotoIdentifActivity_ViewBinding(final PhotoIdentifActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.iv_img_select, "field 'img'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.artifical_tv_upload, "field 'mButtonTv' and method 'onClick'");
    target.mButtonTv = Utils.castView(view, R.id.artifical_tv_upload, "field 'mButtonTv'", TextView.class);
    uploadView = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from starting two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_iv_left, "method 'onClick'");
    toolBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoIdentifActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.mButtonTv = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
    toolBarLeftView.setOnClickListener(null);
    toolBarLeftView = null;

    super.unbind();
  }
}
