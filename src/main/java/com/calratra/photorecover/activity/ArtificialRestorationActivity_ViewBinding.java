/*
 * Wires ArtificialRestorationActivity's views. The constructor finds the tip TextView and the
 * select button in source and routes the button's clicks through a debouncing listener to onClick.
 * unbind() clears both views and the target reference.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class ArtificialRestorationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArtificialRestorationActivity target;

  private View selectView;

  public ArtificialRestorationActivity_ViewBinding(ArtificialRestorationActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ArtificialRestorationActivity_ViewBinding(final ArtificialRestorationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing, naming the field in the message.
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.artificial_tv_tip, "field 'mTipTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.artificial_tv_select, "method 'onClick'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArtificialRestorationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;

    selectView.setOnClickListener(null);
    selectView = null;

    super.unbind();
  }
}
