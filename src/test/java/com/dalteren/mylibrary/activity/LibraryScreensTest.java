/*
 * Runs four library screens on their own. MyLogoActivity is checked for picking and returning a
 * work and for paging after a failed load-more. QrCodeActivity's generated code is decoded with
 * ZXing, PayFinishActivity must close an open VipActivity, and ShowActivity is reached from
 * LoginActivity's agreement link. Server-backed screens use the stub server started through
 * TestHost, and outcomes are read from Robolectric's record of finishing, result code and result
 * intent.
 */
package com.dalteren.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteren.design.TestHost;
import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.networkconfig.Constants;
import com.google.zxing.BinaryBitmap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyLogoActivity, QrCodeActivity, PayFinishActivity and ShowActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    @Test
    public void myLogoReturnsTheChosenWork() throws Exception {
        String token = TestHost.login();
        // The first work saved, with third argument 1, keeps its image path so the returned result
        // can be compared with it.
        String vipWork = TestHost.addWork(token, 1, 1).get("image").getAsString();
        TestHost.addWork(token, 1, 0);
        final MyLogoActivity works = Robolectric.buildActivity(MyLogoActivity.class).setup().get();
        final RecyclerView rv = works.findViewById(R.id.my_logo_rv);
        TestHost.waitFor("the works", new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 2;
            }
        });
        // Previewing before any work is chosen only shows the "暂无作品" toast.
        works.findViewById(R.id.my_logo_preview).performClick();
        assertEquals("暂无作品", TestHost.toast());

        rv.measure(0, 0);
        // A layout pass is needed so that findViewHolderForAdapterPosition(1) finds a holder.
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // 新的在前: 1 是先存的
        works.findViewById(R.id.my_logo_preview).performClick();
        assertTrue(works.isFinishing());
        // Choosing a work and then previewing finishes with RESULT_OK, and the intent carries the
        // work's image as "result" and isVip 1.
        assertEquals(Activity.RESULT_OK, shadowOf(works).getResultCode());
        Intent result = shadowOf(works).getResultIntent();
        assertEquals(vipWork, result.getStringExtra("result"));
        assertEquals(1, result.getIntExtra("isVip", 0));
    }

    /** A load-more that fails with the network down steps back: the next load-more still brings page 2. */
    @Test
    public void myLogoLoadsPageTwoAfterAFailedLoadMore() throws Exception {
        String token = TestHost.login();
        for (int i = 0; i < 11; i++) {
            TestHost.addWork(token, 1, 0);
        }
        MyLogoActivity works = Robolectric.buildActivity(MyLogoActivity.class).setup().get();
        final RecyclerView rv = works.findViewById(R.id.my_logo_rv);
        SmartRefreshLayout pull = works.findViewById(R.id.my_logo_sl);
        // The load-more listener is read from SmartRefreshLayout's private field and called
        // directly, so no touch gesture is needed.
        OnLoadmoreListener loadMore = ReflectionHelpers.getField(pull, "mLoadmoreListener");
        count(rv, 10);
        // Pointing Constants.URL at a closed address makes the next request fail with the "服务器无响应"
        // toast.
        Constants.URL = TestHost.closedUrl();
        loadMore.onLoadmore(pull);
        TestHost.waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return "服务器无响应".equals(TestHost.toast());
            }
        });
        // The stub server is obtained again before the retry, and the retry must bring exactly the
        // eleventh work, i.e. page 2 once more.
        TestHost.server();
        loadMore.onLoadmore(pull);
        count(rv, 11);
    }

    private static void count(final RecyclerView rv, final int n) throws Exception {
        TestHost.waitFor(n + " works", new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void qrCodeDrawsAndReturnsTheLink() throws Exception {
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        qr.findViewById(R.id.qr_code_confirm).performClick();
        assertEquals("请输入链接", TestHost.toast());
        assertEquals(View.GONE, qr.findViewById(R.id.qr_code_finish).getVisibility());

        // Any link serves here; the test only compares it with what the drawn code decodes to.
        String link = "https://example.com/shop?id=7";
        ((EditText) qr.findViewById(R.id.qr_code_url)).setText(link);
        qr.findViewById(R.id.qr_code_confirm).performClick();
        // The ImageView is expected to hold a BitmapDrawable, whose pixels are copied into an int
        // array for ZXing.
        Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // HybridBinarizer turns the ARGB pixels into black and white before QRCodeReader decodes
        // them, and getting the same link back shows the code holds it.
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)));
        assertEquals(link, new QRCodeReader().decode(code).getText());

        qr.findViewById(R.id.qr_code_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals(link, shadowOf(qr).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void payFinishClosesVip() throws Exception {
        TestHost.server();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // VipActivity is built first and left open, so the test can check that finishing the
        // payment screen also finishes it.
        PayFinishActivity done = Robolectric.buildActivity(PayFinishActivity.class).setup().get();
        TestHost.tap(done, "完成");
        assertTrue(done.isFinishing());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void showLoadsTheAgreementFromLogin() throws Exception {
        TestHost.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.tap(login, "《用户协议》");
        // TestHost.next is given the login screen and the expected class, and returns the
        // ShowActivity that the tap led to.
        ShowActivity show = TestHost.next(login, ShowActivity.class);
        assertEquals("用户协议", ((TextView) show.findViewById(R.id.show_title)).getText().toString());
        WebView web = show.findViewById(R.id.show_webview);
        assertEquals(Constants.USER_AGREEMENT, shadowOf(web).getLastLoadedUrl());
    }
}
