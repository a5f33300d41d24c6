/*
 * Each position shows the icon resource at that index of the given array, with a label found by
 * comparing the resource id against the six known icons. Taps go to the listener with the tapped
 * position and the icon view. The listener is read at tap time, so it can be set or replaced at
 * any point.
 */
package com.calratra.photorecover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.photorecover.R;

/**
 * The main screen's feature tiles: one icon and the word for what it opens, per given icon.
 */
public class MainRecycleViewAdapter extends RecyclerView.Adapter<MainRecycleViewAdapter.ViewHolder> {
    private final int[] icons;
    private OnMainItemClickListener listener;

    public MainRecycleViewAdapter(int[] icons) {
        // The array is kept as given, and its length is the item count.
        this.icons = icons;
    }

    public void setOnMainItemClickListener(OnMainItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int icon = icons[position];
        holder.icon.setImageResource(icon);
        holder.name.setText(nameOf(icon));
        // A new listener is set on every bind; the position is read when the tile is tapped, not
        // captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), holder.icon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    /** The word under a tile; an unknown icon gets none. */
    private static String nameOf(int icon) {
        if (icon == R.mipmap.icon_main_recovery) return "照片恢复";
        if (icon == R.mipmap.icon_black_white) return "黑白照片上色";
        if (icon == R.mipmap.icon_main_scale) return "无损放大照片";
        if (icon == R.mipmap.icon_main_photo_recovery) return "拉伸图像恢复";
        if (icon == R.mipmap.icon_main_photo_fog) return "模糊照片去雾";
        if (icon == R.mipmap.icon_main_animotion) return "照片动漫化";
        return "";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_main);
            name = itemView.findViewById(R.id.tv_item_main);
        }
    }

    public interface OnMainItemClickListener {
        void onItemClick(int position, ImageView view);
    }
}
