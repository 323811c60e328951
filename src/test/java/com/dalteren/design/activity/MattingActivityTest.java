/*
 * Exercises the matting screens under Robolectric against the stub server. A general cut-out goes
 * through MattingCropActivity, while a portrait cut-out skips cropping. Both end on
 * PortraitMattingActivity, where a background can be chosen, and its 完成 dialog hands a bitmap to
 * HandleActivity through TheApplication. Screen hops are done by hand: pick answers the picker
 * with a Matisse result, answer forwards a finished screen's result, and canvas waits for the
 * started canvas. device, pick and tap are public so other tests reuse them. Photos are drawn as
 * JPEGs in emulated external storage, so colours are only compared within a tolerance.
 */
package com.dalteren.design.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 抠图：通用（选图、裁剪旋转、上传、抠图）与人像（压缩、上传、抠图），换背景，完成后进编辑页或登录 */
@RunWith(RobolectricTestRunner.class)
public class MattingActivityTest {

    /**
     * Background of the generated photos; the general test later requires every sampled result
     * pixel to be away from 230 in red or green.
     */
    private static final int GREY = Color.rgb(230, 230, 230);
    /**
     * Subject colour; the centre of each result is expected to stay near it.
     */
    private static final int RED = Color.rgb(200, 30, 30);

    @Before
    public void setUp() throws Exception {
        device();
    }

