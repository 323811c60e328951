/*
 * Splash screen that lets the user into MainActivity only once an agreement flag is stored in the
 * userData preferences. Without the flag it calls HookUtils.hookMacAddress for the application and
 * activity contexts and shows the agreement dialog. With any stored value it waits 1.5 s and opens
 * MainActivity. Agreeing stores the flag, calls HookUtils.closeHookMacAddress and starts the same
 * timer. Declining shows TipsDialog3, which either closes this screen or reopens the agreement
 * dialog, so the user loops until they agree or leave.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.HookUtils;
import com.dalteren.design.views.TipsDialog3;
import com.dalteren.design.views.UsersKnowDialog;

public class WelcomeActivity extends BaseActivity {

    private SharedPreferences sp;

    @Override
    protected int getResourceId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        super.initView();

        sp = getSharedPreferences("userData", MODE_PRIVATE);

        // Any non-null value counts as agreed; only the confirm button below writes it.
        String agreement = sp.getString("agreement", null);//是否同意过协议

        if (agreement == null) {
            //判断是否第一次使用
            HookUtils.hookMacAddress("TAG-Application", getApplicationContext());
            HookUtils.hookMacAddress("TAG-Activity", this);

            showDialog();

        } else {
            //1500毫秒  1秒
            new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }.start();
        }
    }

    protected void showDialog() {
        final UsersKnowDialog myDialog = new UsersKnowDialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        // On a 1080-pixel-wide display this gives 864.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8，根据实际情况调整
        myDialog.getWindow().setAttributes(p);     //设置生效

        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog3();
                myDialog.dismiss();
            }
        });

        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sp.edit();//获取编辑器
                editor.putString("agreement", "yes");
                // commit writes synchronously, so the flag is stored before the timer starts.
                editor.commit();//提交修改

                //打开硬件信息
                HookUtils.closeHookMacAddress();

                //1500毫秒  1秒
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }.start();

                myDialog.dismiss();
            }
        });
    }


    /**
     * Shown after declining. Its cancel button finishes this activity, and its confirm button
     * reopens the agreement dialog through showDialog.
     */
    protected void tipsDialog3() {
        final TipsDialog3 myDialog = new TipsDialog3(this);
        myDialog.show();
        Window window = myDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8，根据实际情况调整
        myDialog.getWindow().setAttributes(p);     //设置生效

        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                myDialog.dismiss();
            }
        });

        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                myDialog.dismiss();
            }
        });

    }
}
