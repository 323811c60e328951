/*
 * Feeds a list view with background tiles from a list of DataBean. For each row, getView inflates
 * background_list_item only when there is no view to recycle, and caches the two child views in a
 * Holder stored as the row's tag. It then loads the bean's image2x through Glide and shows the VIP
 * label when is_vip is nonzero. The list is used as passed and read on every call, so later
 * changes to it are seen on the next layout pass.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteren.design.R;
import com.dalteren.design.beans.BackgroundListBean;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

/**
 * 背景列表: one tile per background with its thumbnail and a VIP mark for member backgrounds.
 */
public class BackgroundListAdapter extends BaseAdapter {
    private Context context;
    private List<BackgroundListBean.DataBean> list;

    public BackgroundListAdapter(Context context, List<BackgroundListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list size on every call, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.background_list_item, parent, false);
            holder.iv = convertView.findViewById(R.id.background_list_iv);
            holder.vip = convertView.findViewById(R.id.background_list_vip);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BackgroundListBean.DataBean bean = list.get(position);
        // Glide loads asynchronously into the recycled ImageView and replaces any request left
        // from the row's earlier position.
        Glide.with(context).load(bean.getImage2x()).into(holder.iv);
        // is_vip不为0是会员背景
        holder.vip.setVisibility(bean.getIs_vip() != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * A Holder is created only with a newly inflated row and found again through getTag, so
     * findViewById runs once per row view.
     */
    private class Holder {
        CornerImageView iv;
        TextView vip;
    }
}
