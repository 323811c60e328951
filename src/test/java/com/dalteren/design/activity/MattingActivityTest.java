package com.dalteren.design.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.TheApplication;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MattingActivityTest {

    private static final int GREY = Color.rgb(230, 230, 230);
    private static final int RED = Color.rgb(200, 30, 30);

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
    public void generalCutoutOnAnAlbumBackgroundOpensThePosterEditor() throws Exception {
        TestHost.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.tap(main, "抠图");
        MattingActivity matting = TestHost.next(main, MattingActivity.class);
        tap(matting, "通用抠图");
        pick(matting, photo("subject.jpg", GREY, RED));
        MattingCropActivity crop = TestHost.next(matting, MattingCropActivity.class);
        tap(crop, "向右旋转");
        tap(crop, "完成");
        shadowOf(matting).receiveResult(new Intent(matting, MattingCropActivity.class),
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        PortraitMattingActivity canvas = canvas(matting);
        assertEquals("通用抠图", ((TextView) canvas.findViewById(R.id.portrait_matting_title)).getText().toString());

        bag(canvas, 0);
        pick(canvas, photo("sky.jpg", Color.BLUE, 0));
        CropActivity album = TestHost.next(canvas, CropActivity.class);
        tap(album, "完成");
        shadowOf(canvas).receiveResult(new Intent(canvas, CropActivity.class),
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        Bitmap result = finish(canvas, R.id.tips2_poster, "2");
        int w = result.getWidth(), h = result.getHeight();
        assertNear(Color.BLUE, result.getPixel(2, 2));
        assertNear(RED, result.getPixel(w / 2, h / 2));
        for (int x = 0; x < w; x += 4) {
            for (int y = 0; y < h; y += 4) {
                // 抠图后原图的灰色背景不应再出现
                int p = result.getPixel(x, y);
                if (Math.abs(Color.red(p) - 230) < 12 && Math.abs(Color.green(p) - 230) < 12) {
                    throw new AssertionError("grey background left at " + x + "," + y);
                }
            }
        }
    }

    @Test
    public void portraitCutoutAsksForLoginThenExportsWithoutTheMosaic() throws Exception {
        MattingActivity matting = Robolectric.buildActivity(MattingActivity.class).setup().get();
        tap(matting, "人像抠图");
        pick(matting, photo("face.jpg", GREY, RED));
        PortraitMattingActivity canvas = canvas(matting);
        assertEquals("人像抠图", ((TextView) canvas.findViewById(R.id.portrait_matting_title)).getText().toString());

        canvas.findViewById(R.id.portrait_matting_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips2_logo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(canvas).getNextStartedActivity().getComponent().getClassName());

        TestHost.login();
        bag(canvas, 5);
        bag(canvas, 1);
        Bitmap result = finish(canvas, R.id.tips2_logo, "1");
        assertEquals(0, Color.alpha(result.getPixel(2, 2)));
        assertNear(RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void aPictureWithNoSubjectShowsTheServersMessage() throws Exception {
        MattingActivity matting = Robolectric.buildActivity(MattingActivity.class).setup().get();
        tap(matting, "人像抠图");
        pick(matting, photo("wall.jpg", GREY, 0));
        TestHost.waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return "未识别到主体".equals(TestHost.toast());
            }
        });
        assertNull(shadowOf(matting).getNextStartedActivity());
    }

    /** Taps 完成, then the given choice of the dialog; returns the picture handed to the editor. */
    private static Bitmap finish(PortraitMattingActivity canvas, int choice, String theType) {
        canvas.findViewById(R.id.portrait_matting_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent editor = shadowOf(canvas).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("3", editor.getStringExtra("theLable"));
        assertEquals(theType, editor.getStringExtra("theType"));
        return TheApplication.getInstance().getTempLogoBitmap();
    }

    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        if (d > 30 || Color.alpha(actual) != 255) {
            throw new AssertionError(Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual));
        }
    }

    private static void bag(PortraitMattingActivity canvas, int position) {
        RecyclerView bags = canvas.findViewById(R.id.portrait_matting_rv);
        bags.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        bags.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A tap, then the looper runs (ButterKnife lets the next tap through only after that). */
    private static void tap(Activity a, String word) {
        TestHost.tap(a, word);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for upload and cut-out, then opens the canvas and waits for the cut-out on it. */
    private static PortraitMattingActivity canvas(final MattingActivity from) throws Exception {
        TestHost.waitFor("the cut-out", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        final PortraitMattingActivity canvas = TestHost.next(from, PortraitMattingActivity.class);
        TestHost.waitFor("the cut-out on the canvas", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.findViewById(R.id.portrait_matting_finish).getVisibility() == View.VISIBLE;
            }
        });
        return canvas;
    }

    /** The picker the screen opened answers with the chosen file. */
    private static void pick(Activity from, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** A photo on the device: a plain background with (unless 0) a block of the subject colour in the middle. */
    private static File photo(String name, int background, int subject) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(background);
        if (subject != 0) {
            Paint p = new Paint();
            p.setColor(subject);
            c.drawRect(100, 100, 200, 300, p);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream os = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 95, os);
        os.close();
        return f;
    }
}
