/*
 * Tests the watermark removal screen, which is reached from the main screen's 去水印 entry. A grey
 * photo with a black block is picked, a region is drawn over it, and the screen's result opens
 * ImagePreviewActivity. removeAndClose ends each run in that preview and returns the preview's
 * file, so the test can check whether the file was kept or removed. setUp calls
 * MattingActivityTest.device before each test, and photo, pick and tap are shared from that class.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

import static com.dalteren.design.activity.MattingActivityTest.device;
import static com.dalteren.design.activity.MattingActivityTest.photo;
import static com.dalteren.design.activity.MattingActivityTest.pick;
import static com.dalteren.design.activity.MattingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图片去水印：框出、调整区域，ffmpeg delogo 后预览；保存留下文件，返回删除 */
@RunWith(RobolectricTestRunner.class)
public class ImageRemovalActivityTest {

    /**
     * The removal screen that open sets; every later helper acts on it.
     */
    private ImageRemovalActivity removal;

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void theDrawnAndAdjustedRegionIsRemovedAndKeptOrDeleted() throws Exception {
        open(300);
        // 先框出一部分，再把右下角拖大到盖住整个水印（图片已按屏宽 320 缩放）
        View picture = removal.findViewById(R.id.draw_rect_rv);
        // The first drag draws a rectangle from (90,140) to (180,250). The second starts at that
        // rectangle's bottom-right corner and moves it to (230,285), growing the region.
        drag(picture, 90, 140, 180, 250);
        drag(picture, 180, 250, 230, 285);
        File kept = removeAndClose("保存到相册");
        assertEquals("保存成功！", TestHost.toast());
        Bitmap out = BitmapFactory.decodeFile(kept.getAbsolutePath());
        // (20,20) lies outside the region, so its three channels together may differ from grey 180
        // by at most 6.
        int p = out.getPixel(20, 20);   // 框外的颜色不变
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - 180) + Math.abs(Color.green(p) - 180) + Math.abs(Color.blue(p) - 180) <= 6);
        // Both points lie inside the grown region, where the black block was, and must come out
        // close to the grey background.
        assertGrey(180, out.getPixel(160, 213));
        assertGrey(180, out.getPixel(205, 262));
        // A second removal ended with 返回 must leave no file behind.
        assertFalse(removeAndClose("返回").exists());
    }

    @Test
    public void aScreenWidePictureFailsWithoutARegionAndIsRemovedWithOne() throws Exception {
        // The picture is exactly as wide as the screen. Tapping 完成 with no region drawn must fail
        // with 操作失败; once a region is drawn, the same picture succeeds.
        open(320);
        tap(removal, "完成");
        TestHost.waitFor("ffmpeg's answer", new Callable<Boolean>() {
            public Boolean call() {
                return "操作失败".equals(TestHost.toast());
            }
        });
        drag(removal.findViewById(R.id.draw_rect_rv), 90, 140, 230, 285);
        assertTrue(removeAndClose("保存到相册").exists());
    }

    /** 首页“去水印”选中相册里一张灰底带黑色水印块的照片，等图片排好 */
    private void open(int width) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "去水印");
        pick(main, photo("mark.jpg", width, Color.rgb(180, 180, 180), Color.BLACK, 150, 250));
        removal = TestHost.next(main, ImageRemovalActivity.class);
        TestHost.waitFor("the picture laid out", new Callable<Boolean>() {
            public Boolean call() {
                // The image view's height becomes positive only after layout, so region drags are
                // sent only once the picture is placed.
                return removal.findViewById(R.id.draw_rect_iv).getHeight() > 0;
            }
        });
    }

    /** 完成, then in the preview ffmpeg's result opens: the word, and the preview closes; returns its file. */
    private File removeAndClose(String word) throws Exception {
        tap(removal, "完成");
        TestHost.waitFor("the preview", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can
                // still take it below.
                return shadowOf(removal).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(removal).getNextStartedActivity();
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        tap(preview.get(), word);
        // The preview is run through pause, stop and destroy before its file is checked, so
        // anything it does on leaving has already happened.
        preview.pause().stop().destroy();
        return new File(intent.getStringExtra("image"));
    }

    /** A finger drawn over the view from one point to another. */
    static void drag(View v, float x1, float y1, float x2, float y2) {
        // All three events share one down time taken from uptimeMillis. A single MOVE straight to
        // the end point carries the whole gesture, and the main looper is idled afterwards so that
        // posted work finishes.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertGrey(int grey, int p) {
        // Only the red and blue channels are compared, each within 24 of grey; the failure message
        // is the pixel in hex.
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - grey) < 25 && Math.abs(Color.blue(p) - grey) < 25);
    }
}
