/*
 * Shows GraphicalListBean.DataBean entries in a RecyclerView, loading each item's getImage3x
 * source with Glide into a cell sized from the screen width. A tap on a cell goes to the listener
 * registered with setOnItemClickListener, together with the holder's position at the moment of the
 * tap. Items are read from the caller's list by reference.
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
import com.dalteren.design.beans.GraphicalListBean;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class GraphicalListAdapter extends RecyclerView.Adapter<GraphicalListAdapter.ViewHolder> {
    // 数据归属 mData
    private List<GraphicalListBean.DataBean> mDatas;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private GraphicalListAdapter.OnClickListener onClickListener;


    public GraphicalListAdapter(Context context, List<GraphicalListBean.DataBean> data) {
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    //解析 自定义布局 行
    @Override
    public GraphicalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graphical_list_item, parent, false);
        GraphicalListAdapter.ViewHolder holder = new GraphicalListAdapter.ViewHolder(v);
        return holder;
    }

    //将 数据绑定 到 布局view
    @Override
    public void onBindViewHolder(final GraphicalListAdapter.ViewHolder holder, int position) {
        ViewGroup.LayoutParams params1 = holder.graphicalListIv.getLayoutParams();
        // A third of the screen wide and 30 px shorter; for example, 1080 px gives 360 x 330.
        params1.height = ScreenUtils.getScreenWidth(mContext) / 3 - 30;
        params1.width = ScreenUtils.getScreenWidth(mContext) / 3;
        holder.graphicalListIv.setLayoutParams(params1);
        Glide.with(mContext).load(mDatas.get(position).getImage3x()).into(holder.graphicalListIv);
        // A new click listener is attached on every bind. It reads onClickListener when tapped, so
        // a listener set after binding still receives the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows any moves since the bind.
                    int pos = holder.getLayoutPosition();
                    onClickListener.onClick(holder.itemView, pos);
                }
            }
        });
    }

    //给Item设置单击监听器
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(GraphicalListAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Static, so it holds no reference to the adapter; its image view is bound from the item view
     * in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.graphical_list_iv)
        CornerImageView graphicalListIv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
