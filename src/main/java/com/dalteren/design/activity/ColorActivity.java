/*
 * Shows a grid of fixed hex colors and acts on a tapped color according to the "theLable" extra
 * read at start-up. With "0" it opens HandleActivity carrying the color; with "1" it hands the
 * color back to the caller as the activity result and closes. The pull-to-refresh and load-more
 * gestures only play their animations and load nothing.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.design.R;
import com.dalteren.design.adapter.ColorListAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.UtilsStyle;

public class ColorActivity extends BaseActivity {

    @BindView(R.id.color_rv)
    GridView colorRv;
    @BindView(R.id.color_sl)
    SmartRefreshLayout colorSl;

    private ColorListAdapter adapter;
    /**
     * Array order is grid order: the adapter receives this array and the click handler indexes it
     * by grid position, so position 5 yields "#FDE3CF". Every entry is a #RRGGBB string.
     */
    private String[] theColor = new String[]{
            "#FFFFFF", "#999999", "#656565", "#333333", "#000000",
            "#FDE3CF", "#FBBF9D", "#F19D73", "#F5512F", "#D7411D", "#FB3D2B", "#AF291D",
            "#FBFF47", "#EDC557", "#F9D13B", "#F9AF33", "#F98F29",
            "#D1FF9F", "#CBE79D", "#CFD37F", "#9DA367", "#85BB2D", "#7D7F1D", "#27711B",
            "#DDF3F5", "#4FC7FF", "#398BFD", "#1915FD", "#1737C1", "#37478B", "#11216B", "#331D93",
            "#CBC5F9", "#653DB9", "#670DF1", "#6309D1", "#4D198F",
            "#D19DE5", "#BD83FF", "#D349FF", "#FF2DD7","#9D2FB1","#87194F",
            "#FDE3E3", "#FDB5CF", "#F18FB5", "#DB817B", "#FB4371", "#D3556B",
            "#755549", "#7D5D3F", "#4B2F1B", "#2F1B0B"};
    /**
     * Selects what a tap does; any value other than "0" or "1" makes taps do nothing.
     */
    private String lable;//返回标签

    @Override
    protected int getResourceId() {
        return R.layout.activity_color;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        Intent intent=getIntent();
        if (intent!=null){
            lable=intent.getStringExtra("theLable");
        }
        colorSl.setRefreshHeader(new ClassicsHeader(this));
        colorSl.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Both handlers only close their spinners, after 800 ms here and 2000 ms below, so the
        // grid contents never change.
        colorSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(800);
            }
        });

        colorSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Adapter and click handler share theColor, which keeps positions aligned with colors.
        adapter = new ColorListAdapter(theColor, this);
        colorRv.setAdapter(adapter);
        colorRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lable.equals("0")){
                    Intent intent = new Intent(ColorActivity.this, HandleActivity.class);
                    // HandleActivity receives label "2" and the chosen color under "theBagColor".
                    intent.putExtra("theLable","2");
                    intent.putExtra("theBagColor",theColor[position]);
                    startActivity(intent);
                }else if (lable.equals("1")){
                    Intent i=new Intent();
                    i.putExtra("backgroundColor",theColor[position]);
                    // setResult must come before finish so the caller's onActivityResult sees
                    // RESULT_OK with "backgroundColor".
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        });
    }

    /**
     * Closes without setting a result, so a caller waiting on one gets RESULT_CANCELED.
     */
    @OnClick(R.id.color_back)
    public void onClick() {
        finish();
    }
}
