/*
 * Shows the user's works in a two-column staggered grid with pull-to-load paging. Each page
 * request sends the stored token, a page number and a time-derived key, and appends the results to
 * mDatas. Tapping an item records its image and VIP flag and marks it selected. The preview button
 * returns that selection to the caller with RESULT_OK. A failed load-more steps the page counter
 * back so the same page is requested again.
 */
package com.dalteren.mylibrary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.adapter.MyWorksAdapter2;
import com.dalteren.mylibrary.basics.BaseActivity;
import com.dalteren.mylibrary.bean.MyWorksBean;
import com.dalteren.mylibrary.networkconfig.ApiManager;
import com.dalteren.mylibrary.networkconfig.Constants;
import com.dalteren.mylibrary.utils.MD5Util;
import com.dalteren.mylibrary.utils.UtilsStyle;
import com.dalteren.mylibrary.view.CustomerToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLogoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView myLogoRv;
    private SmartRefreshLayout myLogoSl;
    private RelativeLayout myLogoNoData;
    private RelativeLayout back;
    private RelativeLayout preview;
    /**
     * One-based page number sent to the server; the load-more listener increments it.
     */
    private int pages = 1;
    private List<MyWorksBean.DataBean.ListBean> mDatas;
    private MyWorksAdapter2 adapter;
    private SharedPreferences sp;
    /**
     * Empty until an item is tapped; the preview button treats "" as "no work chosen".
     */
    private String selectPic = "";
    private int isVip;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_logo;
    }

    @Override
    protected void initView() {
        super.initView();

        UtilsStyle.statusBarLightMode(this);

        // Same preferences file in which LoginActivity stores the token.
        sp = getSharedPreferences("userData", MODE_PRIVATE);

        initMyLogo();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_logo_back) {
            finish();
        } else if (id == R.id.my_logo_preview) {
            // Uses equals on the literal, so selectPic must never be null; it starts as "" and is
            // set only from item data.
            if (selectPic.equals("")) {
                Toast.makeText(this, "暂无作品", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent();
                i.putExtra("result", selectPic);
                i.putExtra("isVip", isVip);
                // The extras are "result" (the image) and "isVip".
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    public void initMyLogo() {
        myLogoRv = findViewById(R.id.my_logo_rv);
        myLogoSl = findViewById(R.id.my_logo_sl);
        myLogoNoData = findViewById(R.id.my_logo_no_data);
        back = findViewById(R.id.my_logo_back);
        preview = findViewById(R.id.my_logo_preview);

        back.setOnClickListener(this);
        preview.setOnClickListener(this);

        // Pages are only ever appended to this list; nothing here clears it.
        mDatas = new ArrayList<>();

        //下拉刷新 上拉加载
        myLogoSl.setRefreshHeader(new ClassicsHeader(this));
        myLogoSl.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        myLogoSl.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only closes the header after 800 ms; it does not reset pages or
                // reload.
                refreshlayout.finishRefresh(800);
            }
        });
        myLogoSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request so myLogo sends the next page number; a
                // failed request steps it back.
                pages++;
                myLogo();
                // Closes the footer after 2 seconds, whether or not the request has finished.
                refreshlayout.finishLoadmore(2000);
            }
        });

        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the grid does not rearrange items by itself, so onScrolled calls
        // invalidateSpanAssignments on every scroll.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        myLogoRv.setLayoutManager(manager);
        adapter = new MyWorksAdapter2(this, mDatas);
        ((DefaultItemAnimator) myLogoRv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) myLogoRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // A change duration of 0 together with the flags above makes selection redraws appear
        // instantly, without change animations.
        myLogoRv.getItemAnimator().setChangeDuration(0);
        myLogoRv.setAdapter(adapter);
        // Requests page 1 once the adapter is attached, so results have somewhere to appear.
        myLogo();


        adapter.setOnItemClickListener(new MyWorksAdapter2.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes mDatas, which holds every page loaded so far in order.
                selectPic = mDatas.get(position).getImage();
                isVip = mDatas.get(position).getIs_vip();
                // notifyDataSetChanged redraws all items so the old selection loses its mark.
                adapter.setDefSelect(position);
                adapter.notifyDataSetChanged();
            }
        });

        myLogoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                manager.invalidateSpanAssignments();
            }
        });

    }


    /**
     * 作品列表
     */
    private void myLogo() {
        // Same key scheme as login: MD5(MD5(seconds + NONCESTR)).
        String timestamp = String.valueOf((new Date()).getTime() / 1000);
        String md5 = MD5Util.encrypt(timestamp + Constants.NONCESTR);
        String key = MD5Util.encrypt(md5);

        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pages));
        map.put("key", key);

        // Passes null as the token if none has been stored.
        ApiManager.getInstence().getDailyService().myLogo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.e("tag222____", result);
                    MyWorksBean mWorks = new Gson().fromJson(result, MyWorksBean.class);
                    if (mWorks.getCode() == 1) {
                        // An empty page shows the no-data view only on page 1. A later empty page
                        // leaves pages advanced, so each further load-more asks for a higher page.
                        if (mWorks.getData().getList().size() == 0) {
                            if (pages == 1) {
                                myLogoNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            myLogoNoData.setVisibility(View.GONE);

                            // Appends rather than replaces, so earlier pages stay in the list.
                            mDatas.addAll(mWorks.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(MyLogoActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 加载更多失败，页码退回，下次仍取这一页
                if (pages > 1) {
                    pages--;
                }
                CustomerToast.showToast(MyLogoActivity.this, "服务器无响应");
            }
        });
    }
}
