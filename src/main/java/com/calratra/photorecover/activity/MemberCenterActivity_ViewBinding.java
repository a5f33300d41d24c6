/*
 * Binds MemberCenterActivity's views for ButterKnife. Ten required views from the given root are
 * written into the activity's fields, and clicks on the pay view go to onViewClicked. unbind
 * clears those fields and the listener, and it can run only once.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class MemberCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind uses null to detect a repeated call.
   */
  private MemberCenterActivity target;

  /**
   * Kept so that unbind can detach the click listener from the pay view.
   */
  private View memberTvPayView;

  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    // Defaults the search root to the window's decor view, which holds the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout and the activity fields must match.
    target.mRlMonth = Utils.findRequiredViewAsType(source, R.id.member_rl_month, "field 'mRlMonth'", RelativeLayout.class);
    target.mRlSeason = Utils.findRequiredViewAsType(source, R.id.member_rl_season, "field 'mRlSeason'", RelativeLayout.class);
    target.mRlYear = Utils.findRequiredViewAsType(source, R.id.member_rl_year, "field 'mRlYear'", RelativeLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.member_tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvSeason = Utils.findRequiredViewAsType(source, R.id.member_tv_season, "field 'mTvSeason'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.member_tv_year, "field 'mTvYear'", TextView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.member_rv_data, "field 'mRvData'", RecyclerView.class);
    target.mMsgMemberLayout = Utils.findRequiredViewAsType(source, R.id.ll_msg_member_center, "field 'mMsgMemberLayout'", LinearLayout.class);
    target.mTitleMemberLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_member_center, "field 'mTitleMemberLayout'", LinearLayout.class);
    target.mShowRecoverImg = Utils.findRequiredViewAsType(source, R.id.iv_member_center, "field 'mShowRecoverImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.member_tv_pay, "method 'onViewClicked'");
    memberTvPayView = view;
    // Rapid repeated taps on pay are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind throws at the check above.
    this.target = null;

    target.mRlMonth = null;
    target.mRlSeason = null;
    target.mRlYear = null;
    target.mTvMonth = null;
    target.mTvSeason = null;
    target.mTvYear = null;
    target.mRvData = null;
    target.mMsgMemberLayout = null;
    target.mTitleMemberLayout = null;
    target.mShowRecoverImg = null;

    memberTvPayView.setOnClickListener(null);
    memberTvPayView = null;

    // The base binding is released last, after this subclass has dropped its own references.
    super.unbind();
  }
}
