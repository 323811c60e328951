/*
 * Lists poster images from the home data and forwards taps on an image to an optional listener.
 * Each bind displays the item's image through a new MyBitmapUtils without changing the view's
 * size. It attaches a click handler to the image view, not the row, which passes that image view
 * and the holder's current position.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalteren.design.R;
import com.dalteren.design.beans.HomeDataBean;
import com.dalteren.design.utils.image.MyBitmapUtils;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.ViewHolder> {
    private List<HomeDataBean.DataBean.HbListBean.ListBean> mDatas;
    private Context mContext;
    private OnClickListener onClickListener;

    public PosterListAdapter(Context context, List<HomeDataBean.DataBean.HbListBean.ListBean> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new MyBitmapUtils is made on each bind, so no instance is shared between rows.
        MyBitmapUtils myBitmapUtils = new MyBitmapUtils();
        myBitmapUtils.disPlay(holder.posterListIv, mDatas.get(position).getImage());
        // Only the image area reacts; other parts of the row take no taps.
        holder.posterListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Read at tap time, so the index follows the holder after moves.
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.posterListIv, pos);
                }
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.poster_list_iv)
        CornerImageView posterListIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null turns tap reporting off. The field is read on each tap, so this can be called
     * after binding.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
