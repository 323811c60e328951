/*
 * Loads one category's poster list and shows it in a two-column grid with pull-to-refresh and
 * load-more gestures. The category id travels in the arguments Bundle from the typeId constructor
 * to onCreateView. onCreateView binds the views, gives PosterListAdapter2 an empty list and starts
 * getPosterList. The asynchronous response refills that list in place and notifies the adapter.
 * Taps send the item's id and image to the host activity through MyListener, and poster items are
 * parsed with the same LogoListBean type as logo items.
 */
package com.dalteren.design.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.design.R;
import com.dalteren.design.adapter.LogoListAdapter;
import com.dalteren.design.adapter.PosterListAdapter2;
import com.dalteren.design.beans.LogoListBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.views.CustomerToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosterFragment extends Fragment {

    private View rootView;
    @BindView(R.id.poster_rv)
    RecyclerView posterRv;
    @BindView(R.id.poster_sl)
    SmartRefreshLayout posterSl;
    Unbinder unbinder;
    private PosterListAdapter2 adapter;
    /**
     * Holds LogoListBean.DataBean items, because the poster response is parsed into LogoListBean.
     */
    private List<LogoListBean.DataBean> list;
    private String typeId;
    private MyListener myListener;

    public PosterFragment() {
    }

    /**
     * The id is kept in the arguments rather than a field, so a recreated fragment reads it again
     * in onCreateView.
     */
    public PosterFragment(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.poster_fragment, container, false);
        // Needs arguments holding "typeId"; getArguments() returns null when none were set.
        typeId = getArguments().getString("typeId");
        unbinder = ButterKnife.bind(this, rootView);
        list = new ArrayList<>();
        //设置 Header 为 经典样式
        posterSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典样式
        posterSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        posterSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after 800 ms without making a new request.
                refreshlayout.finishRefresh(800);
            }
        });
        posterSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the footer after 2000 ms; no further page is requested.
                refreshlayout.finishLoadmore(2000);
            }
        });
        posterRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        adapter = new PosterListAdapter2(getActivity(), list);
        posterRv.setAdapter(adapter);
        //获取列表数据
        getPosterList();
        // PosterListAdapter2 takes the LogoListAdapter.OnClickListener type; position indexes list
        // directly.
        adapter.setOnItemClickListener(new LogoListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                //把选中项传给Activity
                myListener.sendValue(String.valueOf(list.get(position).getId()), list.get(position).getImage());
            }
        });
        return rootView;
    }

    private void getPosterList() {
        // Logs typeId at error level under the tag "tagsd___"; String.valueOf prints "null" when
        // no id was given.
        Log.e("tagsd___", String.valueOf(typeId));
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // The key is Unix seconds plus NONCESTR, MD5-hashed twice, so 42999 ms gives t = "42". t
        // itself is not sent.
        String key = MD5Util.encrypt(MD5Util.encrypt(t + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("type_id", typeId);
        map.put("key", key);
        ApiManager.getInstence().getDailyService().getPosterList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response without a body or unparsable JSON throws here. The catch prints
                    // the stack trace and shows the failure.
                    String string = response.body().string();
                    // Logs the full response body under the same tag before it is parsed.
                    Log.e("tagsd___", string);
                    LogoListBean bean = new Gson().fromJson(string, LogoListBean.class);
                    // Success needs code 1. An empty data list keeps the old items, and any other
                    // code shows msg.
                    if (bean.getCode() == 1) {
                        if (bean.getData().size() > 0) {
                            // Cleared and refilled in place, so the list object given to the
                            // adapter is the one that changes.
                            list.clear();
                            list.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(getActivity(), "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MyListener.
        myListener = (MyListener) getActivity();
    }

    public interface MyListener {
        /**
         * value is the tapped item's id as text; bgUrl is its image field.
         */
        void sendValue(String value, String bgUrl);//定义一个传值方法
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife-bound views; unbinding a second time throws IllegalStateException.
        unbinder.unbind();
    }
}
