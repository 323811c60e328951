/*
 * Shows the installed version name and a contact value fetched from the server, and lets the user
 * check for updates on demand. The contact request carries a key built from the current Unix
 * second and Constants.NONCESTR, passed through MD5Util.encrypt twice. The update check sends the
 * same request as MainActivity but reports every outcome to the user. A long press on the contact
 * text offers one menu item that copies it to the clipboard.
 */
package com.dalteren.design.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.AboutBean;
import com.dalteren.design.beans.VersionBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.APKVersionCodeUtils;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.UpdateUtil;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CustomerToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.about_mailbox)
    TextView aboutMailbox;

    @Override
    protected int getResourceId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        aboutVersion.setText(APKVersionCodeUtils.getVerName(this));
        about();
    }

    /**
     * Both buttons share one handler, which dispatches on the view id.
     */
    @OnClick({R.id.about_back, R.id.about_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.about_update:
                getVersion();
                break;
        }
    }

    private void about() {
        // Whole seconds since the epoch, so 1700000000123 ms becomes "1700000000"; the key changes
        // every second and is built at call time.
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String nonceStr = str + Constants.NONCESTR;
        String lastNonce = MD5Util.encrypt(nonceStr);
        // The key sent is encrypt(encrypt(seconds + NONCESTR)); both passes and their order are
        // part of the value.
        String latest = MD5Util.encrypt(lastNonce);
        Map<String, String> map = new HashMap<>();
        map.put("key", latest);
        ApiManager.getInstence().getDailyService().about(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    AboutBean aboutBean = new Gson().fromJson(string, AboutBean.class);
                    if (aboutBean.getCode() == 1) {
                        // It is final so the listener below can capture it; a later copy uses the
                        // value from this response.
                        final String thePhone = aboutBean.getData().getPhone();
                        aboutMailbox.setText(thePhone);
                        // The long-press handler is set only after a successful response, so
                        // before that, or after a failure, a long press opens no menu.
                        aboutMailbox.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                                builder.setItems(new String[]{getResources().getString(R.string.contact_us_copy)}, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                cmb.setText(thePhone);
                                                Toast.makeText(AboutActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                );
                                builder.show();
                                // Returning true consumes the long press, so no click follows it.
                                return true;
                            }
                        });
                    } else {
                        CustomerToast.showToast(AboutActivity.this, aboutBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(AboutActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Sends the same request as MainActivity's startup check. Here a success with is_update other
     * than 1 tells the user the app is current, and a parse error also shows the no-response
     * toast.
     */
    private void getVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("appname", "搞定设计");
        map.put("type", "1");
        map.put("ver_nod", APKVersionCodeUtils.getVerName(this));
        ApiManager.getInstence().getDailyService().getVersion(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    VersionBean versionBean = new Gson().fromJson(string, VersionBean.class);
                    if (versionBean.getCode() == 1) {
                        if (versionBean.getData().getIs_update() == 1) {
                            // The last argument is true here and false in MainActivity's startup
                            // check.
                            new UpdateUtil(AboutActivity.this, versionBean.getData().getUrl(), versionBean.getData().getVer_no(), true);
                        }else {
                            Toast.makeText(AboutActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AboutActivity.this, versionBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AboutActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(AboutActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
