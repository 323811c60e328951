/*
 * RecyclerView adapter that lays out a grid of work thumbnails, two per row, and highlights one
 * selected position. Each bind works out a cell width from the screen width and sizes both the
 * image and an overlay image to it. Items of type 2 get a tall portrait frame and all other types
 * a square one. Clicks are reported through the item listener with the holder's current position,
 * and setDefSelect moves the highlight by redrawing every row.
 */
package com.dalteren.mylibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.bean.MyWorksBean;
import com.dalteren.mylibrary.utils.UnitUtil;
import com.dalteren.mylibrary.view.CornerImageView;

import java.util.List;

public class MyWorksAdapter2 extends RecyclerView.Adapter<MyWorksAdapter2.ViewHolder> {
    private List<MyWorksBean.DataBean.ListBean> mDatas;
    private Context mContext;
    private OnClickListener onClickListener, onItemClickListener;
    /**
     * Highlighted position; 0 by default, so the first item is highlighted until setDefSelect is
     * called.
     */
    private int defItem;

    public MyWorksAdapter2(Context context, List<MyWorksBean.DataBean.ListBean> datas) {
        mDatas = datas;
        mContext = context;
    }

    /**
     * Rebinds every row because both the old and the new highlighted rows must change background.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_works_item2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels; // 得到宽度
        // Two columns after 45dp of total spacing: on a 1080 px screen where 45dp converts to 135
        // px, width = (1080 - 135) / 2 = 472 with integer division.
        int width = (screenWidth - UnitUtil.dip2px(mContext, 45)) / 2;

        // Type 2 items use a 250:430 portrait frame; any other type falls through to the square
        // layout.
        if (mDatas.get(position).getType() == 2) {  //视频
            int theWidth = UnitUtil.dip2px(mContext, 250);
            int theHeight = UnitUtil.dip2px(mContext, 430);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.myWorksIv.getLayoutParams();
            params1.width = width;
            // Multiplying before dividing keeps integer precision: if 250dp and 430dp convert to
            // 750 and 1290 px, height = 472 * 1290 / 750 = 811.
            params1.height = width * theHeight / theWidth;
            holder.myWorksIv.setLayoutParams(params1);
            Glide.with(mContext).load(mDatas.get(position).getImage()).into(holder.myWorksIv);

            // The overlay gets exactly the same size as the image, so it covers it completely.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.myWorksBag.getLayoutParams();
            params2.width = width;
            params2.height = width * theHeight / theWidth;
            holder.myWorksBag.setLayoutParams(params2);
            Glide.with(mContext).load(R.mipmap.mosaic_background).into(holder.myWorksBag);
        } else {  //图片
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.myWorksIv.getLayoutParams();
            params1.width = width;
            params1.height = width;
            holder.myWorksIv.setLayoutParams(params1);
            Glide.with(mContext).load(mDatas.get(position).getImage()).into(holder.myWorksIv);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.myWorksBag.getLayoutParams();
            params2.width = width;
            params2.height = width;
            holder.myWorksBag.setLayoutParams(params2);
            Glide.with(mContext).load(R.mipmap.mosaic_background).into(holder.myWorksBag);
        }

        // The listener is replaced on each bind. getLayoutPosition reads the holder's position at
        // click time, so the reported position stays right after items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onClick(holder.itemView, pos);
                }
            }
        });

        // Both branches set a background, so a recycled holder never keeps the previous row's
        // highlight.
        if (defItem == position) {
            holder.bag.setBackgroundResource(R.drawable.my_logo_shape1);
        } else {
            holder.bag.setBackgroundResource(R.drawable.my_logo_shape2);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CornerImageView myWorksIv, myWorksBag;
        private RelativeLayout bag;

        public ViewHolder(View itemView) {
            super(itemView);
            myWorksIv = itemView.findViewById(R.id.my_works_iv2);
            myWorksBag = itemView.findViewById(R.id.my_works_bag2);
            bag = itemView.findViewById(R.id.my_works_rl);
        }
    }

    /**
     * Callback used for item clicks; it receives the row view and its position.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
