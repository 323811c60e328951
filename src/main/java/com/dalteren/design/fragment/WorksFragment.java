/*
 * Shows the signed-in user's finished works in a two-column staggered grid that loads from the
 * server one page at a time. Each item offers edit, copy, share, download and delete actions.
 * onResume and onHiddenChanged look for a token in the "userData" preferences; if one is found,
 * initMyLogo resets the page counter, list and adapter and fetches page 1, otherwise they may open
 * the login screen. The list mDatas is shared by the adapter and every response callback, so
 * appends, clears and removals show up after notifyDataSetChanged. Requests that change or list
 * data send a key derived from the current time.
 */
package com.dalteren.design.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.design.R;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.design.adapter.MyWorksAdapter;
import com.dalteren.design.basics.BaseFragment;
import com.dalteren.design.beans.CopyLogoBean;
import com.dalteren.design.beans.MyWorksBean;
import com.dalteren.design.beans.TipsBean;
import com.dalteren.design.beans.UserBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.DonwloadSaveImg2;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.DeleteDialog;
import com.dalteren.design.views.TipsDialog;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.VipActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe:成品
 */

public class WorksFragment extends BaseFragment {

    @BindView(R.id.works_rv)
    RecyclerView worksRv;
    @BindView(R.id.works_sl)
    SmartRefreshLayout worksSl;
    @BindView(R.id.works_no_data)
    LinearLayout worksNoData;
    /**
     * Rebuilt on each initMyLogo call around the fresh mDatas list, so it shows the same list the
     * callbacks change.
     */
    private MyWorksAdapter adapter;
    /**
     * Items of all loaded pages, in order. The adapter holds this list, and every click handler
     * indexes it by adapter position.
     */
    private List<MyWorksBean.DataBean.ListBean> mDatas;
    /**
     * Page number sent with the next list request, starting at 1. initMyLogo and copyLogo reset it
     * to 1, load-more raises it, and a failed request lowers it again.
     */
    private int pages = 1;
    /**
     * Holds the "token" entry that isLogin reads and that is sent as the first argument of each
     * request; it is assigned in initView.
     */
    private SharedPreferences sp;
    /**
     * True until the first onResume finishes, so onResume opens the login screen on its own at
     * most once.
     */
    private boolean isFirstVisible = true;

