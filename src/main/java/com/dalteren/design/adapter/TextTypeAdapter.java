/*
 * Backs a list of font entries with rows that show an icon and a download marker. getView reuses
 * rows through a ViewHolder stored as the view's tag. The marker shows only for fonts that are
 * neither in the built-in id list checked by contain() nor saved as <id>.ttf under
 * Constants.textTypePath. Non-VIP icons load through Glide, while VIP icons are fetched as bitmaps
 * through PicTransformUtil and recoloured by getBitmapColor. Taps on the marker go to the listener
 * set with setOnClickListener, together with the row position.
 */
package com.dalteren.design.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorvevio.photoedit.utils.Constants;
import cn.dorvevio.photoedit.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.dalteren.design.R;
import com.dalteren.design.beans.WordTypeBean;
import com.dalteren.design.utils.PicTransformUtil;

import java.util.List;

public class TextTypeAdapter extends BaseAdapter {
    private List<WordTypeBean.DataBean> wordType;
    private Context context;
    private OnClickListener onClickListener;


    public TextTypeAdapter(List<WordTypeBean.DataBean> wordType, Context context) {
        this.wordType = wordType;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list gives an empty adapter, but getItem and getView still index the list
        // directly.
        return wordType != null ? wordType.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return wordType.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.text_type_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        boolean notLocal;
        if (!contain(String.valueOf(wordType.get(position).getId()))) {
            notLocal = true;
        } else {
            notLocal = false;
        }
        boolean noDown;
        if (!FileUtils.fileIsExists(Constants.textTypePath + wordType.get(position).getId() + ".ttf")) {
            noDown = true;
        } else {
            noDown = false;
        }
        // For example, id 5 is not built in, so it shows the marker while 5.ttf is missing; id 8
        // is built in and never shows it.
        if (notLocal && noDown) {
            holder.textTypeDown.setVisibility(View.VISIBLE);
        } else {
            holder.textTypeDown.setVisibility(View.GONE);
        }
        final String icon = wordType.get(position).getIcon();
        // The icon URL stored on the holder is what the bitmap callback compares against before
        // drawing.
        holder.icon = icon;
        if (wordType.get(position).getIs_vip() == 0) {
            Glide.with(context).load(icon).into(holder.textTypeIv);
        } else {
            // Clearing the view stops a Glide load still pending for this recycled ImageView from
            // replacing the tinted icon later.
            Glide.with(context).clear(holder.textTypeIv);
            // The handler runs on the main looper, so the ImageView is set on the UI thread.
            // msg.obj is cast to Bitmap. A row reused for another font meanwhile keeps its icon.
            PicTransformUtil.getBitMap(icon, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!icon.equals(holder.icon)) {
                        return;
                    }
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // Only the alpha of the fetched bitmap survives, so every opaque pixel becomes
                    // this single colour.
                    Bitmap theBitmap = getBitmapColor(bitmap, Color.parseColor("#fdb461"));
                    holder.textTypeIv.setImageBitmap(theBitmap);
                }
            });
        }

        // A fresh listener on each bind keeps the captured position in step with the entry the row
        // now shows.
        holder.textTypeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickListener) {
                    onClickListener.onClick(holder.textTypeDown, position);
                }
            }
        });
        return view;
    }


    class ViewHolder {
        @BindView(R.id.text_type_iv)
        ImageView textTypeIv;
        @BindView(R.id.text_type_down)
        ImageView textTypeDown;
        /**
         * Holds the icon address of the font currently displayed in this row.
         */
        String icon;        //当前所显示字体的图标地址

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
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
        // Ids of fonts that ship with the app. The match is by exact string, so "08" does not
        // match "8".
        String[] localFonts = {"4", "8", "11", "12", "15", "16", "18", "20", "28", "30", "33", "38", "39", "41"};
        for (String string : localFonts) {
            if (string.equals(targetValue)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a new ARGB_8888 bitmap of the same size and draws the source's alpha mask on it with
     * mColor. The result is a one-colour silhouette, and the source pixels are not changed.
     */
    public static Bitmap getBitmapColor(Bitmap mBitmap, int mColor) {
        //创建一张图片大小图片
        Bitmap mAlphaBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas mCanvas = new Canvas(mAlphaBitmap);
        //创建画笔
        Paint mPaint = new Paint();
        //画笔颜色
        mPaint.setColor(mColor);
        //提取传进来的界面alphaBitmap的阴影
        Bitmap alphaBitmap = mBitmap.extractAlpha();
        //将画笔画在画布上
        mCanvas.drawBitmap(alphaBitmap, 0, 0, mPaint);
        //返回手动创建并配置过的位图
        return mAlphaBitmap;
    }

}
