/*
 * Base for activities. onCreate sets the layout from getResourceId(), starts ImmersionBar for the
 * status bar, binds ButterKnife views, then runs the initView, initData and initListener hooks in
 * that order. After the hooks it checks for an attached debugger. Subclasses supply the layout id
 * and override the empty hooks as needed, and onDestroy releases the ImmersionBar instance.
 */
package com.dalteren.design.basics;

import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());

        //状态栏相关
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        // Binding has to follow setContentView so the annotated views exist, and precede the hooks
        // that use them.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

        //调试检测
        isTranslate();

    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected abstract int getResourceId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * If a debugger is attached when the activity is created, the process kills itself at once;
     * otherwise nothing happens.
     */
    protected void isTranslate() {
        //是否连接了调试器
        boolean isDebug = Debug.isDebuggerConnected();
        if (isDebug) {
            // 结束掉自己的进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


}
