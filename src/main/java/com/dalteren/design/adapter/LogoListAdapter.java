/*
 * Shows logo images as a two-column grid of square tiles and reports taps to one optional
 * listener. onCreateViewHolder inflates a row, and its ViewHolder binds the image field.
 * onBindViewHolder sizes that image from the screen width, loads the item's image URL with Glide
 * and attaches a click handler. The handler reads the listener field at tap time, so
 * setOnItemClickListener works whether it is called before or after rows are bound.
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
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class LogoListAdapter extends RecyclerView.Adapter<LogoListAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied. The caller's later edits show only after a notify
     * call, and a null list makes getItemCount throw.
     */
    private List<LogoListBean.DataBean> mDatas;
    private Context mContext;
    private OnClickListener onClickListener;

    public LogoListAdapter(Context context, List<LogoListBean.DataBean> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each side is half the screen width minus the value dip2px returns for 45. If that value
        // is 135 on a 1080-pixel screen, each side is (1080 - 135) / 2 = 472, and integer division
        // drops any odd pixel.
        int theWidth = (ScreenUtils.getScreenWidth(mContext) - UnitUtil.dip2px(mContext, 45)) / 2;
        ViewGroup.LayoutParams params1 = holder.logoListIv.getLayoutParams();
        params1.width = theWidth;
        params1.height = theWidth;
        holder.logoListIv.setLayoutParams(params1);
        Glide.with(mContext)
                .load(mDatas.get(position).getImage())
                .into(holder.logoListIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The holder's current layout position is read at tap time, not the position
                    // captured at bind, so the index still matches after items move without a
                    // rebind.
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }


    /**
     * Holds the row's image view; ButterKnife.bind fills logoListIv when the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo_list_iv)
        CornerImageView logoListIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