    @Override
    public int getLayoutResId() {
        return R.layout.works_fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        sp = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume while signed in, dropping any later pages loaded
        // before.
        if (isLogin()) {
            initMyLogo();
        } else {
            // Only the first resume opens the login screen. Coming back from it while still signed
            // out leaves the fragment empty and does not reopen login.
            if (isFirstVisible) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        // Cleared on both paths, so later resumes never open login from here.
        isFirstVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this opens the login screen every time the fragment becomes visible
        // while signed out.
        if (!hidden) {
            if (isLogin()) {
                initMyLogo();
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    /*
     * 判断是否登录
     *
     * */
    public boolean isLogin() {
        // A missing token counts as signed out. Any stored value counts as signed in; its content
        // is not checked.
        String token = sp.getString("token", null);
        if (token == null) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * 成品列表
     */
    public void initMyLogo() {
        // Starts over with page 1 and a new empty list, which the new adapter below wraps.
        pages = 1;
        mDatas = new ArrayList<>();
        // Header and footer are set again on each call, replacing the previous ones.
        worksSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        worksSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        //刷新监听
        worksSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only closes the header after 800 ms. It sends no request and
                // leaves the list as it is.
                refreshlayout.finishRefresh(800);
            }
        });
        //加载监听
        worksSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request is sent. It is rolled back when the
                // request fails, but not when it returns nothing.
                pages++;
                myLogo();
                // The footer closes after a fixed 2000 ms whatever the request's outcome, because
                // the callback never touches it.
                refreshlayout.finishLoadmore(2000);
            }
        });
        //创建一个瀑布流集合类 第一个参数是显示列数，第二个参数是显示方向
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //不阻止空隙的发生
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //将布局集合类绑定到RecyclerView
        worksRv.setLayoutManager(manager);
        // The adapter is given this mDatas instance, which myLogo's callback appends to, so
        // notifyDataSetChanged shows the appended items.
        adapter = new MyWorksAdapter(getActivity(), mDatas);
        //关闭条目变化动画
        ((DefaultItemAnimator) worksRv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) worksRv.getItemAnimator()).setSupportsChangeAnimations(false);
        worksRv.getItemAnimator().setChangeDuration(0);
        worksRv.setAdapter(adapter);
        // Fetches page 1 only after the adapter is attached, so the response has a list and
        // adapter to fill.
        myLogo();
        //工具弹窗
        adapter.setOnClickListener(new MyWorksAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Opens the action sheet for this item. The position is kept and later used to
                // index mDatas when an action is picked.
                operationDialog(position);
            }
        });
        //条目点击事件
        adapter.setOnItemClickListener(new MyWorksAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Opens the editor with the item's type and id as strings and a "theLable" of "0".
                // The sheet's edit action sends the same extras.
                Intent intent = new Intent(getActivity(), HandleActivity.class);
                intent.putExtra("theLable", "0");
                intent.putExtra("theType", String.valueOf(mDatas.get(position).getType()));
                intent.putExtra("theId", String.valueOf(mDatas.get(position).getId()));
                startActivity(intent);
            }
        });
        //设置Recyclerview滑动事件，先去掉上次加的
        worksRv.clearOnScrollListeners();
        // Without the clear above, each initMyLogo call would add one more listener to the same
        // RecyclerView.
        worksRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动时重新分配各列条目
                manager.invalidateSpanAssignments();
            }
        });

    }

    /**
     * Requests the page held in pages and appends it to mDatas. The key is the time in whole
     * seconds joined with Constants.NONCESTR and passed twice through MD5Util.encrypt. For
     * example, currentTimeMillis 1234567 gives timestamp "1234", because integer division drops
     * the milliseconds.
     */
    private void myLogo() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String string = timestamp + Constants.NONCESTR;
        String key = MD5Util.encrypt(MD5Util.encrypt(string));
        Map<String, String> map = new HashMap<>();
        // Sends whatever pages holds now, which is why load-more raises it before calling.
        map.put("page", String.valueOf(pages));
        map.put("key", key);
        // The token is read again for each request and passed as it stands, even when it is null.
        ApiManager.getInstence().getDailyService().myLogo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body or JSON that fails to parse throws here or below, and the
                    // catch reports it as no server response.
                    String string = response.body().string();
                    Log.e("tag222____", string);
                    MyWorksBean myWorksBean = new Gson().fromJson(string, MyWorksBean.class);
                    if (myWorksBean.getCode() == 1) {
                        // An empty page shows the no-data view only when it is page 1. An empty
                        // later page changes nothing, and pages keeps its raised value.
                        if (myWorksBean.getData().getList().size() == 0) {
                            if (pages == 1) {
                                worksNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            worksNoData.setVisibility(View.GONE);
                            // Appends rather than replaces, since earlier pages are already in the
                            // list. Page 1 is always requested into a list that initMyLogo created
                            // new or copyLogo cleared.
                            mDatas.addAll(myWorksBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A code other than 1 shows the server's message and leaves the list and
                        // page number unchanged.
                        CustomerToast.showToast(getActivity(), myWorksBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(getActivity(), "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows a toast and steps a load-more's page back, so the next
                // load-more asks for the same page again.
                if (pages > 1) {
                    // For example, pages 3 after a load-more drops back to 2, while a failed
                    // page-1 request stays at 1.
                    pages--;
                }
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    /**
     * 工具弹窗
     *
     * @param position
     */
    public void operationDialog(int position) {
        // Builds a full-width sheet at the bottom of the screen. Each button dismisses it after
        // its own action.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle2);
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.works_tools_dialog, null);
        TextView tools_edit = dialog_view.findViewById(R.id.mine_tools_edit);
        TextView tools_copy = dialog_view.findViewById(R.id.mine_tools_copy);
        TextView tools_share = dialog_view.findViewById(R.id.mine_tools_share);
        TextView tools_download = dialog_view.findViewById(R.id.mine_tools_download);
        TextView tools_delete = dialog_view.findViewById(R.id.mine_tools_delete);
        TextView tools_cancel = dialog_view.findViewById(R.id.mine_tools_cancel);
        tools_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HandleActivity.class);
                intent.putExtra("theLable", "0");
                intent.putExtra("theType", String.valueOf(mDatas.get(position).getType()));
                intent.putExtra("theId", String.valueOf(mDatas.get(position).getId()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tools_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies by the item's server id. The list is reloaded only if the server answers
                // with code 1.
                String logoId = String.valueOf(mDatas.get(position).getId());
                copyLogo(logoId);
                dialog.dismiss();
            }
        });
        tools_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share does nothing but close the sheet.
                dialog.dismiss();
            }
        });
        tools_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with is_vip 0 downloads straight away. Any other value first asks the
                // server about the user in getUserInfo.
                int isVip = mDatas.get(position).getIs_vip();
                if (isVip == 0) {
                    /// 下载图片
                    DonwloadSaveImg2.donwloadImg(getActivity(), String.valueOf(mDatas.get(position).getImage()));
                } else {
                    getUserInfo(position);
                }
                dialog.dismiss();
            }
        });
        tools_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation in a separate dialog, and this sheet closes at
                // once.
                deleteDialog(position);
                dialog.dismiss();
            }
        });
        tools_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with y 0 and a MATCH_PARENT width makes the dialog span the bottom edge
        // of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  /*获取对话框当前的参数值*/
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 下载权限
     */
    private void getUserInfo(int position) {
        // Decides whether an item with a nonzero is_vip may be downloaded, based on the user's
        // type. Type 1 downloads only while free_num is above 0 and then reports the use. Type 2
        // downloads freely. Any other type does nothing at all.
        Map<String, String> map = new HashMap<>();
        ApiManager.getInstence().getDailyService().getUserInfo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    UserBean userBean = new Gson().fromJson(string, UserBean.class);
                    if (userBean.getCode() == 1) {
                        int isVip = userBean.getData().getType();
                        if (isVip == 1) {
                            int freeNum = userBean.getData().getFree_num();
                            // For example, free_num 3 downloads and calls numReduce, while
                            // free_num 0 shows the membership prompt instead.
                            if (freeNum > 0) {
                                /// 下载图片
                                DonwloadSaveImg2.donwloadImg(getActivity(), String.valueOf(mDatas.get(position).getImage()));
                                // Only the server is told about the used free download; free_num
                                // is read fresh from the server on the next attempt.
                                numReduce();
                            } else {
                                TipsDialog();
                            }
                        } else if (isVip == 2) {
                            /// 下载图片
                            DonwloadSaveImg2.donwloadImg(getActivity(), String.valueOf(mDatas.get(position).getImage()));
                        }
                    } else {
                        CustomerToast.showToast(getActivity(), userBean.getMsg());
                    }
                } catch (Exception e) {
                    // Read or parse errors are only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the sheet closed without downloading.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    /**
     * logo复制
     *
     * @param logoId
     */
    private void copyLogo(String logoId) {
        // Uses the same time-based key as myLogo, sent with the id of the logo to copy.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String string = timestamp + Constants.NONCESTR;
        String key = MD5Util.encrypt(MD5Util.encrypt(string));
        Map<String, String> map = new HashMap<>();
        map.put("logo_id", logoId);
        map.put("key", key);
        ApiManager.getInstence().getDailyService().copyLogo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    CopyLogoBean copyLogoBean = new Gson().fromJson(string, CopyLogoBean.class);
                    if (copyLogoBean.getCode() == 1) {
                        CustomerToast.showToast(getActivity(), copyLogoBean.getMsg());
                        // After a successful copy the list is emptied and fetched again from page 1.
                        mDatas.clear();
                        pages = 1;
                        // The response to this page-1 request shows or hides the no-data view
                        // again.
                        myLogo();

                    } else {
                        CustomerToast.showToast(getActivity(), copyLogoBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the list is left as it was.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    /**
     * 删除确认弹窗
     *
     * @param position
     */
    protected void deleteDialog(final int position) {
        // Shows a confirm dialog 80% of the screen wide with a transparent window background; on a
        // 1080-pixel-wide screen that is 864 pixels. Tapping outside does not close it.
        final DeleteDialog myDialog = new DeleteDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //设置弹窗大小
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        //宽高可设置具体大小
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);     //设置生效
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id at the position captured when the action sheet was opened.
                String logoId = String.valueOf(mDatas.get(position).getId());
                delLogo(position, logoId);
                myDialog.dismiss();
            }
        });

    }


    /**
     * 删除
     *
     * @param position
     * @param logoId
     */
    private void delLogo(int position, String logoId) {
        // Uses the same time-based key as myLogo, plus the id of the logo to delete.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String string = timestamp + Constants.NONCESTR;
        String key = MD5Util.encrypt(MD5Util.encrypt(string));
        Map<String, String> map = new HashMap<>();
        map.put("logo_id", logoId);
        map.put("key", key);
        ApiManager.getInstence().getDailyService().delLogo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    TipsBean tipsBean = new Gson().fromJson(string, TipsBean.class);
                    if (tipsBean.getCode() == 1) {
                        CustomerToast.showToast(getActivity(), tipsBean.getMsg());
                        // Removes the item at the same position the dialog was opened for, then
                        // shows the no-data view if it was the last item.
                        mDatas.remove(position);
                        adapter.notifyDataSetChanged();
                        if (mDatas.size() == 0) {
                            worksNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CustomerToast.showToast(getActivity(), tipsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure nothing is removed from the list.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }


    /**
     * 开通会员确认弹窗
     */
    protected void TipsDialog() {
        // Membership prompt 70% of the screen wide (756 pixels on a 1080-pixel screen) that cannot
        // be closed by tapping outside; confirm opens VipActivity.
        final TipsDialog myDialog = new TipsDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //设置弹窗大小
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        //宽高可设置具体大小
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        myDialog.getWindow().setAttributes(p);     //设置生效
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipActivity.class));
                myDialog.dismiss();
            }
        });
    }

    /**
     * 免费下载减少
     */
    private void numReduce() {
        // Tells the server one free download was used. The reply is ignored, and only a network
        // failure is shown, as a plain Toast rather than through CustomerToast.
        Map<String, String> map = new HashMap<>();
        ApiManager.getInstence().getDailyService().numReduce(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getActivity(), "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
