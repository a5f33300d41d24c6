/*
 * Shows one scanned photo in full, decoded from its file path, with an optional selection toggle
 * and watermark when opened in select mode. It also shows a full-screen ad and a banner ad if ads
 * are enabled and their ids are stored. A toggle only changes the CheckImageView tag while the
 * screen is open. handleStaus compares that tag with the ScannResult on leave via the recover
 * button or back arrow, and pushes any change to ScannResultLiveData at the received index.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.adcontroller.AdController;
import com.calratra.photorecover.adcontroller.BannerLoadListener;
import com.calratra.photorecover.adcontroller.utils.BannerAdManager;
import com.calratra.photorecover.adcontroller.utils.UIUtils;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.ui.CheckImageView;
import com.calratra.network.utils.LogUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.viewmodel.ScannResultLiveData;
import com.calratra.photorecover.widget.Watermark;

public class PhotoDisplayActivity extends BaseActivity {


    @BindView(R.id.display_cb_select)
    CheckImageView mCbSelect;
    @BindView(R.id.display_iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.display_fl_bottom)
    FrameLayout mFlBottom;
    @BindView(R.id.fl_photodisplay)
    FrameLayout mWatermarkLayout;

    /**
     * Intent keys shared by startAction and initView.
     */
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_SHOW_SELECT = "extra_show_selct";
    private static final String EXTRA_DATA = "extra_data";
    private int mIndex;
    private ScannResult scannResult;


    private boolean showSelect;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    private BannerAdManager bannerAdManager;
    private BannerLoadListener bannerLoadListener;
    /**
     * Number of reloads allowed after the first banner load fails.
     */
    private int retryAd = 3;

    /**
     * ScannResult is passed as a Parcelable extra, which initView reads back with
     * getParcelableExtra.
     */
    public static void startAction(Context context, int index, ScannResult scannResult, boolean showSelect) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_DATA, scannResult);
        intent.putExtra(EXTRA_SHOW_SELECT, showSelect);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_display;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("相片详情");
        Intent intent = getIntent();
        // -1 marks a missing index and disables write-back in handleStaus.
        mIndex = intent.getIntExtra(EXTRA_INDEX, -1);
        // scannResult is used without a null check, so the activity must be started through
        // startAction with data.
        scannResult = intent.getParcelableExtra(EXTRA_DATA);
        showSelect = intent.getBooleanExtra(EXTRA_SHOW_SELECT, false);

        mFlBottom.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        LogUtils.e("相片详情 ", scannResult.getPath());
        // decodeFile returns null for an unreadable file, which leaves the ImageView empty.
        Bitmap bitmap = BitmapFactory.decodeFile(scannResult.getPath());
        mIvPhoto.setImageBitmap(bitmap);
        boolean select = scannResult.isSelect();
        mCbSelect.changeStatus(select);
        // The tag holds the pending selection; scannResult keeps the original value until
        // handleStaus compares the two.
        mCbSelect.setTag(select);
        mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the stored boolean and redraws the check state from it.
                boolean curStatus = !(boolean) mCbSelect.getTag();

                mCbSelect.setTag(curStatus);
                mCbSelect.changeStatus(curStatus);
            }
        });

        if (showSelect) {
            Watermark.getInstance().show(mWatermarkLayout, this, "照片恢复水印");
        }
    }

    @Override
    protected void initData() {
        String adFullAd = (String) SPUtils.getParam("adFullAd", "");
        // The full-screen ad needs both the global ad switch and a non-empty stored ad id.
        if (APPConfig.isShowAd()) {
            if (!TextUtils.isEmpty(adFullAd)) {
                AdController.getInstance().showFullAd(this, adFullAd);
            }
        }
        String adBannerAd = (String) SPUtils.getParam("adBannerAd", "");

        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adBannerAd)) {
            adLayout.setVisibility(View.VISIBLE);
            int screenWidth = UIUtils.getScreenWidthInPx(this);
            bannerAdManager = new BannerAdManager(this, adLayout);
            // The listener refers to itself through the field, so retries reuse the same callback.
            bannerLoadListener = new BannerLoadListener() {
                @Override
                public void onLoadFinish() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // After the first failure up to three reloads are made; for example, with
                    // retryAd at 3, four failures in a row make four load attempts, and after that
                    // errors only hide the layout.
                    if (retryAd > 0) {
                        bannerAdManager.loadExpressAd(adBannerAd, screenWidth, 75, bannerLoadListener);
                        retryAd--;
                    }
                    // The layout is hidden on every error and shown again by onLoadFinish if a
                    // retry succeeds.
                    adLayout.setVisibility(View.GONE);
                }
            };
            // The first banner request is sized to the full screen width with a height argument of
            // 75.
            bannerAdManager.loadExpressAd(adBannerAd, screenWidth, 75, bannerLoadListener);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewModel() {

    }

    /**
     * Saves the selection change before leaving, so the refresh below sees the updated state.
     */
    @OnClick(R.id.display_tv_recovery)
    public void onViewClicked(View view) {
        handleStaus();
        ScannResultLiveData.getInstance().refershUpload();//刷新最近列表的上传状态
        finishThis();
    }

    @Override
    protected void onLeftImageClick(View v) {
        // The back arrow also saves any selection change.
        handleStaus();
        finishThis();
    }

    /**
     * Writes back only in select mode with a real index; a tag equal to the original selection
     * returns early, so two taps cancel out and nothing is written.
     */
    private void handleStaus() {
        if (showSelect && mIndex != -1) {
            boolean currSelect = (boolean) mCbSelect.getTag();
            if (currSelect == scannResult.isSelect()) return;
            // The tag differs from the original here, so negating the stored flag sets it equal to
            // the tag.
            scannResult.setSelect(!scannResult.isSelect());
            ScannResultLiveData.getInstance().handleDisplay(mIndex, scannResult);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerAdManager exists only when the banner branch ran, hence the null check.
        if (bannerAdManager != null) {
            bannerAdManager.onDestroy();
        }
    }
}
