/*
 * Shows LogoListBean items as a two-column grid of tall poster tiles, reusing the logo row layout,
 * and reports row taps. Each bind sizes the image from the screen width in a 165:275 ratio, loads
 * the item's image URL with Glide and wires itemView to the listener. The listener field is of
 * LogoListAdapter's OnClickListener type, so a handler written for LogoListAdapter can be passed
 * here unchanged.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalteren.design.R;
import com.dalteren.design.beans.LogoListBean;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class PosterListAdapter2 extends RecyclerView.Adapter<PosterListAdapter2.ViewHolder> {
    private List<LogoListBean.DataBean> mDatas;
    private Context mContext;
    private LogoListAdapter.OnClickListener onClickListener;

    public PosterListAdapter2(Context context, List<LogoListBean.DataBean> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as LogoListAdapter, which is why the holder binds logo_list_iv.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ViewGroup.LayoutParams params1 = holder.logoListIv.getLayoutParams();
        // Here 45 is subtracted as plain pixels with no dip2px call. On a 1080-pixel screen the
        // width is (1080 - 45) / 2 = 517.
        int theWidth = (ScreenUtils.getScreenWidth(mContext) - 45) / 2;
        params1.width = theWidth;
        // Height follows a 165:275 width-to-height ratio, multiplying first to keep precision: 517
        // * 275 / 165 = 861 after integer division.
        params1.height = theWidth * 275 / 165;
        holder.logoListIv.setLayoutParams(params1);
        Glide.with(mContext)
                .load(mDatas.get(position).getImage())
                .into(holder.logoListIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The holder's current layout position is read at tap time, so the index stays
                    // right after items move.
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo_list_iv)
        CornerImageView logoListIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes LogoListAdapter's listener type; passing null turns tap reporting off, and the field
     * is read on each tap.
     */
    public void setOnItemClickListener(LogoListAdapter.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
