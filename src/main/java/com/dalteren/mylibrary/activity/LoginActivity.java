/*
 * Runs a phone-number login screen. Tapping the code button checks the number, requests an SMS
 * code and starts a 60-second countdown that locks the button. Confirming requires both fields to
 * be filled and the agreement box to be ticked, then posts the number, code and a time-derived
 * key. On success it stores the returned token in the "userData" preferences and closes. Two links
 * open the user agreement and privacy policy in ShowActivity. A WeChat button sends an
 * authorization request through the WeChat SDK, and registerToWX must run before that.
 */
package com.dalteren.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.basics.BaseActivity;
import com.dalteren.mylibrary.bean.LoginBean;
import com.dalteren.mylibrary.networkconfig.ApiManager;
import com.dalteren.mylibrary.networkconfig.Constants;
import com.dalteren.mylibrary.utils.MD5Util;
import com.dalteren.mylibrary.utils.StringUtils;
import com.dalteren.mylibrary.utils.UtilsStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginPhone;
    private EditText loginCode;
    private Button loginGetcode;
    private CheckBox loginCheck;
    private TextView loginTv1;
    private TextView loginTv2;
    private Button confirm;
    private RelativeLayout quit;
    private ImageView wx;
    /**
     * Created and registered in registerToWX during initView; the WeChat click handler calls it,
     * so it is only usable after initView.
     */
    public static IWXAPI mWxApi;
    /**
     * Static handle to the live instance, assigned in initView and cleared when it is destroyed.
     */
    public static Activity loginActivity;


    @Override
    protected int getResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();

        UtilsStyle.statusBarLightMode(this);
        loginActivity = this;
        // Registration happens before any click listener is attached, so the WeChat button never
        // sees a null mWxApi.
        registerToWX();
        loginPhone = findViewById(R.id.login_phone);
        loginCode = findViewById(R.id.login_code);
        loginGetcode = findViewById(R.id.login_getcode);
        loginCheck = findViewById(R.id.login_check);
        loginTv1 = findViewById(R.id.login_tv1);
        loginTv2 = findViewById(R.id.login_tv2);
        confirm = findViewById(R.id.login_confirm);
        quit = findViewById(R.id.login_quit);
        wx = findViewById(R.id.login_wx);

        confirm.setOnClickListener(this);
        quit.setOnClickListener(this);
        loginGetcode.setOnClickListener(this);
        loginTv1.setOnClickListener(this);
        loginTv2.setOnClickListener(this);
        wx.setOnClickListener(this);

        // Sets the underline flag on both link texts.
        loginTv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * 注册微信
     */
    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_quit) {
            finish();

        } else if (id == R.id.login_getcode) {
            // A new timer is built on every tap but started only after the number passes
            // validation.
            MyCountDownTimer mc = new MyCountDownTimer(60000, 1000);
            String thePhone = loginPhone.getText().toString().trim();
            // An empty field and a wrongly formatted number get different messages.
            if (thePhone.length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else {
                if (isPhone(thePhone)) {
                    sendSms();
                    // The countdown starts as soon as the request is queued and does not wait for
                    // the SMS reply.
                    mc.start();
                } else {
                    Toast.makeText(LoginActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.login_confirm) {
            // judge runs first, so missing fields are reported before the agreement box is
            // checked.
            if (judge()) {
                if (loginCheck.isChecked()) {
                    login();
                } else {
                    Toast.makeText(LoginActivity.this, "请点击同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.login_tv1) {
            Intent i1 = new Intent(this, ShowActivity.class);
            i1.putExtra("title", "用户协议");
            i1.putExtra("url", Constants.USER_AGREEMENT);
            startActivity(i1);
        } else if (id == R.id.login_tv2) {
            Intent i1 = new Intent(this, ShowActivity.class);
            i1.putExtra("title", "隐私政策");
            i1.putExtra("url", Constants.PRIVACY_POLICY);
            startActivity(i1);

        } else if (id == R.id.login_wx) {
            // WeChat login needs the same agreement tick as phone login.
            if (loginCheck.isChecked()) {
                if (!mWxApi.isWXAppInstalled()) {
                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // The WeChat app answers this request elsewhere; this screen only sends it.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    mWxApi.sendReq(req);
                }
            } else {
                Toast.makeText(LoginActivity.this, "请点击同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 登录
     */
    private void login() {
        // Converts to whole seconds, e.g. getTime() of 5,250 ms gives "5".
        String timestamp = String.valueOf((new Date()).getTime() / 1000);
        // The key is MD5(MD5(seconds + NONCESTR)). Only the key is sent and the timestamp is not,
        // so it changes every second.
        String md5 = MD5Util.encrypt(timestamp + Constants.NONCESTR);
        String key = MD5Util.encrypt(md5);

        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", loginPhone.getText().toString().trim());
        map.put("captcha", loginCode.getText().toString().trim());
        map.put("key", key);

        // The request runs asynchronously, and its callbacks touch this activity's views and
        // Toasts.
        ApiManager.getInstence().getDailyService().login(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception here, including a body that does not parse, is caught, printed
                    // and shown as a failure.
                    String res = response.body().string();
                    LoginBean loginBean = new Gson().fromJson(res, LoginBean.class);
                    // A code of 1 means success; any other code shows the server's message.
                    if (loginBean.getCode() == 1) {
                        SharedPreferences sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Writes "token" in the "userData" preferences, the same key
                        // MyLogoActivity reads for its requests.
                        editor.putString("token", loginBean.getData().getUserinfo().getToken());
                        // commit writes synchronously, so the token is stored before finish closes
                        // the screen.
                        editor.commit();

                        // Hides the keyboard while the window still exists, before finish.
                        hideInput();

                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void sendSms() {
        String timestamp = String.valueOf((new Date()).getTime() / 1000);
        String md5 = MD5Util.encrypt(timestamp + Constants.NONCESTR);
        String key = MD5Util.encrypt(md5);

        // The purpose argument is "mobilelogin". A successful response is ignored; only a
        // transport failure shows a message.
        ApiManager.getInstence().getDailyService().sendSms(loginPhone.getText().toString().trim(), "mobilelogin", key).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Drives the code button during the cooldown. Each tick keeps it unclickable and greyed and
     * shows the seconds left. onFinish restores its text, color, background and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            loginGetcode.setClickable(false);
            // Integer division truncates, e.g. 42,700 ms left shows "已发送42S".
            loginGetcode.setText("已发送" + millisUntilFinished / 1000 + "S");
            loginGetcode.setTextColor(Color.parseColor("#FF999999"));
            loginGetcode.setBackgroundResource(R.drawable.button_shape6);
        }

        @Override
        public void onFinish() {
            loginGetcode.setText("获取验证码");
            loginGetcode.setClickable(true);
            loginGetcode.setTextColor(Color.parseColor("#FFFB9224"));
            loginGetcode.setBackgroundResource(R.drawable.button_shape5);
        }
    }

    /**
     * 匹配手机号
     */
    public boolean isPhone(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // matches() tests the whole string: a 1 followed by exactly ten digits. "10000000000"
        // passes, while ten digits or a leading "+" fail.
        p = Pattern.compile("1[0-9]{10}"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * 判空
     */
    private boolean judge() {
        // Checks the phone field first and then the code field, and shows a message only for the
        // first empty one. The phone format is not rechecked here.
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(loginPhone)) {
            Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(loginCode)) {
            Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 操作完成后的收起软键盘
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, so the null check skips
        // hiding in that case.
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only while it still points to this instance, so a newer
        // LoginActivity is not unset.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }
}
