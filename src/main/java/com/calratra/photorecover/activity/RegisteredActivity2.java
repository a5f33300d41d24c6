/*
 * Registration screen where the user enters an account and password. The agreement box must be
 * ticked before the login text submits them to AccountViewModel.register. The agreement text
 * carries a clickable, colored span that opens WebActivity. A successful response closes the
 * screen, and a failed one shows its message as a toast.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.LoginRes;
import com.calratra.photorecover.R;
import com.calratra.photorecover.activity.setting.WebActivity;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.ResourceUtils;
import com.calratra.photorecover.utils.SpanUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.AccountViewModel;

public class RegisteredActivity2 extends BaseActivity<AccountViewModel> {

    @BindView(R.id.et_account)
    EditText mEtAccount;

    @BindView(R.id.et_password)
    EditText mEtPwd;

    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;

    @BindView(R.id.tv_agree)
    TextView mTvAgree;

    @BindView(R.id.register_ll_root)
    LinearLayout mLlRoot;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RegisteredActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_registered2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The click span on the agreement text only receives taps when LinkMovementMethod is set.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        String agree = ResourceUtils.getString(R.string.layout_string_agree_our_assistance);
        // The range 5 to 9 of the agreement string is made both clickable and main-colored. Both
        // spans use the same bounds, so the bounds must change together if the string changes.
        SpannableString spannableString = SpanUtils.setClickSpan(agree, 5, 9, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startAction(mActivity, 0);
            }
        });
        mTvAgree.setText(SpanUtils.setColorSpan(spannableString, 5, 9, ResourceUtils.getColor(R.color.layout_color_main)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }

    @OnClick({R.id.tv_login})
    void onViewedClick(View v) {
        // Nothing is sent until the agreement box is checked.
        if (!mCbAgree.isChecked()) {
            ToastUtils.showToast("请勾选并同意用户协助");
            return;
        }
        // Both fields are trimmed, so leading and trailing spaces are never submitted.
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        mViewModel.getLoginLD().observe(this, new Observer<DataResponse<LoginRes>>() {
            @Override
            public void onChanged(DataResponse<LoginRes> loginResDataResponse) {
            }
        });
        // If register returns null, no observer is attached. Otherwise each click adds an observer
        // to the returned LiveData, tied to this activity's lifecycle.
        LiveData observable = mViewModel.register(account, pwd);
        if (observable != null) {
            observable.observe(this, (Observer<DataResponse>) response -> {
                if (response.isSuccess()) {
                    finishThis();
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            });
        }
    }

}
