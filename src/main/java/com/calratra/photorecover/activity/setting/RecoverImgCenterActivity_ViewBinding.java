/*
 * Finds the grid and the empty text in the root view, which is the window's decor view by default,
 * and writes them into the screen's fields; the base binding handles the tool bar. unbind clears
 * both fields and may be called only once, throwing on a second call. There are no click bindings
 * here.
 */
package com.calratra.photorecover.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class RecoverImgCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecoverImgCenterActivity target;

  public RecoverImgCenterActivity_ViewBinding(RecoverImgCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecoverImgCenterActivity_ViewBinding(RecoverImgCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.recover_center_rv, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.recover_center_tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoverImgCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEmpty = null;

    super.unbind();
  }
}
