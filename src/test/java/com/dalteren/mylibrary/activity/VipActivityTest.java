/*
 * Walks VipActivity from its plan grid to an order. It waits for the three plans from the stub
 * server, checks the default selection and a switch to the third plan, and then confirms twice.
 * The first confirm, while logged out, leads to LoginActivity; the second, after TestHost.login,
 * ends in a failed-payment toast with the activity still open.
 */
package com.dalteren.mylibrary.activity;

import android.widget.GridView;
import android.widget.TextView;

import com.dalteren.design.TestHost;
import com.dalteren.mylibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Test
    public void plansThenLoginThenOrderEndsUnpaid() throws Exception {
        TestHost.server();
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        final GridView plans = vip.findViewById(R.id.vip_gv);
        TestHost.waitFor("the plans", new Callable<Boolean>() {
            public Boolean call() {
                return plans.getAdapter() != null;
            }
        });
        assertEquals(3, plans.getAdapter().getCount());
        TextView price = vip.findViewById(R.id.vip_select_price);
        TextView des = vip.findViewById(R.id.vip_select_des);
        // The default shown is "68.00" with "季度会员", and clicking position 2 changes it to "198.00"
        // with "年度会员".
        assertEquals("68.00", price.getText().toString());
        assertEquals("季度会员", des.getText().toString());
        // performItemClick needs a view, so one is built from the adapter for position 2, and the
        // id passed is also 2.
        plans.performItemClick(plans.getAdapter().getView(2, null, plans), 2, 2);
        assertEquals("198.00", price.getText().toString());
        assertEquals("年度会员", des.getText().toString());

        // 未登录: 去登录
        vip.findViewById(R.id.vip_confirm).performClick();
        TestHost.next(vip, LoginActivity.class);
        // Login happens outside the VIP screen, which keeps its chosen plan, so the second confirm
        // goes on to ordering.
        TestHost.login();

        vip.findViewById(R.id.vip_confirm).performClick();
        TestHost.waitFor("the payment answer", new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(TestHost.toast());
            }
        });
        assertFalse(vip.isFinishing());
    }
}
