/*
 * Binds each price plan to a vip_price_item tile showing the price with a ¥ sign and the
 * description, and colours the tile whose position equals defItem. getView reuses recycled tiles
 * through the Holder stored as the view tag, so each call sets either the selected or the
 * unselected colours.
 */
package com.dalteren.mylibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.bean.MemberPriceBean;

import java.util.List;

/**
 * 会员价格列表: one tile per price plan; the selected plan is highlighted.
 */
public class VipPriceListAdapter extends BaseAdapter {
    private Context context;
    private List<MemberPriceBean.DataBean> list;
    /**
     * -1 matches no position, so no tile is highlighted until setDefSelect is called.
     */
    private int defItem = -1;

    public VipPriceListAdapter(Context context, List<MemberPriceBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        // Rebinds the visible tiles so the highlight moves at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_price_item, parent, false);
            holder.bag = convertView.findViewById(R.id.vip_price_bag);
            holder.price = convertView.findViewById(R.id.vip_price_price);
            holder.describe = convertView.findViewById(R.id.vip_price_describe);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its Holder, so the three view lookups run only once
            // per inflated tile.
            holder = (Holder) convertView.getTag();
        }
        MemberPriceBean.DataBean bean = list.get(position);
        holder.price.setText("¥" + bean.getPrice());
        holder.describe.setText(bean.getDescribe());
        // 选中的价格高亮
        if (defItem == position) {
            holder.bag.setBackgroundColor(Color.parseColor("#FDB461"));
            holder.price.setTextColor(Color.WHITE);
            holder.describe.setTextColor(Color.WHITE);
        } else {
            // Resetting every colour here clears the highlight that a recycled tile may still
            // carry from the selected row.
            holder.bag.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.price.setTextColor(Color.parseColor("#333333"));
            holder.describe.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }

    private class Holder {
        LinearLayout bag;
        TextView price;
        TextView describe;
    }
}
