/*
 * Shows a three-column grid of items for one type id, loaded from the server once when the view is
 * built. onCreateView reads the type id from the arguments, binds the views, wires the refresh
 * widgets and the adapter to the shared list, then calls txList, whose callback replaces the list
 * contents and refreshes the adapter. Tapping an item passes its id and image2x value to the
 * hosting activity. onAttach casts that activity to MyListener, so the host must implement that
 * interface.
 */
package com.dalteren.design.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dalteren.design.adapter.GraphicalListAdapter;
import com.dalteren.design.beans.GraphicalListBean;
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
 * The type id travels in the arguments, so the system can recreate this fragment through its
 * no-argument constructor.
 */
public class GraphicalFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView; outside that span both are null.
     */
    @BindView(R.id.graphical_rv)
    RecyclerView graphicalRv;
    @BindView(R.id.graphical_sl)
    SmartRefreshLayout graphicalSl;
    Unbinder unbinder;
    private View rootView;
    private GraphicalListAdapter adapter;
    /**
     * One list instance is shared with the adapter, so the response clears and refills it in place
     * instead of replacing it; each onCreateView makes a new one.
     */
    private List<GraphicalListBean.DataBean> list;
    private String typeId;
    private MyListener myListener;

    /**
     * Implemented by the host activity; it receives the item id as text and the item's image2x
     * value.
     */
    public interface MyListener {
        void sendValue(String msg, String uri);
    }

    /**
     * The type id is sent as the type_id parameter of the list request.
     */
    public GraphicalFragment() {
    }

    /**
     * Stores the id under the "typeId" key that onCreateView reads back.
     */
    public GraphicalFragment(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        setArguments(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.graphical_fragment, container, false);
        // Precondition: the arguments must be set, as the one-argument constructor does; without
        // them getArguments() returns null here.
        typeId = getArguments().getString("typeId");
        unbinder = ButterKnife.bind(this, rootView);
        list = new ArrayList<>();
        //设置 Header 为 经典样式
        graphicalSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典样式
        graphicalSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        graphicalSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only closes the header after 800 ms; no request is made, so pulling down does
                // not reload the list.
                refreshlayout.finishRefresh(800);
            }
        });
        graphicalSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Likewise only closes the footer after 2000 ms, without asking for more items.
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Span count 3 with vertical orientation, not reversed: items fill rows of three from the
        // top.
        graphicalRv.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
        adapter = new GraphicalListAdapter(getActivity(), list);
        graphicalRv.setAdapter(adapter);
        // Called after the adapter is attached, so the notifyDataSetChanged in the callback
        // reaches it.
        txList();

        adapter.setOnItemClickListener(new GraphicalListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the same list the adapter draws, so the tapped cell maps to the
                // same bean; the id is turned into text with String.valueOf.
                String theId = String.valueOf(list.get(position).getId());
                myListener.sendValue(theId, list.get(position).getImage2x());
            }
        });
        return rootView;
    }

    private void txList() {
        // The key is MD5 applied twice to the current Unix time in whole seconds followed by
        // Constants.NONCESTR; for example, a clock of 1500000000123 ms gives the prefix
        // "1500000000".
        String currentTimeString = String.valueOf(System.currentTimeMillis() / 1000);
        String msg = currentTimeString + Constants.NONCESTR;
        String key = MD5Util.encrypt(MD5Util.encrypt(msg));
        Map<String, String> map = new HashMap<>();
        map.put("type_id", typeId);
        map.put("key", key);
        ApiManager.getInstence().getDailyService().txList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseBody = response.body().string();
                    GraphicalListBean bean = new Gson().fromJson(responseBody, GraphicalListBean.class);
                    // A code other than 1 shows the server's msg. A code of 1 with an empty data
                    // list leaves the current items on screen.
                    if (bean.getCode() == 1) {
                        if (bean.getData().size() > 0) {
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
        // Casts the activity, so a host that does not implement MyListener throws
        // ClassCastException at attach time.
        myListener = (MyListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; from here until the next onCreateView, graphicalRv and
        // graphicalSl are null.
        unbinder.unbind();
    }
}