    /** The stub server, and the camera and storage permissions granted as the device would. */
    public static void device() throws Exception {
        TestHost.server();
        // Granted on the application shadow, so the screens' permission checks find these already
        // granted.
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
        // A 300 x 400 grey photo with a red block from x 100 to 200 and y 100 to 300, so the
        // subject sits in the middle of the picture.
        pick(matting, photo("subject.jpg", 300, GREY, RED, 100, 300));
        MattingCropActivity crop = TestHost.next(matting, MattingCropActivity.class);
        tap(crop, "向右旋转");
        tap(crop, "完成");
        // Robolectric does not deliver the crop screen's setResult on its own; MattingActivity
        // only sees the cropped picture through this receiveResult.
        answer(matting, crop);
        PortraitMattingActivity canvas = canvas(matting, "通用抠图");

        // Position 0 of the background list opens the album picker, which the sky photo below
        // answers.
        bag(canvas, 0);
        // Top and bottom 0 give a zero-height rectangle, so the photo is plain blue.
        pick(canvas, photo("sky.jpg", 300, Color.BLUE, 0, 0, 0));
        CropActivity album = TestHost.next(canvas, CropActivity.class);
        tap(album, "完成");
        answer(canvas, album);

        // "2" is the theType expected for 制作海报.
        Bitmap result = finish(canvas, "制作海报", "2");
        // Pixel (2, 2) is a corner, where only the album background should show.
        assertNear(Color.BLUE, result.getPixel(2, 2));
        assertNear(RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // Every fourth column and row is sampled; a 300-wide result gives 75 columns.
        for (int x = 0; x < result.getWidth(); x += 4) {
            for (int y = 0; y < result.getHeight(); y += 4) {
                // 原图的灰色背景已被抠掉
                int p = result.getPixel(x, y);
                // A pixel passes if red or green differs from 230 by more than 12. Blue (red 0)
                // and the subject red (green 30) pass, while leftover grey fails.
                assertTrue(x + "," + y, Math.abs(Color.red(p) - 230) > 12 || Math.abs(Color.green(p) - 230) > 12);
            }
        }
    }

    @Test
    public void portraitCutoutAsksForLoginThenExportsWithoutTheMosaic() throws Exception {
        // This controller only supplies saved state; the rebuilt activity is a separate instance.
        ActivityController<MattingActivity> first = Robolectric.buildActivity(MattingActivity.class).setup();
        tap(first.get(), "人像抠图");
        // 选图期间系统回收了本页，回来时重建
        Bundle state = new Bundle();
        // The rebuilt instance must still be in portrait mode, which canvas checks through the
        // title 人像抠图.
        first.saveInstanceState(state);
        MattingActivity matting = Robolectric.buildActivity(MattingActivity.class).setup(state).get();
        pick(matting, photo("face.jpg", 300, GREY, RED, 100, 300));
        PortraitMattingActivity canvas = canvas(matting, "人像抠图");
        // Not logged in yet, so the dialog choice starts LoginActivity instead of the editor.
        finish(canvas, "制作LOGO");
        assertEquals(LoginActivity.class.getName(), shadowOf(canvas).getNextStartedActivity().getComponent().getClassName());

        TestHost.login();
        bag(canvas, 5);
        // The later tap wins: after 5 then 1, the export must have a fully transparent corner.
        bag(canvas, 1);
        Bitmap result = finish(canvas, "制作LOGO", "1");
        assertEquals(0, Color.alpha(result.getPixel(2, 2)));
        assertNear(RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    /** A picked file that is no picture: either crop screen says so and closes. */
    @Test
    public void unreadablePictureClosesTheCropScreens() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "DCIM/notes.jpg");
        notes.getParentFile().mkdirs();
        // The empty file exists at picPath but decodes to no picture.
        new FileOutputStream(notes).close();
        for (Class<? extends Activity> screen : Arrays.asList(MattingCropActivity.class, CropActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("picPath", notes.getPath());
            // setup runs onCreate through onResume; the screen must already be finishing by then.
            assertTrue(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
            assertEquals("图片读取失败", TestHost.toast());
        }
    }

    /** The finished screen's result goes back to the one that started it. */
    private static void answer(Activity to, Activity from) {
        // The request intent only names the finished screen's class; the result code and data come
        // from its shadow.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void finish(PortraitMattingActivity canvas, String choice) {
        tap(canvas, "完成");
        TestHost.word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    /** 完成, then the dialog's choice; returns the picture handed to the editor. */
    private static Bitmap finish(PortraitMattingActivity canvas, String choice, String theType) {
        finish(canvas, choice);
        Intent editor = shadowOf(canvas).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), editor.getComponent().getClassName());
        // "3" is the theLable both matting paths hand the editor, whatever the choice.
        assertEquals("3", editor.getStringExtra("theLable"));
        assertEquals(theType, editor.getStringExtra("theType"));
        // The picture travels through the TheApplication singleton, not the intent.
        return TheApplication.getInstance().getTempLogoBitmap();
    }

    private static void assertNear(int expected, int p) {
        // Summed RGB differences: expected (200, 30, 30) against (210, 35, 28) gives 10 + 5 + 2 =
        // 17, under the limit of 30.
        int d = Math.abs(Color.red(expected) - Color.red(p)) + Math.abs(Color.green(expected) - Color.green(p))
                + Math.abs(Color.blue(expected) - Color.blue(p));
        // Alpha must be 255, so a partly transparent pixel fails even with a close colour.
        assertTrue(Integer.toHexString(p), d < 30 && Color.alpha(p) == 255);
    }

    private static void bag(PortraitMattingActivity canvas, int position) {
        RecyclerView bags = canvas.findViewById(R.id.portrait_matting_rv);
        // Scrolling and idling lets the RecyclerView lay out the holder;
        // findViewHolderForAdapterPosition returns null for a position not laid out.
        bags.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        bags.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void tap(Activity a, String word) {
        TestHost.tap(a, word);
        // Idling runs what the tap posted, such as starting the picker, before the caller looks at
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for upload and cut-out, opens the canvas and waits for the cut-out on it. */
    private static PortraitMattingActivity canvas(final MattingActivity from, String title) throws Exception {
        TestHost.waitFor("the cut-out", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent queued for the next step.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        final PortraitMattingActivity canvas = TestHost.next(from, PortraitMattingActivity.class);
        assertEquals(title, ((TextView) canvas.findViewById(R.id.portrait_matting_title)).getText().toString());
        TestHost.waitFor("the cut-out on the canvas", new Callable<Boolean>() {
            public Boolean call() {
                // The finish button becoming visible is taken as the sign that the cut-out is on
                // the canvas.
                return canvas.findViewById(R.id.portrait_matting_finish).getVisibility() == View.VISIBLE;
            }
        });
        return canvas;
    }

    /** The picker the screen opened answers with the chosen file. */
    public static void pick(Activity from, File file) {
        // Idle first so the picker has been started; its intent is then used as the request the
        // result answers.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** A photo, width x 400, in the device's camera folder: a plain background, a block (top, bottom) of the subject colour. */
    static File photo(String name, int width, int background, int subject, int top, int bottom) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(background);
        Paint p = new Paint();
        p.setColor(subject);
        // The block always spans x 100 to 200, so only a width above 200 holds it whole.
        c.drawRect(100, top, 200, bottom, p);
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(f);
        // JPEG at quality 95 shifts colours a little, which is why assertNear allows a margin.
        b.compress(Bitmap.CompressFormat.JPEG, 95, os);
        os.close();
        return f;
    }
}
