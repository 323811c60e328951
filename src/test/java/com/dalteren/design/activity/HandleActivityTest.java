package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.TheApplication;
import com.dalteren.design.views.KeepDialog;
import com.dalteren.design.views.KeepDialog2;
import com.dalteren.mylibrary.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import cn.dorvevio.photoedit.operate.ImageObject;
import cn.dorvevio.photoedit.operate.OperateView;
import cn.dorvevio.photoedit.operate.TextObject;
import cn.dorvevio.photoedit.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandleActivityTest {

    private long time = 1000;

    @Test
    public void templateEditedSavedAndReopenedFromTheWorks() throws Exception {
        TestHost.login();
        new File(Constants.textTypePath, "5.ttf").delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView posters = main.findViewById(R.id.home_poster_rv);
        TestHost.waitFor("the posters", new Callable<Boolean>() {
            public Boolean call() {
                return posters.getAdapter() != null && posters.getAdapter().getItemCount() > 0;
            }
        });
        posters.measure(0, 0);
        posters.layout(0, 0, 1000, 400);
        posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster_list_iv).performClick();
        final HandleActivity handle = TestHost.next(main, HandleActivity.class);
        OperateView v = canvas(handle, 3);
        // 海报 5：背景色、图形 105（中心 125,160，边长 150）、两行文字，按 250x430 参考画布缩放
        float unit = v.getWidth() / 250f;
        assertEquals(430 * unit, v.getHeight(), 1);
        List<ImageObject> objects = v.getImgLists();
        assertEquals(105, objects.get(0).getId());
        assertEquals(125 * unit, objects.get(0).getPoint().x, 1);
        assertEquals(160 * unit, objects.get(0).getPoint().y, 1);
        assertEquals(150 * unit, objects.get(0).getWidth(), 1);
        assertEquals("新年快乐", ((TextObject) objects.get(1)).getText());
        assertEquals(320 * unit, objects.get(1).getPoint().y, 1);
        assertEquals("#C62828", objects.get(1).getColor());
        int templateBag = render(v).getPixel(1, 1);

        // 点中文字：颜色、透明度、字间距
        tapCanvas(v, objects.get(1));
        click(handle, R.id.menu_word_color);
        ((GridView) handle.findViewById(R.id.typeface_color)).performItemClick(null, 10, 0);
        click(handle, R.id.typeface_close);
        click(handle, R.id.menu_word_transparent);
        drag((SeekBar) handle.findViewById(R.id.typeface_seekBar3), 0.5f);
        click(handle, R.id.typeface_close);
        click(handle, R.id.menu_word_spacing);
        drag((SeekBar) handle.findViewById(R.id.typeface_seekBar1), 0.2f);
        click(handle, R.id.typeface_close);
        TextObject title = (TextObject) objects.get(1);
        assertEquals("#D7411D", title.getColor());
        assertEquals(0.5, title.getOpacity(), 0.01);
        assertEquals(0.2, title.getLetterSpacing(), 0.01);

        // 添加文字，再选一个要下载的字体
        click(handle, R.id.menu_add_word);
        ShadowActivity.IntentForResult forResult = shadowOf(handle).getNextStartedActivityForResult();
        AddWordActivity addWord = Robolectric.buildActivity(AddWordActivity.class, forResult.intent).setup().get();
        ((EditText) addWord.findViewById(R.id.add_word_edit)).setText("开业大吉");
        addWord.findViewById(R.id.add_word_finish).performClick();
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(addWord).getResultCode(), shadowOf(addWord).getResultIntent());
        TextObject added = (TextObject) objects.get(3);
        assertEquals("开业大吉", added.getText());
        assertTrue(added.getWidth() <= v.getWidth());
        click(handle, R.id.menu_word_type);
        ListView fonts = handle.findViewById(R.id.typeface_text);
        fonts.performItemClick(null, 3, 0);
        System.out.println("vis " + handle.findViewById(R.id.typeface_download_view).getVisibility() + " " + fonts.getAdapter().getCount() + " sel " + v.getSelected());
        TestHost.waitFor("the font download", new Callable<Boolean>() {
            public Boolean call() {
                return handle.findViewById(R.id.typeface_download_view).getVisibility() == View.GONE;
            }
        });
        System.out.println("path " + Constants.textTypePath + " " + java.util.Arrays.toString(new File(Constants.textTypePath).list()));
        assertTrue(new File(Constants.textTypePath, "5.ttf").length() > 0);
        fonts.performItemClick(null, 3, 0);
        click(handle, R.id.typeface_close);
        assertEquals(5, added.getFontId());

        // 图形：添加第二个，改颜色和透明度
        click(handle, R.id.handle_rb_graphical);
        click(handle, R.id.menu_add_graphical);
        final View[] graphic = new View[1];
        TestHost.waitFor("the graphics", new Callable<Boolean>() {
            public Boolean call() {
                View page = handle.getSupportFragmentManager().findFragmentByTag("graphical").getView();
                RecyclerView rv = page == null ? null : (RecyclerView) page.findViewById(R.id.graphical_rv);
                if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() < 2) {
                    return false;
                }
                rv.measure(0, 0);
                rv.layout(0, 0, 600, 600);
                graphic[0] = rv.findViewHolderForAdapterPosition(1).itemView;
                return true;
            }
        });
        graphic[0].performClick();
        canvas(handle, 5);
        click(handle, R.id.menu_graphical_color);
        ((GridView) handle.findViewById(R.id.graphical_color)).performItemClick(null, 26, 0);
        click(handle, R.id.graphical_close);
        click(handle, R.id.menu_graphical_transparent);
        drag((SeekBar) handle.findViewById(R.id.graphical_seekBar), 0.7f);
        click(handle, R.id.graphical_close);
        assertEquals(102, objects.get(4).getId());
        assertEquals("#4FC7FF", objects.get(4).getColor());
        assertEquals(0.7, objects.get(4).getOpacity(), 0.01);

        // 图层：点最下一层选中图形 105
        click(handle, R.id.handle_layer);
        ListView layers = (ListView) shadowOf(handle.getApplication()).getLatestPopupWindow().getContentView();
        layers.performItemClick(null, 0, 0);
        assertSame(objects.get(0), v.getSelected());
        click(handle, R.id.handle_layer);

        // 元素背景
        click(handle, R.id.handle_rb_bag);
        click(handle, R.id.menu_element_bag);
        forResult = shadowOf(handle).getNextStartedActivityForResult();
        BackgroundActivity bag = Robolectric.buildActivity(BackgroundActivity.class, forResult.intent).setup().get();
        final GridView bags = bag.findViewById(R.id.background_rv);
        TestHost.waitFor("the backgrounds", new Callable<Boolean>() {
            public Boolean call() {
                return bags.getAdapter().getCount() > 1;
            }
        });
        bags.performItemClick(null, 1, 0);
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(bag).getResultCode(), shadowOf(bag).getResultIntent());
        final OperateView view = v;
        final int fromTemplate = templateBag;
        TestHost.waitFor("the background", new Callable<Boolean>() {
            public Boolean call() {
                return render(view).getPixel(1, 1) != fromTemplate;
            }
        });

        // 保存，确认后预览（免费设计 isVip=true）
        click(handle, R.id.handle_keep);
        TestHost.waitFor("the saved notice", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof KeepDialog;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.keep_confirm).performClick();
        Intent preview = shadowOf(handle).getNextStartedActivity();
        assertEquals(PosterPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isVip", false));

        // 作品列表里重新打开，元素相同
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(later, R.id.main_works);
        final RecyclerView works = later.findViewById(R.id.works_rv);
        TestHost.waitFor("the works", new Callable<Boolean>() {
            public Boolean call() {
                return works.getAdapter() != null && works.getAdapter().getItemCount() == 1;
            }
        });
        works.measure(0, 0);
        works.layout(0, 0, 600, 1000);
        works.findViewHolderForAdapterPosition(0).itemView.performClick();
        OperateView again = canvas(TestHost.next(later, HandleActivity.class), 5);
        for (int i = 0; i < 5; i++) {
            ImageObject a = objects.get(i), b = again.getImgLists().get(i);
            assertEquals(a.isTextObject(), b.isTextObject());
            if (a.isTextObject()) {
                assertEquals(((TextObject) a).getText(), ((TextObject) b).getText());
                assertEquals(((TextObject) a).getFontId(), ((TextObject) b).getFontId());
                assertEquals(((TextObject) a).getLetterSpacing(), ((TextObject) b).getLetterSpacing(), 0.01);
            } else {
                assertEquals(a.getId(), b.getId());
            }
            assertEquals(a.getColor(), b.getColor());
            assertEquals(a.getOpacity(), b.getOpacity(), 0.01);
            assertEquals(a.getPoint().x, b.getPoint().x, 1);
            assertEquals(a.getPoint().y, b.getPoint().y, 1);
            assertEquals(a.getWidth(), b.getWidth(), 2);
        }
        assertEquals(render(v).getPixel(1, 1), render(again).getPixel(1, 1));
    }

    @Test
    public void modeComesFromTheExtrasPresent() throws Exception {
        TestHost.server();
        // 抠图留下的图一直在 TheApplication 里
        Bitmap cutOut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        TheApplication.getInstance().setTempLogoBitmap(cutOut);
        Intent matting = new Intent(TheApplication.getInstance(), HandleActivity.class)
                .putExtra("theLable", "3").putExtra("theType", "2");
        OperateView v = canvas(Robolectric.buildActivity(HandleActivity.class, matting).setup().get(), 1);
        assertSame(cutOut, v.getImgLists().get(0).getSrcBm());
        assertEquals(430f / 250, (float) v.getHeight() / v.getWidth(), 0.02);

        // 背景页也用 theLable "3"，有背景图时不是抠图；没有 theType 时为 logo（正方形）
        Intent background = new Intent(TheApplication.getInstance(), HandleActivity.class).putExtra("theLable", "3")
                .putExtra("backgroundId", "201").putExtra("backgroundPath", TestHost.server().url() + "img/b201.png").putExtra("isVip", "0");
        final OperateView bg = canvas(Robolectric.buildActivity(HandleActivity.class, background).setup().get(), 0);
        assertEquals(bg.getWidth(), bg.getHeight());
        final int mosaic = render(bg).getPixel(1, 1);
        TestHost.waitFor("the background picture", new Callable<Boolean>() {
            public Boolean call() {
                return render(bg).getPixel(1, 1) != mosaic;
            }
        });
        assertTrue(bg.getImgLists().isEmpty());
    }

    @Test
    public void savingNeedsLogin() throws Exception {
        HandleActivity handle = template("1");
        click(handle, R.id.handle_keep);
        Intent next = shadowOf(handle).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof KeepDialog2);
    }

    @Test
    public void vipTemplateIsNotDownloadedFreeFromThePreview() throws Exception {
        TestHost.login();
        final HandleActivity handle = template("4");
        click(handle, R.id.handle_keep);
        TestHost.waitFor("the saved notice", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof KeepDialog;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.keep_confirm).performClick();
        Intent preview = shadowOf(handle).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("isVip", true));
    }

    /**
     * 相册背景：选图、裁成正方形，裁出的是图中间那块，再作为画布背景（同时是 issue 8 的裁剪检查）
     */
    @Test
    public void albumBackgroundIsTheCroppedRegion() throws Exception {
        HandleActivity handle = template("3");
        // 200x100 的图：左 50 红、中 100 绿、右 50 蓝
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                picture.setPixel(x, y, Color.RED);
                picture.setPixel(150 + x, y, Color.BLUE);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/pic.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        shadowOf(handle.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(handle, R.id.handle_rb_bag);
        click(handle, R.id.menu_album_bag);
        ShadowActivity.IntentForResult picker = shadowOf(handle).getNextStartedActivityForResult();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(file.getPath());
        shadowOf(handle).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        ShadowActivity.IntentForResult forResult = shadowOf(handle).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), forResult.intent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, forResult.intent).setup().get();
        click(crop, R.id.crop_type2);
        click(crop, R.id.crop_confirm);
        Bitmap cropped = TheApplication.getInstance().getTempBitmap();
        int side = handle.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(side, cropped.getWidth());
        assertEquals(side, cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(2, 2));
        assertEquals(Color.GREEN, cropped.getPixel(side - 3, side - 3));

        shadowOf(handle).receiveResult(forResult.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        OperateView v = canvas(handle, 2);
        assertEquals(Color.GREEN, render(v).getPixel(v.getWidth() / 2, 2));
    }

    private HandleActivity template(String id) throws Exception {
        TestHost.server();
        Intent intent = new Intent(TheApplication.getInstance(), HandleActivity.class)
                .putExtra("theLable", "1").putExtra("theType", "1").putExtra("theId", id);
        HandleActivity handle = Robolectric.buildActivity(HandleActivity.class, intent).setup().get();
        canvas(handle, 2);
        return handle;
    }

    private static OperateView canvas(HandleActivity handle, final int count) throws Exception {
        final RelativeLayout add = handle.findViewById(R.id.handle_add);
        TestHost.waitFor("the design", new Callable<Boolean>() {
            public Boolean call() {
                return add.getChildCount() > 0 && ((OperateView) add.getChildAt(0)).getImgLists().size() == count;
            }
        });
        return (OperateView) add.getChildAt(0);
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        TestHost.idle(50);
    }

    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private void tapCanvas(View v, ImageObject o) {
        touch(v, o.getPoint().x, o.getPoint().y);
    }

    private void drag(SeekBar bar, float f) {
        touch(bar, bar.getPaddingLeft() + f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
    }

    private void touch(View v, float x, float y) {
        time += 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
