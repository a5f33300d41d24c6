/*
 * Binds a list of product entries and tracks one selected index, which is drawn with swapped
 * colours. The click listener receives the adapter itself, so the caller can pass the position
 * back through setSelect; the adapter never changes the selection on its own. setList swaps the
 * whole list but keeps the selected index.
 */
package com.calratra.photorecover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.network.res.ProductRes;
import com.calratra.photorecover.R;

import java.util.List;

/**
 * The products of a pay screen, one row each with name, price and description. The selected row
 * (the first until another is chosen) is drawn in the main colour.
 */
public class MemberProductAdapter extends RecyclerView.Adapter<MemberProductAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(MemberProductAdapter adapter, View view, int position);
    }

    private List<ProductRes.ListBean> mList;
    private OnItemClickListener mListener;
    /**
     * Index of the highlighted row. It is 0 by default, so the first row is highlighted before any
     * choice is made.
     */
    private int mSelect;

    public MemberProductAdapter(List<ProductRes.ListBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setList(List<ProductRes.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, so the old row loses its highlight and the new one gains it.
     */
    public void setSelect(int position) {
        mSelect = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_product, parent, false);
        Holder holder = new Holder(view);
        // Set once per holder. The position is looked up at tap time, and taps on a holder without
        // a position, such as one being removed, are ignored.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProductRes.ListBean bean = mList.get(position);
        holder.name.setText(bean.getProductName());
        // The price is shown after a yuan sign, exactly as it comes from the product entry.
        holder.price.setText("￥" + bean.getPrice());
        holder.desc.setText(bean.getProductDesc());

        // Selected rows get the main colour with white text; the rest get a white background with
        // the normal text colour. Both branches set every colour, so a recycled row never keeps an
        // old highlight.
        boolean selected = position == mSelect;
        int bg = ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.layout_color_main : R.color.layout_color_white);
        int text = ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.layout_color_white : R.color.layout_color_text);
        holder.itemView.setBackgroundColor(bg);
        holder.name.setTextColor(text);
        holder.price.setTextColor(text);
        holder.desc.setTextColor(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView desc;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.item_product_name);
            price = view.findViewById(R.id.item_product_price);
            desc = view.findViewById(R.id.item_product_desc);
        }
    }
}
