/*
 * Shows the user's works as a grid of tiles, each a work image laid over a shared mosaic
 * background, with two separate tap listeners. onBindViewHolder sizes both images alike from the
 * screen width: tall for items of type 2, square for all others. It then loads the work's image
 * URL and the background resource with Glide. The operation icon reports to onClickListener with
 * the icon view, and the rest of the row reports to onItemClickListener with itemView. Both pass
 * the holder's current layout position and do nothing while their listener is null.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalteren.design.R;
import com.dalteren.design.beans.MyWorksBean;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class MyWorksAdapter extends RecyclerView.Adapter<MyWorksAdapter.ViewHolder> {
    private List<MyWorksBean.DataBean.ListBean> mDatas;
    private Context mContext;
    /**
     * Receives taps on the operation icon only.
     */
    private OnClickListener onClickListener;
    /**
     * Receives taps on the row outside the icon. It has the same interface type as
     * onClickListener, so callers tell the two apart by which setter they used.
     */
    private OnClickListener onItemClickListener;

    public MyWorksAdapter(Context context, List<MyWorksBean.DataBean.ListBean> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_works_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Column width shared by both branches: half the screen width minus the value dip2px
        // returns for 45, using integer division.
        int width = (ScreenUtils.getScreenWidth(mContext) - UnitUtil.dip2px(mContext, 45)) / 2;
        // Items of type 2 get a tall 250:430 frame; every other type, including unknown ones, goes
        // to the square branch.
        if (mDatas.get(position).getType() == 2) {
            int theWidth = UnitUtil.dip2px(mContext, 250);
            int theHeight = UnitUtil.dip2px(mContext, 430);
            // The cast needs the image's parent in my_works_item to be a RelativeLayout; any other
            // parent type throws ClassCastException here.
            RelativeLayout.LayoutParams    params1      = (RelativeLayout.LayoutParams) holder.myWorksIv.getLayoutParams();
            params1.width = width;
            // Multiplying before dividing keeps precision in integer math. If width is 472 and
            // dip2px gives 750 and 1290, the height is 472 * 1290 / 750 = 811.
            params1.height = width * theHeight / theWidth;
            holder.myWorksIv.setLayoutParams(params1);
            Glide.with(mContext)
                    .load(mDatas.get(position).getImage())
                    .into(holder.myWorksIv);

            // The background gets the same size as the work image, so the two stay aligned when
            // stacked.
            RelativeLayout.LayoutParams  params2        = (RelativeLayout.LayoutParams) holder.myWorksBag.getLayoutParams();
            params2.width = width;
            params2.height = width * theHeight / theWidth;
            holder.myWorksBag.setLayoutParams(params2);
            // Every row loads the same mosaic resource, and it is loaded again on each bind.
            Glide
                    .with(mContext)
                    .load(R.mipmap.mosaic_background)
                    .into(holder.myWorksBag);
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.myWorksIv.getLayoutParams();
            params1.width = width;
            // Square tile: width and height both equal the shared column width.
            params1.height = width;
            holder.myWorksIv.setLayoutParams(params1);
            Glide.with(mContext)
                    .load(mDatas.get(position).getImage())
                    .into(holder.myWorksIv);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.myWorksBag.getLayoutParams();
            params2.width = width;
            params2.height = width;
            holder.myWorksBag.setLayoutParams(params2);
            Glide
                    .with(mContext)
                    .load(R.mipmap.mosaic_background)
                    .into(holder.myWorksBag);
        }
        // The icon is a descendant of itemView. Because it is clickable, it consumes its own taps,
        // and they never reach onItemClickListener.
        holder.myWorksOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.myWorksOperation, pos);
                }
            }
        });
        // Row taps go to the second listener; taps on the icon are handled by the handler above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }


    /**
     * Holds the work image, the background image and the operation icon; ButterKnife.bind fills
     * all three fields when the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_works_iv)
        CornerImageView myWorksIv;
        @BindView(R.id.my_works_bag)
        CornerImageView myWorksBag;
        @BindView(R.id.my_works_operation)
        ImageView myWorksOperation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Passing null turns off row-tap reporting without affecting the icon listener.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
