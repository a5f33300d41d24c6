/*
 * Login screen that first checks for a stored session: initData forwards to MainActivity2 when
 * APPConfig holds a non-empty token. Otherwise the login button sends the trimmed account and
 * password to AccountViewModel. The observers set up in initViewModel show or hide a wait dialog
 * from getLoading(). They react to getLoginLD() by saving flags and opening the main screen on
 * success, or by showing the server message on failure.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.MainActivity2;
import com.calratra.photorecover.PhotoApplication;
import com.calratra.photorecover.R;
import com.calratra.photorecover.activity.setting.WebActivity;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.ResourceUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.utils.SpanUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.AccountViewModel;
import com.kongzue.dialog.v2.WaitDialog;

/**
 * Launcher screen. A stored login (token) goes straight to the main screen; otherwise the user
 * logs in after ticking the agreement box.
 */
public class LoginActivity2 extends BaseActivity<AccountViewModel> {

    @BindView(R.id.et_account)
    EditText mEtAccount;

    @BindView(R.id.et_password)
    EditText mEtPwd;

    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;

    @BindView(R.id.tv_agree)
    TextView mTvAgree;

    @BindView(R.id.login_ll_root)
    LinearLayout mLlRoot;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LoginActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The box is restored from APPConfig.isReadProtocol(), and a successful login below writes
        // "readprotocol" true.
        mCbAgree.setChecked(APPConfig.isReadProtocol());
        // Without LinkMovementMethod, the click span on the agreement text would not receive taps.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        String agree = ResourceUtils.getString(R.string.layout_string_agree_our_assistance);
        // Characters 5 to 9 become the link that opens WebActivity with 0, and the same range is
        // colored on the next line.
        SpannableString spannableString = SpanUtils.setClickSpan(agree, 5, 9, v -> WebActivity.startAction(mActivity, 0));
        mTvAgree.setText(SpanUtils.setColorSpan(spannableString, 5, 9, ResourceUtils.getColor(R.color.layout_color_main)));
    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, show -> {
            if (show) {
                WaitDialog.show(mActivity, "正在登录");
            } else {
                WaitDialog.dismiss();
            }
        });
        mViewModel.getLoginLD().observe(this, response -> {
            if (response.isSuccess()) {
                // Saved only after success, so a ticked box followed by a failed login does not
                // mark the agreement as read.
                SPUtils.setParam("readprotocol", true);
                SPUtils.setParam("first_enter", false);
                PhotoApplication.notifyConfigToken();
                MainActivity2.startAction(mActivity);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty treats both null and "" as no stored login.
        if (!TextUtils.isEmpty(APPConfig.getToken())) {
            MainActivity2.startAction(mActivity);
            finish();
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_registered})
    void onViewedClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The agreement check comes before any request, so an unticked box sends nothing.
                if (!mCbAgree.isChecked()) {
                    ToastUtils.showToast("请勾选并同意用户协助");
                    return;
                }
                // Input is trimmed, so "  user " is sent as "user". Empty fields are not checked
                // here and reach the view model as "".
                mViewModel.login(mEtAccount.getText().toString().trim(), mEtPwd.getText().toString().trim());
                break;
            case R.id.tv_registered:
                // Registration opens on top without finishing this screen, so Back returns to
                // login.
                RegisteredActivity2.startAction(mActivity);
                break;
        }
    }
}
