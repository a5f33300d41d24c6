/*
 * Keeps a local list that mirrors the view model's growing scan result by appending only the new
 * tail on each emission, and shares that list instance with PhotoRecoveryAdapter. Each selection
 * is recorded twice, as the item's flag and as an entry in the view model's result data, and the
 * two are kept in step. startScan resets the list and sets the byte bounds before the view model
 * scans, and the finish event reopens filtering. The thumbnail cache is flushed on pause, and on
 * destroy it is closed after scanning is stopped.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.adapter.PhotoRecoveryAdapter;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.filter.ImageFilter;
import com.calratra.photorecover.imagestore.imagefetcher.ImageFetcher;
import com.calratra.photorecover.imagestore.imagefetcher.ImageFetcherUtils;
import com.calratra.photorecover.utils.RecyclerViewUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.PhotoRecoveryViewModel;
import com.calratra.photorecover.viewmodel.ScannResultLiveData;
import com.calratra.photorecover.widget.FileSizeDialog;
import com.kongzue.dialog.v2.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the storage for photos (all sizes at first, then by the size the user picks), shows them
 * as they are found, and recovers the selected ones.
 */
public class PhotoRecoveryActivity extends BaseActivity<PhotoRecoveryViewModel> {
    /**
     * Bytes per kilobyte, used both for the size thresholds and for converting typed KB; for
     * example, 20 * KB is 20480.
     */
    private static final long KB = 1024;

