/*
 * A tab strip whose tabs, once bindTitle gives them the tab_layout_item custom view, show white
 * text on the pressed background when selected and grey text on the normal background otherwise.
 * Every constructor registers the styling listener. bindTitle then sets each tab's view, grey
 * style and title, and selects one tab, which triggers the listener.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalteren.design.R;

import java.util.List;

public class HomeTabLayout extends TabLayout {
    public HomeTabLayout(Context context) {
        super(context);
        initTabLayout();
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabLayout();
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabLayout();
    }

    /**
     * These callbacks skip tabs without a custom view, so they do nothing until bindTitle has run.
     * Both states use 13 sp, so only the colour and background change.
     */
    private void initTabLayout(){
        /* TabLayout分页标题切换监听器 */
        this.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                /* 选中分页标题回调 */
                if(tab.getCustomView() != null){
                    TextView tab_text = tab.getCustomView().findViewById(R.id.tab_layout_text);
                    tab_text.setTextColor(Color.WHITE);
                    tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);         // 指定 字体大小，单位为SP
                    tab_text.setBackgroundResource(R.drawable.tablayout_item_pressed);  //设置背景图
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                /* 未选中分页标题回调 */
                if(tab.getCustomView() != null){
                    TextView tab_text = tab.getCustomView().findViewById(R.id.tab_layout_text);
                    tab_text.setTextColor(Color.parseColor("#FFB2B2B2"));
                    tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);         // 指定 字体大小，单位为SP
                    tab_text.setBackgroundResource(R.drawable.tablayout_item_normal);//设置背景图
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // 重复选中回调：样式同选中
                onTabSelected(tab);
            }
        });
    }

    /**
     * Tabs must already exist, and titles.size() must not exceed the tab count, since getTabAt
     * returns null past the end. If the tab at selectPosition is already selected, select() fires
     * the reselect callback, which styles it as selected over the grey styling set just above.
     */
    public void bindTitle(List<String> titles,int selectPosition){
        String title;
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            Tab tab = this.getTabAt(i);
            /* 绑定自定义分页标题布局 */
            tab.setCustomView(R.layout.tab_layout_item);
            TextView tab_text = tab.getCustomView().findViewById(R.id.tab_layout_text);
            tab_text.setTextColor(Color.parseColor("#FFB2B2B2"));
            tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);         // 指定 字体大小，单位为SP
            tab_text.setBackgroundResource(R.drawable.tablayout_item_normal);//设置背景图
            title = titles.get(i);
            tab_text.setText(title);
            // Styling comes first so that the selection callback's white styling is applied last.
            // If selectPosition is negative or not below titles.size(), no tab is selected here
            // and every bound tab stays grey.
            if(i==selectPosition){
                tab.select();
            }
        }
    }
}
