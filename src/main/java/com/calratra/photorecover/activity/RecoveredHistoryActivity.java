/*
 * Lists previously recovered images in a four-column grid and may show a full-screen ad and a
 * banner ad. initView builds the adapter over mList. initData starts the ads and observes the view
 * model's recovery-result LiveData, appending each non-empty delivery to mList. Image loading
 * through the shared ImageFetcher pauses while the list scrolls, and its cache is flushed on pause
 * and closed on destroy. Tapping an item's extension area opens PhotoDisplayActivity for that
 * position.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.adapter.PhotoRecoveryAdapter;
import com.calratra.photorecover.adcontroller.AdController;
import com.calratra.photorecover.adcontroller.BannerLoadListener;
import com.calratra.photorecover.adcontroller.utils.BannerAdManager;
import com.calratra.photorecover.adcontroller.utils.UIUtils;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.imagefetcher.ImageFetcher;
import com.calratra.photorecover.imagestore.imagefetcher.ImageFetcherUtils;
import com.calratra.photorecover.utils.RecyclerViewUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.viewmodel.RecoveredHistoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class RecoveredHistoryActivity extends BaseActivity<RecoveredHistoryViewModel> {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RecoveredHistoryActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.recovered_rv_data)
    RecyclerView mRv;

    @BindView(R.id.recovered_tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    private ImageFetcher mImageFetcher;
    private PhotoRecoveryAdapter mAdapter;
    private List<ScannResult> mList;
    private BannerAdManager bannerAdManager;
    private BannerLoadListener bannerLoadListener;
    /**
     * Remaining banner reload attempts after load errors. It starts at 3 and is decremented once
     * per retry.
     */
    private int retryAd = 3;


    @Override
    protected int layoutId() {
        return R.layout.activity_recovered_file;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("已恢复文件");
        RecyclerViewUtils.initGrid(mActivity, mRv, 4);

        mImageFetcher = ImageFetcherUtils.getImageFetcher(mActivity);
        mList = new ArrayList<>();
        // The adapter holds this same list, so any change to mList must be followed by the
        // matching notify call.
        mAdapter = new PhotoRecoveryAdapter(mList, mImageFetcher);
        // Selection is turned off, and the select callback below is left empty to match.
        mAdapter.showSelect(false);
        mRv.setAdapter(mAdapter);

        initListener();
    }


    private void initListener() {
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pausing while dragging or settling keeps images from decoding for rows that are
                // scrolling past; returning to idle resumes loading.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mImageFetcher.setPauseWork(true);
                } else {
                    mImageFetcher.setPauseWork(false);
                }
            }
        });

        mAdapter.setClickListener(new PhotoRecoveryAdapter.OnItemClickListener() {
            @Override
            public void select(int position, ScannResult data) {

            }

            @Override
            public void extentsion(int position, ScannResult data) {
                // Passes the clicked position and item, with false as the final argument, to
                // PhotoDisplayActivity.
                PhotoDisplayActivity.startAction(mActivity, position, data, false);
            }
        });
    }

    @Override
    protected void initData() {
        // Ad unit ids come from shared preferences with an empty default, and an empty id skips
        // that ad.
        String adFullId = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adFullId)) {
            AdController.getInstance().showFullAd(this, adFullId);
        }

        // 加载banner广告
        String adBannerId = (String) SPUtils.getParam("adBannerAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adBannerId)) {
            adLayout.setVisibility(View.VISIBLE);
            // The banner is requested at the full screen width in pixels with a height of 75.
            int screenWidth = UIUtils.getScreenWidthInPx(this);
            bannerAdManager = new BannerAdManager(this, adLayout);
            bannerLoadListener = new BannerLoadListener() {
                @Override
                public void onLoadFinish() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // While retryAd is positive, each error issues another load with the same id
                    // and size. Counting down from 3 allows at most three retries after the first
                    // request. The ad area is hidden after every error and shown again by
                    // onLoadFinish.
                    if (retryAd > 0) {
                        bannerAdManager.loadExpressAd(adBannerId, screenWidth, 75, bannerLoadListener);
                        retryAd--;
                    }
                    adLayout.setVisibility(View.GONE);
                }
            };
            bannerAdManager.loadExpressAd(adBannerId, screenWidth, 75, bannerLoadListener);
        } else {
            // Without ads enabled or without a banner id, the ad area stays hidden.
            adLayout.setVisibility(View.GONE);
        }
        mViewModel.queryRecoveryResultData().observe(this, new Observer<List<ScannResult>>() {
            @Override
            public void onChanged(List<ScannResult> data) {
                // A null or empty delivery only toggles visibility. It leaves mList and the
                // adapter as they were.
                if (data == null || data.isEmpty()) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRv.setVisibility(View.GONE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                    mRv.setVisibility(View.VISIBLE);
                    // New items go after the current end. For example, with 8 items held and 4
                    // delivered, positions 8 through 11 are announced as inserted. Nothing is
                    // cleared first, so each delivery adds to what is already shown.
                    int index = mList.size();
                    mList.addAll(data);
                    mAdapter.notifyItemRangeInserted(index, data.size());
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes pending cache entries whenever the screen leaves the foreground.
        mImageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is closed only here, at the end of the activity. bannerAdManager exists only
        // if a banner load was started in initData.
        mImageFetcher.closeCache();
        if (bannerAdManager != null) {
            bannerAdManager.onDestroy();
        }
    }
}
