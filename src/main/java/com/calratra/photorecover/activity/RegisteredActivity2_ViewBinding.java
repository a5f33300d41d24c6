/*
 * Wires RegisteredActivity2's five annotated views and routes clicks on the login text to
 * onViewedClick through ButterKnife's debouncing listener. The login view is kept in tvLoginView
 * so unbind can remove that listener. unbind clears every bound field before delegating to the
 * base binding.
 */
package com.calratra.photorecover.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity_ViewBinding;

public class RegisteredActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private RegisteredActivity2 target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  private View tvLoginView;

  public RegisteredActivity2_ViewBinding(RegisteredActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisteredActivity2_ViewBinding(RegisteredActivity2 target, View source) {
    super(target, source);

    this.target = target;

    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwd'", EditText.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.register_ll_root, "field 'mLlRoot'", LinearLayout.class);
    View view;
    // The login view is looked up as a plain View because only its click is bound. A missing id
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewedClick'");
    tvLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate submissions from
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewedClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisteredActivity2 target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mCbAgree = null;
    target.mTvAgree = null;
    target.mLlRoot = null;

    // Clearing the listener drops the anonymous class's reference to the activity held through
    // target.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;

    super.unbind();
  }
}
