/*
 * Feeds a grid with one square swatch per color string. getView sizes each cell from the screen
 * width and paints its background by parsing the string. The ViewHolder is kept in the row's tag,
 * so recycled rows reuse the bound view instead of binding again.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalteren.design.R;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.views.CornerImageView;

public class ColorListAdapter extends BaseAdapter {
    private String[] colorlist;
    private Context context;

    public ColorListAdapter(String[] theColor, Context context) {
        colorlist = theColor;
        this.context = context;
    }


    @Override
    public int getCount() {
        return colorlist.length;
    }

    @Override
    public Object getItem(int i) {
        return colorlist[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.color_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //减去60dp边距后三等分
        int bolder = UnitUtil.dip2px(context, 60);
        // Three cells share the width left after a 60dp margin; for example, 1080 px at density 3
        // gives (1080 - 180) / 3 = 300 px per side.
        int pw= (screenWidth - bolder) / 3;
        ViewGroup.LayoutParams cParams = viewHolder.colorView.getLayoutParams();
        cParams.height = pw;
        cParams.width = pw;
        viewHolder.colorView.setLayoutParams(cParams);
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        viewHolder.colorView.setBackgroundColor(Color.parseColor(colorlist[i]));

        return view;
    }



    /**
     * Bound once per inflated row; recycled rows get it back from the view tag.
     */
    class ViewHolder {
        @BindView(R.id.color_list_view)
        CornerImageView colorView;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
