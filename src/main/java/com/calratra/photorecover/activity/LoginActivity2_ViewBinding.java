/*
 * Binds LoginActivity2's views for ButterKnife. The constructor looks up five required views in
 * the given root and writes them into the activity's fields. It then routes clicks on the login
 * and registration views to the activity's onViewedClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once per binding.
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

public class LoginActivity2_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind, which uses its null value to tell that the binding is already cleared.
   */
  private LoginActivity2 target;

  private View tvLoginView;

  private View tvRegisteredView;

  public LoginActivity2_ViewBinding(LoginActivity2 target) {
    // With no root given, the whole window's decor view is searched, so this must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity2_ViewBinding(LoginActivity2 target, View source) {
    super(target, source);

    this.target = target;

    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwd'", EditText.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.login_ll_root, "field 'mLlRoot'", LinearLayout.class);
    View view;
    // Both click views share one handler, which gets the tapped view and must tell the two apart
    // itself; each listener is debounced.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewedClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewedClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registered, "method 'onViewedClick'");
    tvRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewedClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity2 target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mCbAgree = null;
    target.mTvAgree = null;
    target.mLlRoot = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisteredView.setOnClickListener(null);
    tvRegisteredView = null;

    super.unbind();
  }
}
