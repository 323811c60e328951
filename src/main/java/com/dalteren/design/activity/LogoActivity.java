/*
 * Builds a tabbed pager of logo categories fetched from the server. initView reads the starting
 * tab offset and calls getLogoType, which sends a signed key. On a code of 1, getLogoType creates
 * one LogoFragment per category with its title and wires the adapter, pager and tab layout
 * together. A logo picked in a fragment comes back through sendValue, which opens HandleActivity
 * for that logo id.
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
import com.dalteren.design.fragment.LogoFragment;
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
import retrofit2.Response;

public class LogoActivity extends BaseActivity implements LogoFragment.MyListener {

    @BindView(R.id.logo_tl)
    HomeTabLayout logoTl;
    @BindView(R.id.logo_vp)
    ViewPager logoVp;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Defaults to 0 when the extra is missing; bindTitle receives it plus one, so 1 by default.
     */
    private int thePosition;

    @Override
    protected int getResourceId() {
        return R.layout.activity_logo;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        Intent intent = getIntent();
        if (intent != null) {
            thePosition = intent.getIntExtra("thePosition", 0);
        }
        getLogoType();
    }

    @OnClick(R.id.logo_back)
    public void onClick() {
        finish();
    }

    @Override
    public void sendValue(String logoId, String path) {
        Intent intent = new Intent(this, HandleActivity.class);
        // The label and type are fixed to "1" here; only the id comes from the fragment.
        intent.putExtra("theLable", "1");
        intent.putExtra("theType", "1");
        intent.putExtra("theId", logoId);
        startActivity(intent);
    }


    private void getLogoType() {
        // The key is MD5 applied twice to the Unix time in seconds followed by Constants.NONCESTR,
        // so it changes each second.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String theKey = timeStamp + Constants.NONCESTR;
        String encrypt = MD5Util.encrypt(theKey);
        String key = MD5Util.encrypt(encrypt);

        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // On Android, Retrofit's enqueue runs the request off the main thread and delivers both
        // callbacks on the main thread, so the views can be set up inside onResponse.
        ApiManager.getInstence().getDailyService().getLogoType(params).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //请求成功
                    String string = response.body().string();
                    LogoTypeBean logoTypeBean = new Gson().fromJson(string, LogoTypeBean.class);
                    if (logoTypeBean.getCode() == 1) {
                        for (int i = 0; i < logoTypeBean.getData().size(); i++) {
                            // One fragment and one title per category, in server order, so tab i
                            // shows category i.
                            fragments.add(new LogoFragment(String.valueOf(logoTypeBean.getData().get(i).getId())));
                            titles.add(logoTypeBean.getData().get(i).getTitle());
                        }
                        TabPageAdapter pageAdapter = new TabPageAdapter(getSupportFragmentManager(), titles, fragments);
                        // Keeps up to five pages on each side of the current one alive, so
                        // switching between nearby tabs does not rebuild their fragments.
                        logoVp.setOffscreenPageLimit(5);
                        logoVp.setAdapter(pageAdapter);
                        logoTl.setupWithViewPager(logoVp);
                        logoTl.bindTitle(titles, thePosition + 1);
                    } else {
                        CustomerToast.showToast(LogoActivity.this, logoTypeBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(LogoActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(LogoActivity.this, "服务器无响应");
            }
        });
    }
}
