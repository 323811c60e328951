/*
 * Loads the poster categories from the server and shows one PosterFragment per category as a
 * ViewPager page, with a matching tab title in HomeTabLayout. The request is signed with a hash of
 * the current time and sent asynchronously; the pages and tabs are only built once a response with
 * code 1 arrives. Any other code shows the server's message, and a failed request or an unreadable
 * body shows a fixed toast. The fragments report a chosen poster through sendValue, which opens
 * HandleActivity with its id.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.adapter.TabPageAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.LogoTypeBean;
import com.dalteren.design.fragment.PosterFragment;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.HomeTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 海报
 */
public class PosterActivity extends BaseActivity implements PosterFragment.MyListener {

    @BindView(R.id.poster_tl)
    HomeTabLayout posterTl;
    @BindView(R.id.poster_vp)
    ViewPager posterVp;

    /**
     * Parallel lists: the same index holds a category's fragment and its tab title; both are
     * filled only in onResponse.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_poster;
    }

    @Override
    protected void initView() {
        super.initView();

        UtilsStyle.statusBarLightMode(this);
        getPosterType();
    }

    @OnClick(R.id.poster_back)
    public void onClick() {
        finish();
    }

    /**
     * Called by a PosterFragment; HandleActivity receives label "2", type "2" and the poster id.
     */
    @Override
    public void sendValue(String id, String path) {
        Intent intent = new Intent(PosterActivity.this, HandleActivity.class);
        intent.putExtra("theLable", "2");
        intent.putExtra("theType", "2");
        intent.putExtra("theId", id);
        startActivity(intent);
    }

    /**
     * 获取海报分类
     */
    private void getPosterType() {
        // Unix time in seconds, used only to build the signature.
        long timeStamp = System.currentTimeMillis() / 1000;

        // The key is the MD5 of the MD5 of the timestamp digits followed by Constants.NONCESTR;
        // the timestamp itself is not sent in the map.
        String sign = MD5Util.encrypt(MD5Util.encrypt(timeStamp + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("key", sign);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().getPosterType(map);
        // The callback runs once the call finishes; Retrofit on Android delivers it on the main
        // thread, so the views can be updated directly here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Gson gson = new Gson();
                    LogoTypeBean bean = gson.fromJson(string, LogoTypeBean.class);
                    // Code 1 means success; any other code shows the server's msg text, and no
                    // tabs are built.
                    if (bean.getCode() == 1) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            fragments.add(new PosterFragment(String.valueOf(bean.getData().get(i).getId())));
                            titles.add(bean.getData().get(i).getTitle());
                        }

                        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager(), titles, fragments);
                        // Keeps up to five pages on each side of the current one alive, so
                        // switching between nearby categories does not rebuild their fragments.
                        posterVp.setOffscreenPageLimit(5);
                        posterVp.setAdapter(adapter);
                        posterTl.setupWithViewPager(posterVp);
                        posterTl.bindTitle(titles, 1);

                        // The first category is selected explicitly once the tabs exist.
                        posterTl.getTabAt(0).select();
                    } else {
                        CustomerToast.showToast(PosterActivity.this, bean.getMsg());
                    }

                } catch (Exception e) {
                    // A missing body or malformed JSON lands here and shows the same toast as a
                    // failed request.
                    e.printStackTrace();
                    CustomerToast.showToast(PosterActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and other transport failures show the same toast as an unreadable
                // response.
                CustomerToast.showToast(PosterActivity.this, "服务器无响应");
            }
        });
    }

}
