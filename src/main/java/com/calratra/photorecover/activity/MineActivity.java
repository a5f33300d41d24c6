/*
 * Runs the user's own screen: account name, an optional full-screen ad and banner ad, links to two
 * web pages, a support dialog, logout and account deletion. Ads appear only when
 * APPConfig.isShowAd() is on and an ad id is stored in SPUtils; after a load error the banner
 * retries a limited number of times. Deleting the account takes two confirming dialogs before the
 * view model's logoutUser call, whose result returns through logoutUserLiveData. A confirmed
 * deletion and a plain logout both clear APPConfig and open the login screen.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.activity.setting.WebActivity;
import com.calratra.photorecover.adcontroller.AdController;
import com.calratra.photorecover.adcontroller.BannerLoadListener;
import com.calratra.photorecover.adcontroller.utils.BannerAdManager;
import com.calratra.photorecover.adcontroller.utils.UIUtils;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.ClipboardUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.MineViewModel;
import com.kongzue.dialog.v2.CustomDialog;

public class MineActivity extends BaseActivity<MineViewModel> {
    @BindView(R.id.tv_mine_username)
    TextView mUserNumberTv;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    /**
     * Holds whichever confirmation dialog is open, so that its buttons' handlers can dismiss it.
     */
    private CustomDialog customDialog;

    private BannerLoadListener bannerLoadListener;
    private BannerAdManager bannerAdManager;

    /**
     * Retries left for the banner after a load error; starting at 3, a banner gets at most four
     * load attempts.
     */
    private int retryAd = 3;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // A missing key yields the empty default, which isEmpty treats as no ad to show.
        String adFullId = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adFullId))
            AdController.getInstance().showFullAd(this, adFullId);

        String bannerId = (String) SPUtils.getParam("adBannerAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(bannerId)) {
            adLayout.setVisibility(View.VISIBLE);
            // The width is measured once and reused by every retry.
            int screenWidth = UIUtils.getScreenWidthInPx(this);

            bannerAdManager = new BannerAdManager(this, adLayout);

            // Kept in a field so that onLoadError can pass the same listener to its retry,
            // chaining every retry through one object.
            bannerLoadListener = new BannerLoadListener() {
                @Override
                public void onLoadFinish() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // Trace: errors one to three each start a new load and lower retryAd to 2,
                    // then 1, then 0, and a fourth error only hides the layout. The layout is
                    // hidden after every error and shown again by onLoadFinish if a retry
                    // succeeds.
                    if (retryAd > 0) {
                        bannerAdManager.loadExpressAd(bannerId, screenWidth, 75, bannerLoadListener);
                        retryAd--;
                    }
                    adLayout.setVisibility(View.GONE);
                }

            };
            bannerAdManager.loadExpressAd(bannerId, screenWidth, 75, bannerLoadListener);

        } else {
            adLayout.setVisibility(View.GONE);
        }


        mUserNumberTv.setText(APPConfig.getUserName());
    }

    @Override
    protected void initViewModel() {
        mViewModel.logoutUserLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Local login state is cleared only after the server confirms deletion; on failure
                // the user stays here and sees the server's message.
                APPConfig.clear();
                LoginActivity2.startAction(mActivity);
                mActivity.finish();
                ToastUtils.showToast("账户已注销");
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    @OnClick({R.id.iv_mine_back, R.id.ll_mine_kefu, R.id.ll_mine_xieyi, R.id.ll_mine_user, R.id.tv_logout, R.id.deluser})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_back:
                finish();
                break;
            case R.id.deluser:
                showLogoutUserDialog();
                break;
            case R.id.ll_mine_kefu:
                //客服
                showDialog();
                break;
            case R.id.ll_mine_xieyi:
                WebActivity.startAction(mActivity, 1);
                break;
            case R.id.ll_mine_user:
                WebActivity.startAction(mActivity, 0);
                break;
            // Plain logout clears local state without any server call, unlike account deletion.
            case R.id.tv_logout:
                APPConfig.clear();
                LoginActivity2.startAction(mActivity);
                mActivity.finish();
                break;
        }
    }

    private void showLogoutUserDialog() {
        // First of two dialogs: confirming here only opens the second, and the server call waits
        // for that second confirmation.
        customDialog = CustomDialog.show(this, R.layout.dialog_destroy_user, (dialog, view) -> {
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> customDialog.doDismiss());
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                customDialog.doDismiss();
                showConfirmLogoutDialog();
            });
        });
    }

    private void showConfirmLogoutDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_confirm_destroy_user, (dialog, view) -> {
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> customDialog.doDismiss());
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                customDialog.doDismiss();
                mViewModel.logoutUser();
            });
        });
    }

    private void showDialog() {
        // Built and shown anew each time; it fills in the QQ number from APPConfig and lets the
        // user copy it to the clipboard.
        CustomDialog.build(this, R.layout.kehu_dialog, (dialog, view) -> {
            TextView kefuQQ = view.findViewById(R.id.tv_kefu_qq);
            TextView serverTvCopyQQ = view.findViewById(R.id.server_tv_copy_qq);
            kefuQQ.setText(APPConfig.getQQ());
            view.findViewById(R.id.iv_kefu_dismiss).setOnClickListener(v -> dialog.doDismiss());
            serverTvCopyQQ.setOnClickListener(v -> {
                ClipboardUtils.copy(getApplication(), APPConfig.getQQ());
                ToastUtils.showToast("已复制QQ号");
            });
        }).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens where ads were off and no banner manager was created.
        if (bannerAdManager != null)
            bannerAdManager.onDestroy();
    }
}
