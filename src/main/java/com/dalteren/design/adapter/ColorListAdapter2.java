/*
 * Fills a grid of color cells with an extra leading cell. Position 0 shows the color_list_all
 * image, and each later position shows colorView with its text tinted by colorlist[i - 1]. Rows
 * are recycled, so every branch sets both visibilities and the background explicitly, so that no
 * state from an earlier position remains.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalteren.design.R;
import com.dalteren.design.views.MyCircleTextView;

public class ColorListAdapter2 extends BaseAdapter {
    private String[] colorlist;
    private Context context;

    public ColorListAdapter2(String[] theColor, Context context) {
        colorlist = theColor;
        this.context = context;
    }


    @Override
    public int getCount() {
        // One more than the number of colors; for example, 5 colors give 6 cells at positions 0 to
        // 5.
        return colorlist.length + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 is the extra cell, so position i holds colorlist[i - 1].
        return i == 0 ? null : colorlist[i - 1];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.color_list_item2, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (i == 0) {
            viewHolder.colorListAll.setVisibility(View.VISIBLE);
            viewHolder.colorView.setVisibility(View.GONE);
        } else {
            viewHolder.colorListAll.setVisibility(View.GONE);
            viewHolder.colorView.setVisibility(View.VISIBLE);
            viewHolder.colorView.setTextColor(Color.parseColor(colorlist[i - 1]));
        }

        // Position 5 is fixed no matter how many colors there are. With 5 colors it is the last
        // cell; with fewer than 5, no cell gets the highlight.
        if (i == 5) {
            viewHolder.colorListRl.setBackgroundResource(R.drawable.color_bag_shape);
        } else {
            // Clears a highlight that a recycled row may still carry from position 5.
            viewHolder.colorListRl.setBackground(null);
        }



        return view;
    }

    class ViewHolder {
        @BindView(R.id.color_list_view)
        MyCircleTextView colorView;
        @BindView(R.id.color_list_all)
        ImageView colorListAll;
        @BindView(R.id.color_list_rl)
        RelativeLayout colorListRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
