/*
 * Home screen that shows feature tiles in a two-column grid, optional full-screen and banner ads,
 * and an exit confirmation. initView asks for storage permission and builds the adapter with six
 * tiles when charging is on, or five without the first recovery tile. initData, which needs the
 * adapter from initView, starts the ads and maps each tapped position onto one shared switch. Back
 * press may show a full ad, then a dialog whose confirm button performs the real back. onDestroy
 * releases the banner manager if one was created.
 */
package com.calratra.photorecover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.activity.ArtificialRestorationActivity;
import com.calratra.photorecover.activity.MineActivity;
import com.calratra.photorecover.activity.PhotoRecoveryActivity;
import com.calratra.photorecover.activity.setting.RecoverImgCenterActivity;
import com.calratra.photorecover.adapter.MainRecycleViewAdapter;
import com.calratra.photorecover.adcontroller.AdController;
import com.calratra.photorecover.adcontroller.BannerLoadListener;
import com.calratra.photorecover.adcontroller.utils.BannerAdManager;
import com.calratra.photorecover.adcontroller.utils.UIUtils;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.viewmodel.MainViewModel;
import com.kongzue.dialog.v2.CustomDialog;

public class MainActivity2 extends BaseActivity<MainViewModel> {

    @BindView(R.id.rv_main)
    RecyclerView mMainRV;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    /**
     * Reload attempts left after banner errors. Starting at 3, at most three extra loads follow
     * the first one.
     */
    private int retryAd = 3;
    private BannerAdManager bannerAdManager;
    private BannerLoadListener bannerLoadListener;

    /**
     * Created in initView and given its click listener in initData.
     */
    MainRecycleViewAdapter mainRecycleViewAdapter;

    public static void startAction(Context context){
        Intent intent = new Intent(context, MainActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main1;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restoring, saving and recovering photos all read or write the storage from here on.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // The charge setting decides whether the recovery tile is present at index 0.
        boolean toll = APPConfig.isToll();
        if (toll){
            // Six tiles, with recovery first, so each position matches the switch cases 0 to 5
            // directly.
            mainRecycleViewAdapter = new MainRecycleViewAdapter(new int[]{R.mipmap.icon_main_recovery,
                    R.mipmap.icon_black_white,
                    R.mipmap.icon_main_scale, R.mipmap.icon_main_photo_recovery,
                    R.mipmap.icon_main_photo_fog, R.mipmap.icon_main_animotion});
        }else {
            // Five tiles without recovery, so position 0 here is the black-and-white tile.
            mainRecycleViewAdapter = new MainRecycleViewAdapter(new int[]{R.mipmap.icon_black_white,
                    R.mipmap.icon_main_scale, R.mipmap.icon_main_photo_recovery,
                    R.mipmap.icon_main_photo_fog, R.mipmap.icon_main_animotion});
        }

        mMainRV.setLayoutManager(new GridLayoutManager(this, 2));
        mMainRV.setAdapter(mainRecycleViewAdapter);
    }

    @Override
    protected void initData() {
        // The full-screen ad runs on entry only when ads are allowed and an ad code id is stored.
        String adFullAd = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adFullAd)){
            AdController.getInstance().showFullAd(MainActivity2.this, adFullAd);
        }

        String adBannerCodeId = (String) SPUtils.getParam("adBannerAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adBannerCodeId)){
            adLayout.setVisibility(View.VISIBLE);
            //获取屏幕的宽度px
            int screenWidth = UIUtils.getScreenWidthInPx(MainActivity2.this);
            // Needed only when a banner is shown, so it stays null otherwise, which onDestroy
            // checks.
            bannerAdManager = new BannerAdManager(this, adLayout);
            bannerLoadListener = new BannerLoadListener() {
                @Override
                public void onLoadFinish() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // Each error triggers a reload while attempts remain: 3 becomes 2, then 1,
                    // then 0, and further errors stop retrying. The layout is hidden on each error
                    // until a later load finishes and shows it again.
                    if (retryAd > 0){
                        bannerAdManager.loadExpressAd(adBannerCodeId, screenWidth, 75, bannerLoadListener);
                        retryAd--;
                    }
                    adLayout.setVisibility(View.GONE);
                }
            };
            // First banner load; the listener above handles its result and any retries.
            bannerAdManager.loadExpressAd(adBannerCodeId, screenWidth, 75, bannerLoadListener);
        }else {
            // The ad area stays hidden when ads are off or no banner code id is stored.
            adLayout.setVisibility(View.GONE);
        }


        mainRecycleViewAdapter.setOnMainItemClickListener(new MainRecycleViewAdapter.OnMainItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView view) {
                if (!APPConfig.isToll()){//如果不需要照片恢复项，则从1计数
                    position = position+1;
                }
                // The shift lines both grids up with the same cases. For example, without
                // charging, tapping the first tile gives 0 + 1 = 1, which opens black-and-white,
                // the same as position 1 in the charging grid.
                switch (position){
                    case 0:
                        PhotoRecoveryActivity.startAction(mActivity);
                        break;
                    case 1:
                        ArtificialRestorationActivity.startAction(mActivity, ArtificialRestorationActivity.PhotoOprType.TYPE_BLACK_WHITE);
                        break;
                    case 2:
                        ArtificialRestorationActivity.startAction(mActivity, ArtificialRestorationActivity.PhotoOprType.TYPE_ENLARGE);
                        break;
                    case 3:
                        ArtificialRestorationActivity.startAction(mActivity, ArtificialRestorationActivity.PhotoOprType.TYPE_SCALE_RECOVER);
                        break;
                    case 4:
                        ArtificialRestorationActivity.startAction(mActivity, ArtificialRestorationActivity.PhotoOprType.TYPE_FOG);
                        break;
                    case 5:
                        ArtificialRestorationActivity.startAction(mActivity, ArtificialRestorationActivity.PhotoOprType.TYPE_PHOTO_RECOVER);
                        break;
                }
            }
        });
    }

    @Override
    @OnClick({R.id.iv_setting, R.id.tv_main_order})
    public void onClick(View v) {
        // Settings opens the account screen; the order label opens the recovered-image list.
        switch (v.getId()){
            case R.id.iv_setting:
                MineActivity.startAction(mActivity);
                break;
            case R.id.tv_main_order:
                RecoverImgCenterActivity.startAction(mActivity);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press shows the full-screen ad, under the same conditions as on entry, before
        // asking to exit.
        String adFullAd = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adFullAd)){
            AdController.getInstance().showFullAd(MainActivity2.this, adFullAd);
        }
        showLogoutDailog();
    }

    /**
     * Kept in a field so the cancel lambda can dismiss the dialog it belongs to.
     */
    CustomDialog customDialog;
    private void showLogoutDailog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_logout, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_prompt = v.findViewById(R.id.tv_prompt);
                // Sets the prompt that asks the user to confirm leaving.
                tv_prompt.setText("您确定要退出吗？");

                View cancel = v.findViewById(R.id.tv_cancel);
                cancel.setOnClickListener(v1 -> {
                    customDialog.doDismiss();
                });
                View confirm = v.findViewById(R.id.tv_comfirm);
                confirm.setOnClickListener(v1 -> {
                    // Calls the superclass back handler so the overriding method, with its ad and
                    // dialog, is not entered again.
                    MainActivity2.super.onBackPressed();
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no banner was set up, for example when ads were off.
        if(bannerAdManager!=null){
            bannerAdManager.onDestroy();
        }
    }

}
