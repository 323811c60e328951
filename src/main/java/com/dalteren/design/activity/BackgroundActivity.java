/*
 * Lists background images from the server in a grid and passes on the one tapped, based on the
 * "theLable" extra. With "0" it opens HandleActivity with label "3" and the image's id, path and
 * VIP flag. With "1" it returns the same three extras to the caller with RESULT_OK. The list is
 * fetched once in initView with a time-based key. Pull-to-refresh and load-more only animate their
 * indicators and never fetch again.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.design.R;
import com.dalteren.design.adapter.BackgroundListAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.BackgroundListBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CustomerToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundActivity extends BaseActivity {

    @BindView(R.id.background_rv)
    GridView backgroundRv;
    @BindView(R.id.background_sl)
    SmartRefreshLayout backgroundSl;

    private BackgroundListAdapter adapter;
    /**
     * Shared with the adapter, so it must be changed in place and not reassigned for
     * notifyDataSetChanged to show new items.
     */
    private List<BackgroundListBean.DataBean> list;
    /**
     * Null if no "theLable" extra was passed.
     */
    private String lable;

    @Override
    protected int getResourceId() {
        return R.layout.activity_background;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);

        Intent intent = getIntent();
        if (intent != null) {
            lable = intent.getStringExtra("theLable");
        }

        list = new ArrayList<>();

        backgroundSl.setRefreshHeader(new ClassicsHeader(this));
        backgroundSl.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        backgroundSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Closes the header after 800 ms without loading anything.
                refreshlayout.finishRefresh(800);
            }
        });
        backgroundSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Closes the footer after 2000 ms without loading more.
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The adapter is bound before the fetch, so the grid starts empty and fills when the
        // response arrives.
        adapter = new BackgroundListAdapter(this, list);
        backgroundRv.setAdapter(adapter);

        getBagList();

        backgroundRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any label other than "0" or "1" makes taps do nothing.
                if (lable.equals("0")) {
                    Intent intent = new Intent(BackgroundActivity.this, HandleActivity.class);
                    intent.putExtra("theLable", "3");
                    // The id and VIP flag are sent as strings, so the receiver must read them with
                    // getStringExtra.
                    intent.putExtra("backgroundId", String.valueOf(list.get(position).getId()));
                    intent.putExtra("backgroundPath", list.get(position).getImage2x());
                    intent.putExtra("isVip", String.valueOf(list.get(position).getIs_vip()));
                    startActivity(intent);
                } else if (lable.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("backgroundId", String.valueOf(list.get(position).getId()));
                    intent.putExtra("backgroundPath", list.get(position).getImage2x());
                    intent.putExtra("isVip", String.valueOf(list.get(position).getIs_vip()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.background_back)
    public void onClick() {
        finish();
    }

    /**
     * Uses the same key scheme as AboutActivity: seconds plus NONCESTR, passed through encrypt
     * twice. Results are appended, not swapped in, so a second call would add duplicate entries.
     */
    private void getBagList() {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String nonceStr = str + Constants.NONCESTR;
        String lastNonce = MD5Util.encrypt(nonceStr);
        String latest = MD5Util.encrypt(lastNonce);
        Map<String, String> map = new HashMap<>();
        map.put("key", latest);
        ApiManager.getInstence().getDailyService().getBagList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    BackgroundListBean backgroundListBean = new Gson().fromJson(string, BackgroundListBean.class);
                    if (backgroundListBean.getCode() == 1) {
                        // An empty data list is not an error; the grid stays empty and no message
                        // is shown.
                        if (backgroundListBean.getData().size() > 0) {
                            list.addAll(backgroundListBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        CustomerToast.showToast(BackgroundActivity.this, backgroundListBean.getMsg());
                    }
                } catch (Exception e) {
                    // A null body or malformed JSON leaves the grid as it was and shows the same
                    // toast as a failed request.
                    e.printStackTrace();
                    CustomerToast.showToast(BackgroundActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(BackgroundActivity.this, "服务器无响应");
            }
        });
    }
}