    /**
     * Opens this screen with no extras; initData then starts with a scan of every size.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, PhotoRecoveryActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.recovery_rv_data)
    RecyclerView mRv;
    @BindView(R.id.recovery_tv_status)
    TextView mTvStatus;

    /**
     * Loads the thumbnails for the adapter; it is paused while the grid scrolls.
     */
    private ImageFetcher mImageFetcher;
    private PhotoRecoveryAdapter mAdapter;
    /** What the grid shows: the scan results received so far. */
    private List<ScannResult> mList;
    /** The FileSizeDialog option of the current scan. */
    private int mOption = 0;
    /**
     * True from startScan until the finish event arrives; while it is set, the filter button only
     * shows a toast.
     */
    private boolean mScanning;

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_recovery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("照片恢复");
        RecyclerViewUtils.initGrid(mActivity, mRv, 4);
        mImageFetcher = ImageFetcherUtils.getImageFetcher(mActivity);
        mList = new ArrayList<>();
        // The adapter holds this same list instance, so every change to mList must be followed by
        // a notify call.
        mAdapter = new PhotoRecoveryAdapter(mList, mImageFetcher);
        mRv.setAdapter(mAdapter);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Thumbnail loading is paused while the grid is dragged or flinging, and resumes
                // once the grid settles at idle.
                mImageFetcher.setPauseWork(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        mAdapter.setClickListener(new PhotoRecoveryAdapter.OnItemClickListener() {
            @Override
            public void select(int position, ScannResult data) {
                // Toggles the item: a selected item becomes unselected and vice versa.
                setSelect(position, data, !data.isSelect());
            }

            @Override
            public void extentsion(int position, ScannResult data) {
                // The display screen receives the item and its position; a selection change made
                // there comes back through mDisplayIndex and mDisplayData and is applied in
                // onScannResult.
                PhotoDisplayActivity.startAction(mActivity, position, data, true);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Observed before the first scan: startScanImage posts to the start event, which only
        // exists once getStartScann has been called.
        mViewModel.getStartScann().observe(this, start -> mTvStatus.setText("正在扫描照片…"));
        // Clearing mScanning reopens the filter. The count shown is the local list's size, that
        // is, the results appended so far.
        mViewModel.getFinishScann().observe(this, finish -> {
            mScanning = false;
            mTvStatus.setText(String.format("扫描完成，共找到%d张照片", mList.size()));
        });
        // After recovery every mark is cleared, on the items and in the view model alike.
        mViewModel.getFinishRecovery().observe(this, finish -> clearSelect());
        mViewModel.getScannResult().observe(this, this::onScannResult);
    }

    @Override
    protected void initData() {
        // The first scan has no size limit: from 0 up to Long.MAX_VALUE bytes.
        startScan(0, Long.MAX_VALUE);
    }

    private void onScannResult(ScannResultLiveData data) {
        // Results are only ever appended during a scan; startScan empties both lists together.
        List<ScannResult> all = data.getmList();
        // Only the new tail is copied. For example, with 3 items shown and 5 in the result, items
        // 3 and 4 are appended and a 2-item insert at position 3 is announced. An emission with no
        // new items adds nothing.
        if (all.size() > mList.size()) {
            int start = mList.size();
            mList.addAll(all.subList(start, all.size()));
            mAdapter.notifyItemRangeInserted(start, all.size() - start);
        }
        // The selection changed on the display screen, which worked on a copy of the item.
        int index = data.mDisplayIndex;
        // The index is used only if it is in range and the item there has the same path as the
        // displayed copy; otherwise the change is dropped.
        if (index >= 0 && index < mList.size() && data.mDisplayData != null
                && mList.get(index).getPath().equals(data.mDisplayData.getPath())) {
            setSelect(index, mList.get(index), data.mDisplayData.isSelect());
        }
        data.handleFinish();
        // mUpload asks for a full redraw; it is reset first so the next emission does not redraw
        // again.
        if (data.mUpload) {
            data.mUpload = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps two records in step: the flag on the item, which the adapter draws, and the entry by
     * position in the view model's result data, which the recover button checks.
     */
    private void setSelect(int position, ScannResult data, boolean select) {
        data.setSelect(select);
        if (select) {
            mViewModel.getScannResult().addSelect(position, data);
        } else {
            mViewModel.getScannResult().removeSelct(position);
        }
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Resets every item's flag and empties the view model's selection, then redraws the whole
     * grid.
     */
    private void clearSelect() {
        for (ScannResult data : mList) {
            data.setSelect(false);
        }
        mViewModel.getScannResult().remoteAllSelct();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The list is emptied and the grid refreshed before the bounds are set and the scan begins, so
     * the new scan's results append to an empty list. Both bounds are in bytes.
     */
    private void startScan(long minLength, long maxLength) {
        mScanning = true;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mViewModel.setMinFileLength(minLength);
        mViewModel.setMaxFileLength(maxLength);
        mViewModel.startScanImage(ImageFilter.getInstance());
    }

    /** Options of FileSizeDialog: 0 all, 1 under 20 KB, 2 over 20 KB, 3 over 500 KB, 4 over 1024 KB, 5 a range. */
    private void onFilterSelected(int option) {
        // The range option opens its own dialog and leaves mOption unchanged until a range is
        // confirmed, so cancelling keeps the old choice.
        if (option == 5) {
            showCustomSizeDialog();
            return;
        }
        mOption = option;
        switch (option) {
            case 1:
                // Up to 20479 bytes, just under 20 KB.
                startScan(0, 20 * KB - 1);
                break;
            case 2:
                startScan(20 * KB, Long.MAX_VALUE);
                break;
            case 3:
                startScan(500 * KB, Long.MAX_VALUE);
                break;
            case 4:
                startScan(1024 * KB, Long.MAX_VALUE);
                break;
            // Option 0 and any unknown option scan every size and reset mOption to 0.
            default:
                mOption = 0;
                startScan(0, Long.MAX_VALUE);
                break;
        }
    }

    private void showCustomSizeDialog() {
        CustomDialog.show(this, R.layout.dialog_custom_size, (dialog, v) -> {
            EditText etMin = v.findViewById(R.id.custom_et_min);
            EditText etMax = v.findViewById(R.id.custom_et_max);
            v.findViewById(R.id.custom_tv_cancel).setOnClickListener(v1 -> dialog.doDismiss());
            v.findViewById(R.id.custom_tv_confirm).setOnClickListener(v1 -> {
                // An empty or non-numeric min means no lower bound (0), and an empty or
                // non-numeric max means no upper bound (Long.MAX_VALUE).
                long min = parseKb(etMin, 0);
                long max = parseKb(etMax, Long.MAX_VALUE);
                // An inverted range keeps the dialog open and shows a toast; nothing is scanned.
                if (min > max) {
                    ToastUtils.showToast("最小值不能大于最大值");
                    return;
                }
                dialog.doDismiss();
                // mOption becomes 5 only after a valid range, so the filter dialog then opens with
                // the range option marked.
                mOption = 5;
                startScan(min, max);
            });
        });
    }

    /** The KB typed into editText, in bytes; empty gives empty. */
    private static long parseKb(EditText editText, long empty) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return empty;
        }
        try {
            // The typed number is capped at Long.MAX_VALUE / 1024 before scaling, so the product
            // cannot overflow. For example, "3" gives 3072, and a very large number gives
            // 9223372036854774784. Text that is not a whole number falls back to empty.
            return Math.min(Long.parseLong(text), Long.MAX_VALUE / KB) * KB;
        } catch (NumberFormatException e) {
            return empty;
        }
    }

    @Override
    @OnClick({R.id.recovery_tv_filter, R.id.recovery_tv_recover, R.id.recovery_tv_history})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recovery_tv_filter:
                // One scan at a time: a new one starts only after the current one finished.
                if (mScanning) {
                    ToastUtils.showToast("正在扫描，请稍后再筛选");
                    return;
                }
                FileSizeDialog dialog = new FileSizeDialog(mActivity);
                dialog.setSelectRadio(mOption);
                dialog.setOnDialogItemSelectListener(this::onFilterSelected);
                dialog.show();
                break;
            case R.id.recovery_tv_recover:
                // Recovery needs at least one selection. In paid mode, a user who is not a member
                // is sent to the member center instead of recovering.
                if (mViewModel.getScannResult().getSelectResult().isEmpty()) {
                    ToastUtils.showToast("请先选择要恢复的照片");
                } else if (APPConfig.isToll() && !APPConfig.isVip()) {
                    MemberCenterActivity.startAction(mActivity);
                } else {
                    mViewModel.startRecover(this);
                }
                break;
            case R.id.recovery_tv_history:
                RecoveredHistoryActivity.startAction(mActivity);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The thumbnail cache is flushed whenever the screen leaves the foreground.
        mImageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scanning is stopped before the thumbnail cache is closed.
        mViewModel.stopScan();
        mImageFetcher.closeCache();
    }
}
