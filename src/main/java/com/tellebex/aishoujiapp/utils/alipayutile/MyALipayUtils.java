/*
 * Runs an Alipay app payment off the main thread and turns the SDK's result map into a toast and
 * the pay-result screen. toALiPay starts a worker thread that blocks in PayTask.payV2 and then
 * posts the map to a main-looper Handler. That Handler calls onPayResult, which maps resultStatus
 * to a paytag extra. The constructor is private, so instances come from ALiPayBuilder.build.
 */
package com.tellebex.aishoujiapp.utils.alipayutile;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;

import java.util.Map;

/**
 * 支付宝 App 支付：用服务器签好的订单串（orderInfo）调起支付宝 SDK 的 PayTask。
 * payV2 会阻塞直到支付结束，所以在子线程执行；结果回到主线程后和微信支付一样打开支付结果页：
 * resultStatus 9000 → paytag 1（成功），6001 → paytag 3（用户取消），其余 → paytag 2（失败）。
 * 支付是否真正完成以服务器为准，这里只展示 SDK 返回的结果。
 */
public class MyALipayUtils {

    private static final String TAG = "MyALipayUtils";
    private static final int SDK_PAY_FLAG = 1;

    private MyALipayUtils() {
    }

    public void toALiPay(final Activity activity, final String orderInfo) {
        // Bound to the main looper so that onPayResult can show toasts and start an activity,
        // whichever thread called toALiPay.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SDK_PAY_FLAG) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    onPayResult(activity, result);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i(TAG, String.valueOf(result));
                // Message.obtain takes a message from the shared pool. SDK_PAY_FLAG is the what
                // value the handler checks before casting obj back to the result map.
                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void onPayResult(Activity activity, Map<String, String> result) {
        // A null map is treated like an unknown status and falls through to paytag 2 instead of
        // throwing. A status such as "4000" also ends in paytag 2.
        String resultStatus = result == null ? null : result.get("resultStatus");
        int paytag;
        if ("9000".equals(resultStatus)) {
            paytag = 1;
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        } else if ("6001".equals(resultStatus)) {
            paytag = 3;
            Toast.makeText(activity, "用户取消", Toast.LENGTH_SHORT).show();
        } else {
            paytag = 2;
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(activity, PayResultGoActivity.class);
        intent.putExtra("paytag", paytag);
        activity.startActivity(intent);
    }

    public static class ALiPayBuilder {

        public ALiPayBuilder() {
        }

        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
