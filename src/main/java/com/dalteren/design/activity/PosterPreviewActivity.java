/*
 * Shows one image, held by the application as a temporary bitmap, and lets the user save it
 * depending on the account type the server reports. initView must run first, because it loads the
 * bitmap, the isVip flag from the launching intent and the userData preferences that the download
 * path reads. When the flag is set, a download saves at once. Otherwise getUserInfo asks the
 * server for the account, then saves, saves and calls numReduce, or opens TipsDialog to offer
 * VipActivity.
 */
package com.dalteren.design.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.UserBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.utils.DonwloadSaveImg;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.TipsDialog;
import com.dalteren.mylibrary.activity.VipActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosterPreviewActivity extends BaseActivity {

    @BindView(R.id.poster_preview_iv)
    ImageView posterPreviewIv;
    /**
     * Image both shown and saved; it is taken once from TheApplication in initView, so every
     * download in this screen saves that same bitmap.
     */
    private Bitmap theBitmap;
    /**
     * Set from the launching intent's isVip extra and false when the extra is absent, which sends
     * every download through the server check in getUserInfo.
     */
    private boolean isVip = false;
    /**
     * The userData preferences, read for the token on each request; assigned in initView, which
     * has to run before any click reaches getUserInfo or numReduce.
     */
    private SharedPreferences sp;

    @Override
    protected int getResourceId() {
        return R.layout.activity_poster_preview;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(PosterPreviewActivity.this);
        sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
        theBitmap = TheApplication.getInstance().getTempBitmap();
        Intent intent = getIntent();
        if (intent != null) {
            isVip = intent.getBooleanExtra("isVip", false);
        }
        posterPreviewIv.setImageBitmap(theBitmap);
    }

    @OnClick({R.id.poster_preview_back, R.id.poster_preview_home, R.id.poster_preview_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.poster_preview_back:
                finish();
                break;
            case R.id.poster_preview_home:
                // Closes the activity held in HandleActivity's static field before this one, so
                // both screens leave together; that field must be non-null when home is tapped.
                HandleActivity.handleActivity.finish();
                finish();
                break;
            case R.id.poster_preview_download:
                // A true extra skips the server round trip entirely; the trailing 1 is passed to
                // DonwloadSaveImg unchanged.
                if (isVip == true) {
                    DonwloadSaveImg.donwloadImg(this, theBitmap, 1);

                } else {
                    getUserInfo();
                }
                break;
            default:
                break;
        }
    }

    private void getUserInfo() {
        final Map<String, String> map = new HashMap<>();
        // The token is null when none is stored, and the map is sent empty. On Android, Retrofit
        // delivers these callbacks on the main thread, so the save and the dialog can start from
        // them.
        ApiManager.getInstence().getDailyService().getUserInfo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception from reading or parsing the body, or from missing data, is
                    // caught below and only printed, so the user gets no message in that case.
                    String str = response.body().string();
                    UserBean userBean = new Gson().fromJson(str, UserBean.class);
                    if (userBean.getCode() == 1) {//获取信息成功
                        // Type 1 saves only while the server's free count is above zero, type 2
                        // always saves, and any other type does nothing.
                        int isVip = userBean.getData().getType();
                        if (isVip == 1) {
                            if (userBean.getData().getFree_num() > 0) { //vip免费次数大于0,下载并将免费次数减一
                                // The save starts before the decrement is requested, and numReduce
                                // does not wait on it; for example, free_num 1 saves now and
                                // leaves the server to record 0.
                                DonwloadSaveImg.donwloadImg(PosterPreviewActivity.this, theBitmap, 1);
                                numReduce();
                            } else {//vip免费次数为0，提示续费
                                TipsDialog();

                            }
                        } else if (isVip == 2) {
                            DonwloadSaveImg.donwloadImg(PosterPreviewActivity.this, theBitmap, 1);
                        }
                    } else {
                        // A code other than 1 shows the server's own message text.
                        CustomerToast.showToast(PosterPreviewActivity.this, userBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(PosterPreviewActivity.this, "服务器无响应");
            }
        });
    }

    //通知服务器将免费次数减一
    private void numReduce() {
        Map<String, String> map = new HashMap<>();
        // The success body is ignored; only a transport failure is reported, and by then the save
        // that led here has already started.
        ApiManager.getInstence().getDailyService().numReduce(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(PosterPreviewActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //弹窗
    protected void TipsDialog() {
        final TipsDialog myDialog = new TipsDialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        // A transparent background, so only the dialog's own layout shows.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        // Touches outside the dialog do not close it, so it ends through its cancel or confirm
        // buttons.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The cast truncates: a 1080-pixel-wide display gives a dialog width of 756.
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
                // VipActivity opens on top, so this preview stays on the back stack beneath it;
                // the dialog is closed afterwards.
                startActivity(new Intent(PosterPreviewActivity.this, VipActivity.class));
                myDialog.dismiss();
            }
        });
    }
}
