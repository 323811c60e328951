/*
 * Shows one fixed preview string rendered in each font of a list, laid out as square cells.
 * getView reuses rows through a tagged ViewHolder and sizes each cell from the screen width. It
 * shows a VIP badge when is_vip is non-zero and a download marker for fonts neither built in nor
 * downloaded. It then picks a typeface from assets, a downloaded file or a fallback. Taps on the
 * download marker go to the listener set with setOnClickListener, together with the row position.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorvevio.photoedit.utils.Constants;
import cn.dorvevio.photoedit.utils.FileUtils;

import com.dalteren.design.R;
import com.dalteren.design.beans.WordTypeBean;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.UnitUtil;

import java.util.List;

public class WordListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WordTypeBean.DataBean> mDatas;
    private String parameter;
    private OnClickListener onClickListener;

    public WordListAdapter(Context context, List<WordTypeBean.DataBean> data, String parameter) {
        this.mDatas = data;
        this.mContext = context;
        this.parameter = parameter;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since size() is called on it
        // without a check.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.word_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int dip2px = UnitUtil.dip2px(mContext, 60.0F);
        // Cells are squares a third of the width left after 60dp. For example, if the screen is
        // 1080px and dip2px returns 180, each side is (1080 - 180) / 3 = 300px.
        int newWidth = (screenWidth - dip2px) / 3;
        ViewGroup.LayoutParams params2 = holder.wordListTv.getLayoutParams();
        params2.height = newWidth;
        params2.width = newWidth;
        holder.wordListTv.setLayoutParams(params2);

        // Every cell shows the same text; only the typeface differs between rows.
        holder.wordListTv.setText(parameter);

        if (mDatas.get(position).getIs_vip() == 0) {
            holder.wordListVip.setVisibility(View.GONE);
        } else {
            holder.wordListVip.setVisibility(View.VISIBLE);
        }

        Typeface tmptf;
        String theWordId = String.valueOf(mDatas.get(position).getId());

        boolean notLocal;
        if (!contain(theWordId)) {
            notLocal = true;
        } else {
            notLocal = false;
        }
        boolean noDown;
        if (!FileUtils.fileIsExists(Constants.textTypePath + theWordId + ".ttf")) {
            noDown = true;
        } else {
            noDown = false;
        }

        // The marker appears only when the id is outside the built-in list and no <id>.ttf file
        // exists in Constants.textTypePath.
        if (notLocal && noDown) {
            holder.wordListDownload.setVisibility(View.VISIBLE);
        } else {
            holder.wordListDownload.setVisibility(View.GONE);
        }
        // Built-in ids load fonts/<id>.ttf from assets. Others load their downloaded file, and
        // fonts/8.ttf is used when no file exists.
        if (contain(theWordId)) {
            tmptf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + theWordId + ".ttf");
        } else {
            String theTypefacePath = Constants.textTypePath + theWordId + ".ttf";
            if (FileUtils.fileIsExists(theTypefacePath)) {
                // Id 6 keeps the fonts/8.ttf asset even after its file has been downloaded.
                if (theWordId.equals("6")) {
                    tmptf = Typeface.createFromAsset(mContext.getAssets(), "fonts/8.ttf");
                } else {
                    tmptf = Typeface.createFromFile(theTypefacePath);
                }

            } else {
                tmptf = Typeface.createFromAsset(mContext.getAssets(), "fonts/8.ttf");
            }
        }
        holder.wordListTv.setTypeface(tmptf);

        // The listener is rebound on every bind so the reported position belongs to the entry the
        // reused row now shows.
        holder.wordListDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(holder.wordListDownload, position);

                }
            }
        });
        return view;
    }

    class ViewHolder {
        @BindView(R.id.word_list_tv)
        TextView wordListTv;
        @BindView(R.id.word_list_vip)
        ImageView wordListVip;
        @BindView(R.id.word_list_download)
        ImageView wordListDownload;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    public boolean contain(String targetValue) {
        boolean result = false;
        String[] localFonts = {"4", "8", "11", "12", "15", "16", "18", "20", "28", "30", "33", "38", "39", "41"};
        for (String string : localFonts) {
            if (string.equals(targetValue)) {
                result = true;
                break;
            }
        }
        return result;
    }


}
