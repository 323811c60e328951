package com.dalteren.design.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.zhihu.matisse.Matisse;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageRemovalActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        // ButterKnife 放行下一次点击要等主线程跑完它的 post；上一个测试若停在一次点击后，这里重新打开
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theDrawnAndAdjustedRegionIsRemovedAndKeptOrDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "去水印");
        Intent picker = shadowOf(main).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo().getAbsolutePath());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        final ImageRemovalActivity removal = TestHost.next(main, ImageRemovalActivity.class);
        final View picture = removal.findViewById(R.id.draw_rect_rv);
        TestHost.waitFor("the picture laid out", new Callable<Boolean>() {
            public Boolean call() {
                return removal.findViewById(R.id.draw_rect_iv).getHeight() > 0;
            }
        });

        // 先框出一部分，再把右下角拖大到盖住整个水印
        drag(picture, 90, 140, 180, 250);
        drag(picture, 180, 250, 230, 285);
        File first = removeAndPreview(removal);
        Bitmap out = BitmapFactory.decodeFile(first.getAbsolutePath());
        assertGrey(out.getPixel(20, 20));
        assertGrey(out.getPixel(160, 213));
        assertGrey(out.getPixel(205, 262));

        ActivityController<ImagePreviewActivity> back = preview(removal);
        tap(back.get(), "返回");
        back.pause().stop().destroy();
        assertFalse(first.exists());

        File second = removeAndPreview(removal);
        ActivityController<ImagePreviewActivity> keep = preview(removal);
        tap(keep.get(), "保存到相册");
        assertEquals("保存成功！", TestHost.toast());
        keep.pause().stop().destroy();
        assertTrue(second.exists());
    }

    /** 完成: waits for ffmpeg and the preview it opens; returns the file the preview shows. */
    private static File removeAndPreview(final ImageRemovalActivity removal) throws Exception {
        tap(removal, "完成");
        TestHost.waitFor("the preview", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(removal).peekNextStartedActivity() != null;
            }
        });
        return new File(shadowOf(removal).peekNextStartedActivity().getStringExtra("image"));
    }

    private static ActivityController<ImagePreviewActivity> preview(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
    }

    private static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String word) {
        TestHost.tap(a, word);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGrey(int p) {
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - 180) < 25 && Math.abs(Color.blue(p) - 180) < 25);
    }

    /** A photo on the device: grey with a black watermark block. */
    private static File photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(180, 180, 180));
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        new Canvas(b).drawRect(100, 150, 200, 250, p);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, "mark.jpg");
        FileOutputStream os = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 95, os);
        os.close();
        return f;
    }
}
