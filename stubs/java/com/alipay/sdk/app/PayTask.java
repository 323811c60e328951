// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves.
// No payment service is reachable here: every order comes back unpaid, as if the user had
// cancelled in the payment UI. It never answers "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Blocking call, made on a worker thread. Keys as the SDK answers them: resultStatus, memo, result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");     // 用户中途取消
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "订单信息为空" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
