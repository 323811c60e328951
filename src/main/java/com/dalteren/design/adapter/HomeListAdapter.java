/*
 * Shows one category per row. getView reuses a row's Holder, sets the title, installs a fresh
 * MaterialistAdapter over the category's items in the horizontal RecyclerView, and rebinds the
 * "more" link. The link starts LogoActivity with the row position in the extra thePosition. Rows
 * are recycled through the Holder kept as the view tag, so every per-row value is set again on
 * each call.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteren.design.R;
import com.dalteren.design.activity.LogoActivity;
import com.dalteren.design.beans.HomeDataBean;

import java.util.List;

/**
 * 首页分类列表: one row per category with its title, a "more" link to LogoActivity and its logos
 * in a horizontal strip.
 */
public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private List<HomeDataBean.DataBean.TpListBean> list;

    public HomeListAdapter(Context context, List<HomeDataBean.DataBean.TpListBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_list_item, parent, false);
            holder.title = convertView.findViewById(R.id.home_list_title);
            holder.more = convertView.findViewById(R.id.home_list_more);
            holder.rv = convertView.findViewById(R.id.home_list_rv);
            // The layout manager is set once, when the row is inflated; the RecyclerView keeps it
            // across recycling, so only the adapter changes per call.
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv.setLayoutManager(lm);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeDataBean.DataBean.TpListBean tp = list.get(position);
        holder.title.setText(tp.getTitle());
        // A new MaterialistAdapter is made on every getView, so scrolling a row back into view
        // rebuilds its strip from tp.getList().
        holder.rv.setAdapter(new MaterialistAdapter(context, tp.getList()));
        // Replaced on each call because a recycled row would otherwise keep the position of the
        // category it showed before. position is final so the anonymous listener can capture it.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更多: LogoActivity opens on the tab of this category (its first tab is 全部)
                Intent intent = new Intent(context, LogoActivity.class);
                // For example, tapping more on the third row sends thePosition 2.
                intent.putExtra("thePosition", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class Holder {
        TextView title;
        TextView more;
        RecyclerView rv;
    }
}
