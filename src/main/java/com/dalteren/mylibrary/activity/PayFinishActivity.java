/*
 * Shows a payment-finished screen. Back closes only this screen, while the finish button also
 * closes the activity held in VipActivity.vipActivity, so the user returns past both.
 */
package com.dalteren.mylibrary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.basics.BaseActivity;

public class PayFinishActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private Button finish;

    @Override
    protected int getResourceId() {
        return R.layout.activity_pay_finish;
    }

    @Override
    protected void initView() {
        super.initView();
        back = findViewById(R.id.pay_finish_back);
        finish = findViewById(R.id.pay_finish);
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_finish_back) {
            finish();
        } else if (id == R.id.pay_finish) {
            // Relies on VipActivity.vipActivity holding an instance when this button is pressed.
            VipActivity.vipActivity.finish();
            finish();
        }
    }
}
