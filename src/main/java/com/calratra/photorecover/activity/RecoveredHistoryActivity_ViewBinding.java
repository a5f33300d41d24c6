/*
 * Binds RecoveredHistoryActivity's three annotated views from a root view and clears them again on
 * unbind. The base class binding handles the views declared by BaseActivity. The one-argument
 * constructor uses the window's decor view as the root.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class RecoveredHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecoveredHistoryActivity target;

  public RecoveredHistoryActivity_ViewBinding(RecoveredHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecoveredHistoryActivity_ViewBinding(RecoveredHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or of the wrong type, so the layout must
    // contain all three ids.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recovered_rv_data, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.recovered_tv_empty, "field 'mTvEmpty'", TextView.class);
      target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecoveredHistoryActivity target = this.target;
    // unbind can run only once, because the first call nulls target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEmpty = null;
    target.adLayout = null;

    super.unbind();
  }
}
