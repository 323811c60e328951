/*
 * Loads one category's logo list from the server and shows it in a two-column grid with
 * pull-to-refresh and load-more gestures. onCreateView inflates and binds the views, reads typeId
 * from the arguments, gives the adapter an empty list and starts the request. The asynchronous
 * callback refills that list and notifies the adapter. Taps are forwarded to the host activity,
 * which onAttach casts to MyListener, so the fragment must be attached before any item is tapped.
 */
package com.dalteren.design.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * Shows one category of logos in a two-column grid and passes the tapped item to the host
 * activity. typeId is given to the constructor and kept in the arguments, so the system can
 * recreate the fragment through its no-argument constructor.
 */
public class LogoFragment extends Fragment {

    private View rootView;
    @BindView(R.id.logo_rv)
    RecyclerView logoRv;
    @BindView(R.id.logo_sl)
    SmartRefreshLayout logoSl;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    private LogoListAdapter adapter;
    /**
     * Items behind the grid; recreated empty on every onCreateView and filled only by a successful
     * getLogoList response.
     */
    private List<LogoListBean.DataBean> list;
    private String typeId;
    /**
     * The host activity as cast in onAttach; used only when a grid item is tapped.
     */
    private MyListener myListener;

    public LogoFragment() {
    }

    /**
     * Stores typeId in a Bundle rather than a field, so it survives recreation; onCreateView reads
     * it back under the same "typeId" key.
     */
    public LogoFragment(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.logo_fragment, container, false);
        // Needs arguments holding "typeId"; getArguments() returns null for a fragment that was
        // given no arguments.
        typeId = getArguments().getString("typeId");
        // Binding must come before the logoSl and logoRv calls below, which otherwise would hit
        // null fields.
        unbinder = ButterKnife.bind(this, rootView);
        list = new ArrayList<>();
        //设置 Header 为 经典样式
        logoSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典样式
        logoSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        logoSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only ends the header animation after 800 ms; no request is made, so the grid
                // keeps its current items.
                refreshlayout.finishRefresh(800);
            }
        });
        logoSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Likewise ends the footer after 2000 ms without requesting a further page.
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Two columns, vertical scrolling, not reversed.
        logoRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        adapter = new LogoListAdapter(getActivity(), list);
        logoRv.setAdapter(adapter);
        //获取列表数据
        getLogoList();
        // position is used directly as an index into list; the id goes out as a String together
        // with the item's image value.
        adapter.setOnItemClickListener(new LogoListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                //把选中项传给Activity
                myListener.sendValue(String.valueOf(list.get(position).getId()), list.get(position).getImage());
            }
        });
        return rootView;
    }

    /**
     * The key is derived from the current Unix time in seconds: t with Constants.NONCESTR appended
     * is MD5-hashed, and that hash is hashed again. For example 1234567 ms gives t = "1234". Only
     * type_id and key go into the map, so t itself is not sent.
     */
    private void getLogoList() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String key = MD5Util.encrypt(MD5Util.encrypt(t + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("type_id", typeId);
        map.put("key", key);
        ApiManager.getInstence().getDailyService().getLogoList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response without a body, such as a non-2xx status, or unparsable JSON throws
                // here. The catch prints the stack trace and shows the failure to the user.
                try {
                    String string = response.body().string();
                    LogoListBean bean = new Gson().fromJson(string, LogoListBean.class);
                    // Code 1 is success. An empty data list leaves the current items on screen,
                    // and any other code shows the server's msg.
                    if (bean.getCode() == 1) {
                        if (bean.getData().size() > 0) {
                            // Cleared and refilled in place rather than reassigned, so the list
                            // object handed to the adapter in onCreateView is the one that
                            // changes.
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
                // Network and conversion failures arrive here instead of onResponse; the user sees
                // the same message as for a parse error.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity; this throws ClassCastException if the activity does not
        // implement MyListener.
        myListener = (MyListener) getActivity();
    }

    /**
     * Host-side callback: value is the tapped item's id as text and bgUrl is its image field.
     */
    public interface MyListener {
        void sendValue(String value, String bgUrl);//定义一个传值方法
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind throws IllegalStateException, as
        // LogoFragment_ViewBinding shows.
        unbinder.unbind();
    }
}
