/*
 * Lists material images and opens HandleActivity for the one tapped. Each bind shows the item's
 * image through MyBitmapUtils. It then sets a click handler on the image that builds an Intent
 * with three string extras and starts the activity from the stored Context. No listener can be set
 * from outside; tap handling is fixed here.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalteren.design.R;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.design.beans.HomeDataBean;
import com.dalteren.design.utils.image.MyBitmapUtils;
import com.dalteren.design.views.CornerImageView;

import java.util.List;

public class MaterialistAdapter extends RecyclerView.Adapter<MaterialistAdapter.ViewHolder> {
    private List<HomeDataBean.DataBean.TpListBean.ListBeanX> mDatas;
    private Context mContext;

    public MaterialistAdapter(Context context, List<HomeDataBean.DataBean.TpListBean.ListBeanX> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.materia_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new MyBitmapUtils is made for every bind, so no instance or its fields are shared
        // between rows.
        MyBitmapUtils myBitmapUtils = new MyBitmapUtils();
        myBitmapUtils.disPlay(holder.materiaListIv, mDatas.get(position).getImage());
        // The handler goes on the image, not on itemView, so taps elsewhere in the row do nothing.
        holder.materiaListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be able to start an activity. All extras are strings: the two
                // fixed ones are both "1", and the id is converted with String.valueOf.
                Intent intent = new Intent(mContext, HandleActivity.class);
                intent.putExtra("theLable", "1");
                intent.putExtra("theType", "1");
                // Uses the position captured at bind time, not the holder's current position.
                intent.putExtra("theId", String.valueOf(mDatas.get(position).getId()));
                mContext.startActivity(intent);

            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.materia_list_iv)
        CornerImageView materiaListIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
