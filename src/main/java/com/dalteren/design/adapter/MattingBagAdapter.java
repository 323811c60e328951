/*
 * Shows a fixed array of drawable resource ids as image tiles and reports taps to an optional
 * listener. Each bind sets the tile image straight from the array, with no loader and no resizing.
 * It wires itemView to pass the holder's current position to the listener, and does nothing while
 * the listener is null.
 */
package com.dalteren.design.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class MattingBagAdapter extends RecyclerView.Adapter<MattingBagAdapter.ViewHolder> {
    /**
     * Each entry must be a valid drawable resource id, and the array length is the item count. The
     * array is held by reference, so entries changed in place show only after a notify call.
     */
    private int[] theBag;
    private OnClickListener onClickListener;

    public MattingBagAdapter(int[] list) {
        this.theBag = list;
    }

    @Override
    public int getItemCount() {
        return theBag.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.materia_bag_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.materiaListIv.setImageResource(theBag[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Read at tap time, so the index follows the holder if items move.
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.materia_bag_list_iv)
        CornerImageView materiaListIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The field is read on each tap, so the listener can be set after rows are bound.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
