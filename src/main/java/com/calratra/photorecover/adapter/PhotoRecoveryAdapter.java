/*
 * Draws each result from a list owned by the caller and read by reference, so the caller must
 * notify after every change. Thumbnails come through the shared ImageFetcher, and each mark's
 * state is copied from the item's select flag on bind. The two tap handlers only report the
 * position and the item; they never change the data.
 */
package com.calratra.photorecover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.photorecover.R;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.imagefetcher.ImageFetcher;
import com.calratra.photorecover.ui.CheckImageView;

import java.util.List;

/**
 * Photo thumbnails with a select mark. A tap on the mark calls select, a tap on the photo calls
 * extentsion; the screen changes the data and notifies the adapter.
 */
public class PhotoRecoveryAdapter extends RecyclerView.Adapter<PhotoRecoveryAdapter.ViewHolder> {
    private final List<ScannResult> mList;
    private final ImageFetcher mImageFetcher;
    /**
     * Marks are visible by default; showSelect(false) hides them in every cell.
     */
    private boolean mShowSelect = true;
    private OnItemClickListener mClickListener;

    public PhotoRecoveryAdapter(List<ScannResult> list, ImageFetcher imageFetcher) {
        mList = list;
        mImageFetcher = imageFetcher;
    }

    public void showSelect(boolean showSelect) {
        mShowSelect = showSelect;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_recovery, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Both listeners are attached once per holder and look up the position at tap time,
        // skipping holders that no longer have one.
        holder.mCbSelect.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.select(position, mList.get(position));
            }
        });
        holder.mIvPhoto.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.extentsion(position, mList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScannResult data = mList.get(position);
        // Loading goes through the ImageFetcher, so it honours any pause set on the fetcher.
        mImageFetcher.loadImage(data.getPath(), holder.mIvPhoto);
        holder.mCbSelect.setVisibility(mShowSelect ? View.VISIBLE : View.GONE);
        // The mark is set from the data on every bind, so a recycled cell never shows the previous
        // item's state.
        holder.mCbSelect.changeStatus(data.isSelect());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvPhoto;
        final CheckImageView mCbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.item_iv_photo);
            mCbSelect = itemView.findViewById(R.id.item_cb_select);
        }
    }

    public interface OnItemClickListener {
        void select(int position, ScannResult data);

        void extentsion(int position, ScannResult data);
    }
}
