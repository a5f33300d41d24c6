/*
 * Finds the screen's views in a root view, writes them into its package-visible fields, and routes
 * taps on three buttons to the screen's onClick, which tells them apart by id. unbind reverses
 * every step and may run only once; the base binding handles the shared tool bar.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

/**
 * Binds the grid and the status text, and sends the filter, recover and history buttons to
 * onClick.
 */
public class PhotoRecoveryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoRecoveryActivity target;

  /**
   * The button views are kept so that unbind can detach their listener.
   */
  private View filterView;

  private View recoverView;

  private View historyView;

  public PhotoRecoveryActivity_ViewBinding(PhotoRecoveryActivity target) {
    // Without an explicit root, the window's decor view is searched, since it holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoRecoveryActivity_ViewBinding(final PhotoRecoveryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.recovery_rv_data, "field 'mRv'", RecyclerView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.recovery_tv_status, "field 'mTvStatus'", TextView.class);
    // One listener instance serves all three buttons, and its debouncing drops a repeated tap that
    // arrives before the last one is handled.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    filterView = Utils.findRequiredView(source, R.id.recovery_tv_filter, "method 'onClick'");
    filterView.setOnClickListener(listener);
    recoverView = Utils.findRequiredView(source, R.id.recovery_tv_recover, "method 'onClick'");
    recoverView.setOnClickListener(listener);
    historyView = Utils.findRequiredView(source, R.id.recovery_tv_history, "method 'onClick'");
    historyView.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    PhotoRecoveryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the screen.
    filterView.setOnClickListener(null);
    filterView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
    historyView.setOnClickListener(null);
    historyView = null;

    super.unbind();
  }
}
