/*
 * Binds the member-center views and the pay button into NumMemberCenterActivity's fields and
 * releases them again, following ButterKnife's generated-binding pattern. The constructor fills
 * every @BindView field and routes pay clicks to onViewClicked. unbind nulls the same fields,
 * detaches the click listener and then calls the base unbind.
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

public class NumMemberCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NumMemberCenterActivity target;

    /**
     * The pay button is kept so that unbind can remove its listener.
     */
    private View memberTvPayView;

    public NumMemberCenterActivity_ViewBinding(NumMemberCenterActivity target) {
        // Without an explicit source view, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NumMemberCenterActivity_ViewBinding(final NumMemberCenterActivity target, View source) {
        // The base binding runs first, so the base class's views are bound before this class's
        // views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails immediately when an id is absent from the layout or has
        // another view type, so the layout must contain every id listed here.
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
        view = Utils.findRequiredView(source, R.id.member_tv_pay, "method 'onViewClicked'");
        memberTvPayView = view;
        // The debouncing listener drops clicks that come in too quickly after one another, which
        // limits duplicate order creation from rapid taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NumMemberCenterActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // The listener is detached before the reference is dropped, so the button no longer calls
        // back into the activity.
        memberTvPayView.setOnClickListener(null);
        memberTvPayView = null;

        // The base bindings are released last, in the reverse order of construction.
        super.unbind();
    }
}
