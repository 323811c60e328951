/*
 * Shows the profile page: login state, nickname, free count, membership, cache size and entries
 * for settings and documents. The login state comes from the token in the "userData" shared
 * preferences. judgeLogin redraws the screen from that token on each resume and, when a token
 * exists, getUserInfo fills in the server data. Logging out and deleting the account both clear
 * those preferences and then call judgeLogin, so the screen falls back to its logged-out layout.
 * judgeLogin and the request methods read sp, which initView sets.
 */
package com.dalteren.design.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.activity.AboutActivity;
import com.dalteren.design.basics.BaseFragment;
import com.dalteren.design.beans.TipsBean;
import com.dalteren.design.beans.UserBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.utils.AuthorityManagement;
import com.dalteren.design.utils.CacheUtil;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CancellationDialog;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.QuitDialog;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.ShowActivity;
import com.dalteren.mylibrary.activity.VipActivity;
import com.dalteren.mylibrary.networkconfig.Constants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_head)
    ImageView mineHead;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_tips)
    TextView mineTips;
    @BindView(R.id.mine_login)
    RelativeLayout mineLogin;
    @BindView(R.id.mine_cancellation)
    RelativeLayout mineCancellation;
    @BindView(R.id.mine_quit)
    RelativeLayout mineQuit;
    @BindView(R.id.mine_num)
    TextView mineNum;
    @BindView(R.id.mine_vip_time)
    TextView mineVipTime;
    @BindView(R.id.mine_vip_bag)
    RelativeLayout mineVipBag;
    @BindView(R.id.mine_vip_no)
    RelativeLayout mineVipNo;
    @BindView(R.id.mine_vip_yes)
    RelativeLayout mineVipYes;
    @BindView(R.id.mine_cache)
    TextView mineCache;

    /**
     * Opened in initView; every token read and both data clears go through this preferences file.
     */
    private SharedPreferences sp;
    /**
     * Last token read from sp, where null means logged out. getUserInfo and cancellation read the
     * token from sp again instead of using this field.
     */
    private String token;

    @Override
    public int getLayoutResId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        UtilsStyle.statusBarLightMode(getActivity());
        sp = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        try {
            // getTotalCacheSize may throw; the exception is only printed, and the text stays as
            // the layout set it.
            mineCache.setText(CacheUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // judgeLogin runs on each resume, so returning from LoginActivity or another screen
        // redraws with the current token.
        super.onResume();
        //判断是否登录
        judgeLogin();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //不隐藏的时候(重新显示)
        if (!hidden) {
            // Showing a fragment through hide/show does not call onResume, so user data is fetched
            // again here. Only the server fields are refreshed, not the logged-out layout.
            token = sp.getString("token", null);
            if (token != null) {
                getUserInfo();
            }
        }
    }

    //判断是否登录
    public void judgeLogin() {
        // A null token selects the logged-out layout; any non-null string, even an empty one,
        // counts as logged in.
        token = sp.getString("token", null);
        if (token == null) {    //未登录
            mineHead.setBackgroundResource(R.mipmap.no_login_head);
            mineName.setText("立即登录");
            mineTips.setText("点击登录 享受更多精彩");
            mineLogin.setEnabled(true);
            mineCancellation.setVisibility(View.GONE);
            mineQuit.setVisibility(View.GONE);
            //清掉上一个用户的会员信息和免费次数
            mineNum.setText("0");
            mineVipBag.setBackgroundResource(R.mipmap.vip_show_bag);
            mineVipNo.setVisibility(View.VISIBLE);
            mineVipYes.setVisibility(View.GONE);
        } else {    //已登录
            mineHead.setBackgroundResource(R.mipmap.login_head);
            mineTips.setText("Hi,欢迎来到搞定设计");
            // A disabled row does not react to taps, so LoginActivity cannot be opened from here
            // while logged in.
            mineLogin.setEnabled(false);
            mineCancellation.setVisibility(View.VISIBLE);
            mineQuit.setVisibility(View.VISIBLE);
            // The nickname is not set here; it keeps its previous text until getUserInfo returns
            // code 1.
            getUserInfo();
        }
    }

    @OnClick({R.id.mine_login, R.id.mine_into_vip, R.id.mine_into_vip2, R.id.mine_cancellation, R.id.mine_quit, R.id.mine_clear_cache, R.id.mine_power, R.id.mine_about, R.id.mine_agreement, R.id.mine_privacy})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; mine_into_vip and mine_into_vip2 both open
        // VipActivity.
        switch (view.getId()) {
            case R.id.mine_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.mine_into_vip:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.mine_into_vip2:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.mine_cancellation:
                cancellationDialog();
                break;
            case R.id.mine_quit:
                quitDialog();
                break;
            case R.id.mine_clear_cache:
                CacheUtil.clearAllCache(getActivity());
                // The label is set straight to "0K" rather than recomputed with getTotalCacheSize.
                mineCache.setText("0K");
                CustomerToast.showToast(getActivity(), "清理成功");
                break;
            case R.id.mine_power:
                // The brand is lower-cased before comparing, so any casing of the listed names
                // matches. Each matching branch opens a brand-specific permission screen through
                // AuthorityManagement, and any other brand gets the app details settings intent.
                String brand = Build.BRAND;
                if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                    AuthorityManagement.gotoMiuiPermission(getActivity());//小米
                } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                    AuthorityManagement.gotoMeizuPermission(getActivity());
                } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                    AuthorityManagement.gotoHuaweiPermission(getActivity());
                } else {
                    startActivity(AuthorityManagement.getAppDetailSettingIntent());
                }
                break;
            case R.id.mine_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.mine_agreement:
                // ShowActivity receives a title and a url extra; the url constants come from the
                // mylibrary Constants imported above.
                Intent intent1 = new Intent(getActivity(), ShowActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", Constants.USER_AGREEMENT);
                startActivity(intent1);
                break;
            case R.id.mine_privacy:
                Intent intent3 = new Intent(getActivity(), ShowActivity.class);
                intent3.putExtra("title", "隐私政策");
                intent3.putExtra("url", Constants.PRIVACY_POLICY);
                startActivity(intent3);
                break;
        }
    }

    //获取用户信息
    private void getUserInfo() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // Constants here is the mylibrary class, not the design package's Constants used by the
        // list fragments. The hash works the same way: seconds plus NONCESTR, MD5-hashed twice, so
        // 59999 ms gives t = "59".
        String key = MD5Util.encrypt(MD5Util.encrypt(t + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // The token is read fresh from sp and passed as its own argument next to the map.
        ApiManager.getInstence().getDailyService().getUserInfo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    UserBean bean = new Gson().fromJson(string, UserBean.class);
                    if (bean.getCode() == 1) {
                        mineName.setText(bean.getData().getNickname());
                        mineNum.setText(String.valueOf(bean.getData().getFree_num()));
                        // Only types 1 and 2 change the membership views; any other value leaves
                        // them as judgeLogin or an earlier response set them.
                        int isVip = bean.getData().getType();
                        if (isVip == 1) {   //非会员
                            mineVipBag.setBackgroundResource(R.mipmap.vip_show_bag);
                            mineVipNo.setVisibility(View.VISIBLE);
                            mineVipYes.setVisibility(View.GONE);
                        } else if (isVip == 2) {    //已是会员
                            mineVipBag.setBackgroundResource(R.mipmap.vip_show_bag2);
                            mineVipNo.setVisibility(View.GONE);
                            mineVipYes.setVisibility(View.VISIBLE);
                            mineVipTime.setText(bean.getData().getFinish_time());
                        }
                    } else {
                        // A code other than 1 shows the server's msg and leaves the name, count
                        // and membership views untouched.
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure here is only printed and shows no toast, unlike the other
                    // callbacks in this class.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    //退出登录对话框
    protected void quitDialog() {
        final QuitDialog myDialog = new QuitDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not close it; the cancel button's listener dismisses it
        // instead.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //设置dialog的宽度为屏幕宽度的0.8
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is truncated to an int: a display 1080 px wide gives 864.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除sp中的用户数据
                SharedPreferences.Editor e = sp.edit();
                // clear() removes every key in "userData", not just the token. apply() writes to
                // disk in the background but updates the in-memory values at once, so judgeLogin
                // below already reads a null token.
                e.clear();
                e.apply();
                myDialog.dismiss();
                //判断是否登录
                judgeLogin();
            }
        });
    }

    //注销账号(检查提交)
    protected void cancellationDialog() {
        final CancellationDialog myDialog = new CancellationDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //设置dialog的宽度为屏幕宽度的0.8
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        // Confirm starts the deletion request and dismisses the dialog at once; the screen changes
        // only when the server answers with code 1.
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认，向服务器发送信息，注销掉该账号
                cancellation();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the deletion request with the stored token. On code 1 it clears the user data just as
     * logging out does and redraws the screen logged out.
     */
    private void cancellation() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String key = MD5Util.encrypt(MD5Util.encrypt(t + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        ApiManager.getInstence().getDailyService().delUser(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body or unparsable JSON throws here and is shown as a failure.
                    String string = response.body().string();
                    TipsBean bean = new Gson().fromJson(string, TipsBean.class);
                    // Any other code keeps the token and the logged-in view and shows only the
                    // server's msg.
                    if (bean.getCode() == 1) {
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                        //清除sp中的用户数据
                        SharedPreferences.Editor e = sp.edit();
                        e.clear();
                        e.apply();
                        //判断是否登录
                        judgeLogin();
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
                // On a transport failure the stored token and the screen are left as they were.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }
}
