/*
 * Binds MineActivity's views for ButterKnife. The username text and the ad layout go into the
 * activity's fields, and six clickable views all forward to the single onClick, which tells them
 * apart by id. Each clickable view is also kept in a field so that unbind can remove its listener;
 * unbind may run only once.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class MineActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind nulls it first, so a second call throws.
   */
  private MineActivity target;

  /**
   * One field per click target; each exists only so that unbind can detach its listener.
   */
  private View ivMineBackView;

  private View llMineKefuView;

  private View llMineXieyiView;

  private View llMineUserView;

  private View tvLogoutView;

  private View deluserView;

  public MineActivity_ViewBinding(MineActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(MineActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or
    // belongs to another view type.
    target.mUserNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_mine_username, "field 'mUserNumberTv'", TextView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
    View view;
    // All six listeners are debounced and pass the tapped view to onClick, where a switch on its
    // id picks the action; a view added here needs a matching case there.
    view = Utils.findRequiredView(source, R.id.iv_mine_back, "method 'onClick'");
    ivMineBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_kefu, "method 'onClick'");
    llMineKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_xieyi, "method 'onClick'");
    llMineXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_user, "method 'onClick'");
    llMineUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deluser, "method 'onClick'");
    deluserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNumberTv = null;
    target.adLayout = null;

    // Each listener is removed before its view reference is dropped, because once the reference is
    // gone the view can no longer be reached to detach it.
    ivMineBackView.setOnClickListener(null);
    ivMineBackView = null;
    llMineKefuView.setOnClickListener(null);
    llMineKefuView = null;
    llMineXieyiView.setOnClickListener(null);
    llMineXieyiView = null;
    llMineUserView.setOnClickListener(null);
    llMineUserView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    deluserView.setOnClickListener(null);
    deluserView = null;

    // The base binding is cleared last.
    super.unbind();
  }
}
