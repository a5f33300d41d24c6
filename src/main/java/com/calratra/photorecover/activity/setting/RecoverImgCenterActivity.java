/*
 * Asks the view model for the image paths once at start and redraws the grid from each list it
 * publishes. The inner adapter reads the screen's list directly, so the list is cleared and
 * refilled in place before the adapter is told. The empty text and the grid swap visibility
 * depending on whether the list is empty. Each cell loads its path with Glide and, when tapped,
 * opens PhotoIdentifActivity in show-only mode.
 */
package com.calratra.photorecover.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calratra.photorecover.R;
import com.calratra.photorecover.activity.ArtificialRestorationActivity;
import com.calratra.photorecover.activity.PhotoIdentifActivity;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.RecyclerViewUtils;
import com.calratra.photorecover.viewmodel.RecoverCenterViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The restored images saved in the download folder, as a grid. A tap shows one, view-only.
 */
public class RecoverImgCenterActivity extends BaseActivity<RecoverCenterViewModel> {

    @BindView(R.id.recover_center_rv)
    RecyclerView mRv;

    @BindView(R.id.recover_center_tv_empty)
    TextView mTvEmpty;

    /**
     * Final and shared with ImgAdapter; only its contents change.
     */
    private final List<String> mList = new ArrayList<>();
    private ImgAdapter mAdapter;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RecoverImgCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_recover_img_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("已修复的照片");
        RecyclerViewUtils.initGrid(mActivity, mRv, 3);
        mAdapter = new ImgAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initViewModel() {
        // Each emission replaces the list; an empty folder shows the empty text instead.
        mViewModel.imgSrcLiveData.observe(this, data -> {
            mList.clear();
            // A null emission is treated the same as an empty folder.
            if (data != null) {
                mList.addAll(data);
            }
            mAdapter.notifyDataSetChanged();
            mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            mRv.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    protected void initData() {
        mViewModel.getData();
    }

    /**
     * Uses plain holders because the item layout's root is the image itself, which
     * onBindViewHolder casts to ImageView.
     */
    private class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recover_img, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String path = mList.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // Glide is tied to this screen's lifecycle, so its loads stop with the screen.
            Glide.with(RecoverImgCenterActivity.this).load(path).into(imageView);
            // The listener is set on every bind, so it carries the path of the cell's current
            // position.
            imageView.setOnClickListener(v -> PhotoIdentifActivity.startAction(mActivity, path,
                    ArtificialRestorationActivity.PhotoOprType.TYPE_ONLY_SHOW));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
