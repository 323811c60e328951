/*
 * Shows each ImageObject as a thumbnail in a draggable list and highlights the row whose position
 * equals defItem. The list given to the constructor goes to DragAdapter and is also kept as data,
 * from which counts and thumbnails are read. change passes reorder requests straight to
 * DragAdapter.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorvevio.photoedit.operate.ImageObject;

import com.dalteren.design.R;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.views.draglistview.DragAdapter;

import java.util.List;

public class ElementListAdapter extends DragAdapter {

    private Context context;
    private List<ImageObject> data;
    /**
     * Starts at 0, so the first row is highlighted until setDefSelect is called.
     */
    private int defItem;

    public ElementListAdapter(List<ImageObject> datas, Context context) {
        super(datas);
        this.data = datas;
        this.context = context;
    }

    @Override
    public void change(int startPosition, int endPosition) {
        super.change(startPosition, endPosition);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws every row to move the highlight; a position outside the list leaves no row
     * highlighted.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.element_list_item, null);
            holder.bag = convertView.findViewById(R.id.element_list_bag);
            holder.tvIv = convertView.findViewById(R.id.element_list_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Bitmap srcBitmap = data.get(position).getSrcBm();
        int theWidth = UnitUtil.dip2px(context, 45);
        // The height keeps the source aspect ratio; for example, 45dp at density 2 is 90 px, so a
        // 400x200 bitmap gives 90 * 200 / 400 = 45 px. Integer division truncates.
        int theHeight = theWidth * srcBitmap.getHeight() / srcBitmap.getWidth();
        // A fresh thumbnail is built each time the row is bound.
        Bitmap thumbnail = PicTransformUtil.changeBitmapSize(srcBitmap, theWidth, theHeight);
        holder.tvIv.setImageBitmap(thumbnail);
        // Both branches set a background, because recycled rows may hold the other state.
        if (defItem == position) {
            holder.bag.setBackgroundResource(R.mipmap.element_selected);
        } else {
            holder.bag.setBackgroundResource(R.mipmap.element_unselected);
        }
        return convertView;
    }


    private class Holder {
        ImageView tvIv;
        RelativeLayout bag;
    }

}
