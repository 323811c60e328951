/*
 * Loads membership price plans into a grid with one plan preselected, then turns the chosen plan
 * into a paid order through Alipay. The chain is strictly sequential: the price response fills
 * vipId and price, the confirm click (or the bottom-sheet dialog) calls createOrder, its order id
 * feeds alipay, whose returned order string goes to toAlipay. The payment runs on a worker thread
 * and reports back to mHandler, which shows the result and closes the screen on success. The token
 * saved in the "userData" preferences is sent with every order call, and without it the confirm
 * click opens the login screen instead.
 */
package com.dalteren.mylibrary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.adapter.VipPriceListAdapter;
import com.dalteren.mylibrary.alipay.PayResult;
import com.dalteren.mylibrary.basics.BaseActivity;
import com.dalteren.mylibrary.bean.AlipayBean;
import com.dalteren.mylibrary.bean.MemberPriceBean;
import com.dalteren.mylibrary.bean.OrderBean;
import com.dalteren.mylibrary.networkconfig.ApiManager;
import com.dalteren.mylibrary.networkconfig.Constants;
import com.dalteren.mylibrary.utils.MD5Util;
import com.dalteren.mylibrary.utils.ProgressUtils;
import com.dalteren.mylibrary.view.CustomGridView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags the Message posted from the payment thread; handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1001;

    private RelativeLayout back;
    private LinearLayout confirm;
    private TextView vipSelectPrice;
    private TextView vipSelectDes;
    private CustomGridView vipGv;  //会员价格列表
    private SharedPreferences sp;

    private VipPriceListAdapter adapter;

    /**
     * Id and price of the currently selected plan, written by the price callback and grid clicks
     * and read by createOrder and buyDialog; both stay null until the price list has loaded.
     */
    private String vipId;
    private String price;

    public static Activity vipActivity;

    @Override
    protected int getResourceId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        super.initView();

        vipActivity = this;
        // The stored token is the only login check here: a missing "token" entry counts as logged
        // out.
        sp = getSharedPreferences("userData", MODE_PRIVATE);
        back = findViewById(R.id.vip_back);
        confirm = findViewById(R.id.vip_confirm);
        vipSelectPrice = findViewById(R.id.vip_select_price);
        vipSelectDes = findViewById(R.id.vip_select_des);
        vipGv = findViewById(R.id.vip_gv);

        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        vipPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_back) {  //返回
            finish();
        } else if (id == R.id.vip_confirm) {  //立即开通
            String token = sp.getString("token", null);
            // With no token the order is not queued, so after logging in the user has to tap
            // confirm again.
            if (token == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                createOrder();
            }
        }
    }

    /**
     * 会员价格列表接口
     */
    private void vipPrice() {
        // Whole seconds, e.g. 12345678 ms becomes "12345"; only the derived key is sent, not the
        // timestamp itself.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The key is the MD5 of the MD5 of timestamp plus NONCESTR, so it changes every second.
        String key = MD5Util.encrypt(MD5Util.encrypt(timestamp + Constants.NONCESTR));
        Map<String, String> map = new HashMap<>();
        map.put("pay_type", "1");
        map.put("key", key);
        map.put("version", "1.2.7");
        ApiManager.getInstence().getDailyService().vipPrice(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    // For a non-2xx response Retrofit's body() is null, so this throws; the catch
                    // only prints the trace and the user sees nothing.
                    String s = response.body().string();
                    final MemberPriceBean bean = new Gson().fromJson(s, MemberPriceBean.class);
                    // Code 1 is the only value treated as success; any other code shows the
                    // server's message.
                    if (bean.getCode() == 1) {
                        adapter = new VipPriceListAdapter(VipActivity.this, bean.getData());
                        vipGv.setAdapter(adapter);
                        // The second plan (index 1) is preselected and mirrored into vipId, price
                        // and the labels. With fewer than two plans, get(1) throws into the catch
                        // and the grid keeps its adapter with nothing preselected.
                        adapter.setDefSelect(1);
                        vipId = String.valueOf(bean.getData().get(1).getId());
                        price = bean.getData().get(1).getPrice();
                        vipSelectPrice.setText(price);
                        vipSelectDes.setText(bean.getData().get(1).getDescribe());
                        // The listener closes over this response's bean, so positions always index
                        // the same list the adapter shows.
                        vipGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                adapter.setDefSelect(position);
                                adapter.notifyDataSetChanged();
                                vipId = String.valueOf(bean.getData().get(position).getId());
                                price = bean.getData().get(position).getPrice();
                                vipSelectPrice.setText(price);
                                vipSelectDes.setText(bean.getData().get(position).getDescribe());
                            }
                        });
                    } else {
                        Toast.makeText(VipActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(VipActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 购买确认框
     */
    public void buyDialog() {
        // Bottom-sheet confirmation showing the selected price; its OK button follows the same
        // createOrder path as the confirm button.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);

        View inflate = LayoutInflater.from(this).inflate(R.layout.buy_dialog, null);
        ImageView btnClose = inflate.findViewById(R.id.buy_close);
        TextView thePrice = inflate.findViewById(R.id.buy_price);
        Button btnOK = inflate.findViewById(R.id.buy_confirm);

        // String.valueOf turns a still-null price into the text "null".
        thePrice.setText(String.valueOf(price));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createOrder only queues the request, so the dialog closes at once and the result
                // arrives later in the callback.
                createOrder();
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //设置显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The bottom sheet spans the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, a zero y offset keeps the sheet flush against the bottom edge.
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);  //设置点击外部空白处不消失
        dialog.show();
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // Sends the token and the selected vipId. A successful reply yields the order id that
        // alipay needs for the next request.
        ApiManager.getInstence().getDailyService().createOrder(sp.getString("token", null), vipId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    OrderBean bean = new Gson().fromJson(string, OrderBean.class);
                    if (bean.getCode() == 1) {
                        alipay(bean.getData().getOrder_id());
                    } else {
                        Toast.makeText(VipActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(VipActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void alipay(String theOrder) {
        // The loading dialog opened here is cancelled in both callbacks, before any parsing, so a
        // parse failure cannot leave it showing.
        ProgressUtils.createLoadingDialog(this);
        ApiManager.getInstence().getDailyService().alipay(sp.getString("token", null), theOrder).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    AlipayBean bean = new Gson().fromJson(string, AlipayBean.class);
                    // The response code is not checked here: whatever getData returns is passed on
                    // as the signed order string.
                    toAlipay(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                Toast.makeText(VipActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 唤起支付宝
     */
    private void toAlipay(final String orderInfo) {
        Log.e("orderInfo", orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, which is why this runs on its own
                // thread and not on the main thread.
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map travels in a Message because the toast and finish below must run
                // on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Built during field initialization on the main thread, so the handler is bound to the main
     * looper and its callback can touch the UI.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.e("Pay", "Pay:" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a success closes the screen; on failure it stays open so another
                        // plan or attempt can be made.
                        finish();
                    } else {
                        Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run afterwards, and that method
            // does nothing by default.
            return false;
        }
    });
}
