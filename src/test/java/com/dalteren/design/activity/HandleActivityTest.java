/*
 * Exercises HandleActivity, the poster editor. A template opened from the home list is edited,
 * saved and reopened from the works list. A matting result and an album crop each become a canvas,
 * saving needs a login, and the graphics dialog survives recreation. The private helpers drive the
 * UI the way a user would: click and pick press views and list items, drag and touch send down/up
 * pairs, and canvas, items and graphics poll until loads finish. The time field gives each
 * simulated tap a later event time.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.TheApplication;
import com.dalteren.design.views.KeepDialog;
import com.dalteren.mylibrary.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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

    /**
     * Event time for touch. It is raised by 1000 before each tap, so consecutive taps in one test
     * never share a down time.
     */
    private long time = 1000;

    @Test
    public void templateEditedSavedAndReopenedFromTheWorks() throws Exception {
        TestHost.login();
        new File(Constants.textTypePath, "5.ttf").delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView posters = main.findViewById(R.id.home_poster_rv);
        // Waits for at least one poster; row then lays the list out so the view holder for
        // position 0 exists.
        items(posters, 1);
        row(posters, 0).findViewById(R.id.poster_list_iv).performClick();
        final HandleActivity handle = TestHost.next(main, HandleActivity.class);
        // The template yields three elements, and canvas polls until all three are on the canvas.
        final OperateView v = canvas(handle, 3);
        // 海报 5，按 250x430 参考画布缩放
        float unit = v.getWidth() / 250f;
        List<ImageObject> objects = v.getImgLists();
        assertEquals(430 * unit, v.getHeight(), 1);
        assertEquals("picture 105  opacity 1.00", describe(objects.get(0)));
        assertEquals(160 * unit, objects.get(0).getPoint().y, 1);
        assertEquals(150 * unit, objects.get(0).getWidth(), 1);
        assertEquals("新年快乐 font 8 spacing 0.00 #C62828 opacity 1.00", describe(objects.get(1)));
        assertEquals(320 * unit, objects.get(1).getPoint().y, 1);
        // The template's own background pixel is saved so the later background change can be
        // detected as a different colour.
        final int templateBag = render(v).getPixel(1, 1);

        // 点中文字：颜色、透明度、字间距
        touch(v, objects.get(1).getPoint().x, objects.get(1).getPoint().y);
        click(handle, R.id.menu_word_color);
        pick(handle, R.id.typeface_color, 10);
        assertEquals("#D7411D", ((AdapterView<?>) handle.findViewById(R.id.typeface_color)).getItemAtPosition(10));
        click(handle, R.id.typeface_close);
        click(handle, R.id.menu_word_transparent);
        // drag taps at the fraction's point on the track, so 0.5 here reads back as opacity 0.50,
        // and 0.2 on the spacing bar reads back as 0.20.
        drag(handle, R.id.typeface_seekBar3, 0.5f);
        click(handle, R.id.typeface_close);
        click(handle, R.id.menu_word_spacing);
        drag(handle, R.id.typeface_seekBar1, 0.2f);
        click(handle, R.id.typeface_close);
        assertEquals("新年快乐 font 8 spacing 0.20 #D7411D opacity 0.50", describe(objects.get(1)));

        // 添加文字，换成要下载的字体 5
        click(handle, R.id.menu_add_word);
        // The add-word screen is started for a result, built from that intent, and its result is
        // returned with receiveResult. The new text becomes element 3 and must fit within the
        // canvas width.
        ShadowActivity.IntentForResult forResult = shadowOf(handle).getNextStartedActivityForResult();
        AddWordActivity addWord = Robolectric.buildActivity(AddWordActivity.class, forResult.intent).setup().get();
        ((EditText) addWord.findViewById(R.id.add_word_edit)).setText("开业大吉");
        addWord.findViewById(R.id.add_word_finish).performClick();
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(addWord).getResultCode(), shadowOf(addWord).getResultIntent());
        assertTrue(objects.get(3).getWidth() <= v.getWidth());
        click(handle, R.id.menu_word_type);
        // Before a font is picked, checks that a recycled font row keeps the icon of the font it
        // now shows.
        recycledFontRowKeepsItsIcon((AdapterView<?>) handle.findViewById(R.id.typeface_text));
        // The first pick of position 3 leads to the download of font 5. Once the download view
        // hides and the file exists, the same position is picked again, and the text ends up with
        // font 5.
        pick(handle, R.id.typeface_text, 3);
        TestHost.waitFor("the font download", new Callable<Boolean>() {
            public Boolean call() {
                return handle.findViewById(R.id.typeface_download_view).getVisibility() == View.GONE;
            }
        });
        assertTrue(new File(Constants.textTypePath, "5.ttf").length() > 0);
        pick(handle, R.id.typeface_text, 3);
        click(handle, R.id.typeface_close);
        assertEquals("开业大吉 font 5 spacing 0.00 #000000 opacity 1.00", describe(objects.get(3)));

        // 图形：添加 102，改颜色和透明度
        click(handle, R.id.handle_rb_graphical);
        click(handle, R.id.menu_add_graphical);
        // Row 1 of the graphics page adds picture 102 as the fifth element, which is why canvas
        // waits for 5.
        row(graphics(handle), 1).performClick();
        canvas(handle, 5);
        click(handle, R.id.menu_graphical_color);
        pick(handle, R.id.graphical_color, 26);
        click(handle, R.id.graphical_close);
        click(handle, R.id.menu_graphical_transparent);
        drag(handle, R.id.graphical_seekBar, 0.7f);
        click(handle, R.id.graphical_close);
        assertEquals("picture 102 #4FC7FF opacity 0.70", describe(objects.get(4)));

        // 图层：点最下一层，选中图形 105
        click(handle, R.id.handle_layer);
        // The layer list is the content of the latest popup window. Item 0 selects element 0, the
        // first object in getImgLists.
        ListView layers = (ListView) shadowOf(handle.getApplication()).getLatestPopupWindow().getContentView();
        layers.performItemClick(null, 0, 0);
        assertSame(objects.get(0), v.getSelected());
        click(handle, R.id.handle_layer);

        // 元素背景（BackgroundActivity 以 theLable "1" 返回所选）
        click(handle, R.id.handle_rb_bag);
        click(handle, R.id.menu_element_bag);
        // The background screen is opened for a result and background 1 is picked from it. The
        // poll ends once pixel (1,1) differs from templateBag, which shows the returned background
        // was applied.
        forResult = shadowOf(handle).getNextStartedActivityForResult();
        BackgroundActivity bag = Robolectric.buildActivity(BackgroundActivity.class, forResult.intent).setup().get();
        items(bag.findViewById(R.id.background_rv), 2);
        pick(bag, R.id.background_rv, 1);
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(bag).getResultCode(), shadowOf(bag).getResultIntent());
        TestHost.waitFor("the background", new Callable<Boolean>() {
            public Boolean call() {
                return render(v).getPixel(1, 1) != templateBag;
            }
        });

        // 保存后预览：免费设计 isVip=true
        Intent preview = keep(handle);
        assertEquals(PosterPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isVip", false));

        // 作品列表里重新打开，元素相同
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(later, R.id.main_works);
        RecyclerView works = later.findViewById(R.id.works_rv);
        items(works, 1);
        row(works, 0).performClick();
        OperateView again = canvas(TestHost.next(later, HandleActivity.class), 5);
        for (int i = 0; i < 5; i++) {
            ImageObject a = objects.get(i), b = again.getImgLists().get(i);
            assertEquals(describe(a), describe(b));
            assertEquals(a.getPoint().x, b.getPoint().x, 1);
            assertEquals(a.getPoint().y, b.getPoint().y, 1);
            assertEquals(a.getWidth(), b.getWidth(), 2);
        }
        assertEquals(render(v).getPixel(1, 1), render(again).getPixel(1, 1));
    }

    @Test
    public void mattingResultIsAPictureOnTheCanvasOfItsType() throws Exception {
        TestHost.server();
        Bitmap cutOut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The matting intent (theLable 3, theType 2) must put this same bitmap object on the
        // canvas as its only element.
        TheApplication.getInstance().setTempLogoBitmap(cutOut);
        Intent matting = new Intent(TheApplication.getInstance(), HandleActivity.class)
                .putExtra("theLable", "3").putExtra("theType", "2");
        OperateView v = canvas(Robolectric.buildActivity(HandleActivity.class, matting).setup().get(), 1);
        assertSame(cutOut, v.getImgLists().get(0).getSrcBm());
        // The canvas keeps the 430/250 aspect ratio of the reference design, about 1.72, within
        // 0.02.
        assertEquals(430f / 250, (float) v.getHeight() / v.getWidth(), 0.02);
    }

    @Test
    public void savingNeedsLoginAndAVipDesignIsNotFreeInThePreview() throws Exception {
        HandleActivity handle = template("4");
        // Without a login, the keep button opens LoginActivity instead of saving.
        click(handle, R.id.handle_keep);
        assertEquals(LoginActivity.class.getName(), shadowOf(handle).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same editor saves. Template 4 leads to PreviewActivity with isVip
        // false, unlike the free template above.
        TestHost.login();
        Intent preview = keep(handle);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("isVip", true));
    }

    /** 相册背景：选图，裁成正方形得到中间那块，再铺满画布 */
    @Test
    public void albumBackgroundIsTheCroppedRegion() throws Exception {
        HandleActivity handle = template("3");
        // 200x100 红图，中间 100x100 绿
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        new Canvas(picture).drawRect(50, 0, 150, 100, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "pic.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        shadowOf(handle.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(handle, R.id.handle_rb_bag);
        click(handle, R.id.menu_album_bag);
        // The picker's answer is faked by returning the file's path under
        // extra_result_selection_path. The editor then starts CropActivity for a result.
        shadowOf(handle).receiveResult(shadowOf(handle).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(file.getPath()))));
        ShadowActivity.IntentForResult forResult = shadowOf(handle).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, forResult.intent).setup().get();
        // crop_type2 picks the square shape. The cropped temp bitmap must be half the screen width
        // on each side, and green near both corners.
        click(crop, R.id.crop_type2);
        click(crop, R.id.crop_confirm);
        Bitmap cropped = TheApplication.getInstance().getTempBitmap();
        int side = handle.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(side + "x" + side, cropped.getWidth() + "x" + cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(2, 2));
        assertEquals(Color.GREEN, cropped.getPixel(side - 3, side - 3));

        // Returning the crop result adds nothing to the two template elements; the canvas must
        // show green at its top centre, which means the crop now fills the background.
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        OperateView v = canvas(handle, 2);
        assertEquals(Color.GREEN, render(v).getPixel(v.getWidth() / 2, 2));
    }

    /**
     * Opens template id with theLable 1 and theType 1, and returns only once its two elements are
     * on the canvas, so callers start from a ready design.
     */
    private HandleActivity template(String id) throws Exception {
        TestHost.server();
        Intent intent = new Intent(TheApplication.getInstance(), HandleActivity.class)
                .putExtra("theLable", "1").putExtra("theType", "1").putExtra("theId", id);
        HandleActivity handle = Robolectric.buildActivity(HandleActivity.class, intent).setup().get();
        canvas(handle, 2);
        return handle;
    }

    /** 图形弹窗开着时编辑页重建（如旋转屏幕）：系统恢复弹窗和它的分类页，分类页仍列出图形 */
    @Test
    public void graphicsDialogComesBackAfterARecreation() throws Exception {
        TestHost.server();
        Intent intent = new Intent(TheApplication.getInstance(), HandleActivity.class)
                .putExtra("theLable", "1").putExtra("theType", "1").putExtra("theId", "3");
        ActivityController<HandleActivity> controller = Robolectric.buildActivity(HandleActivity.class, intent).setup();
        canvas(controller.get(), 2);
        click(controller.get(), R.id.handle_rb_graphical);
        click(controller.get(), R.id.menu_add_graphical);
        graphics(controller.get());
        // recreate destroys and rebuilds the activity. The fragment tagged graphical must come
        // back and list graphics again.
        graphics(controller.recreate().get());
    }

    /** The graphics dialog's first category page, once it lists graphics. */
    private static RecyclerView graphics(final HandleActivity handle) throws Exception {
        // A one-element array lets the anonymous Callable pass back the list it found.
        final RecyclerView[] graphics = new RecyclerView[1];
        TestHost.waitFor("the graphics", new Callable<Boolean>() {
            public Boolean call() {
                // The page has no view until the fragment is created, so a null view counts as not
                // ready. More than one item counts as loaded.
                View page = handle.getSupportFragmentManager().findFragmentByTag("graphical").getView();
                graphics[0] = page == null ? null : (RecyclerView) page.findViewById(R.id.graphical_rv);
                return graphics[0] != null && graphics[0].getAdapter().getItemCount() > 1;
            }
        });
        return graphics[0];
    }

    /** 保存，在"已保存"弹窗上确认，返回预览页的 Intent */
    private static Intent keep(HandleActivity handle) throws Exception {
        click(handle, R.id.handle_keep);
        TestHost.waitFor("the saved notice", new Callable<Boolean>() {
            public Boolean call() {
                // KeepDialog being the latest dialog shows that the save has finished.
                return ShadowDialog.getLatestDialog() instanceof KeepDialog;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.keep_confirm).performClick();
        // Confirming the dialog starts the preview, whose intent is returned to the caller.
        return shadowOf(handle).getNextStartedActivity();
    }

    /** 等画布建好并有 count 个元素 */
    static OperateView canvas(HandleActivity handle, final int count) throws Exception {
        final RelativeLayout add = handle.findViewById(R.id.handle_add);
        TestHost.waitFor("the design", new Callable<Boolean>() {
            public Boolean call() {
                // The canvas is the first child of handle_add. Waiting for an exact element count
                // keeps callers from acting on a design that is only partly loaded.
                return add.getChildCount() > 0 && ((OperateView) add.getChildAt(0)).getImgLists().size() == count;
            }
        });
        return (OperateView) add.getChildAt(0);
    }

    /**
     * Draws the view into a new ARGB bitmap of its current size so that pixels can be read. The
     * view must already have a non-zero size.
     */
    static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** 字体行滚动复用：先前 VIP 字体（11）图标的迟到回调不盖住新字体（4）的图标 */
    private static void recycledFontRowKeepsItsIcon(AdapterView<?> fonts) throws Exception {
        // shown is a row laid out for position 1 and then bound to 0. reused is a row laid out for
        // position 2 and rebound to 0 while its own icon may still be loading. A separate row for
        // position 2 is loaded, and 300 ms are idled so that any late load can land; both
        // position-0 rows must then share one bitmap.
        final ImageView shown = bind(fonts, 0, laidOut(fonts, 1));
        waitForIcon(shown);
        ImageView reused = bind(fonts, 0, laidOut(fonts, 2));
        waitForIcon(bind(fonts, 2, laidOut(fonts, 2)));
        TestHost.idle(300);
        assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) reused.getDrawable()).getBitmap());
    }

    /** A font row as the grid lays it out, so that an icon bound to it afterwards loads at its size. */
    private static View laidOut(AdapterView<?> fonts, int position) {
        View row = fonts.getAdapter().getView(position, null, fonts);
        // The width is fixed at exactly 200 and the height is left free, so the row has a real
        // size before its icon is bound.
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    private static ImageView bind(AdapterView<?> fonts, int position, View row) {
        // Passing row as the convert view makes the adapter reuse it, as a scrolling grid would.
        return fonts.getAdapter().getView(position, row, fonts).findViewById(R.id.text_type_iv);
    }

    private static void waitForIcon(final ImageView icon) throws Exception {
        TestHost.waitFor("the icon", new Callable<Boolean>() {
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
    }

    /** 等列表至少有 min 项 */
    static void items(final View list, final int min) throws Exception {
        TestHost.waitFor("the list", new Callable<Boolean>() {
            public Boolean call() {
                // A RecyclerView's adapter can still be null while its data loads, so that case
                // counts as not ready.
                if (list instanceof RecyclerView) {
                    RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
                    return a != null && a.getItemCount() >= min;
                }
                return ((AdapterView<?>) list).getAdapter().getCount() >= min;
            }
        });
    }

    /**
     * Builds a one-line summary for comparison. Text objects give text, font id and letter
     * spacing; other objects give their picture id; both then add colour and opacity. Locale.ROOT
     * keeps a dot as the decimal mark, so 0.2 prints as 0.20.
     */
    private static String describe(ImageObject o) {
        String s = o.isTextObject() ? ((TextObject) o).getText() + " font " + ((TextObject) o).getFontId()
                + String.format(Locale.ROOT, " spacing %.2f", ((TextObject) o).getLetterSpacing()) : "picture " + o.getId();
        return s + " " + o.getColor() + String.format(Locale.ROOT, " opacity %.2f", o.getOpacity());
    }

    private static View row(RecyclerView rv, int position) {
        // measure(0, 0) followed by a fixed 600x1000 layout makes the RecyclerView create holders
        // for the rows that fit. A position outside that area has no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 1000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // TestHost.idle(50) follows each click so that work posted by the click can run before the
        // next step.
        TestHost.idle(50);
    }

    private static void pick(Activity a, int id, int position) {
        ((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, 0);
    }

    private void drag(Activity a, int id, float f) {
        SeekBar bar = a.findViewById(id);
        // x is the point at fraction f along the track between the paddings. For example, width
        // 300, paddings 20 and 20, and f 0.5 give 20 + 0.5 * 260 = 150.
        touch(bar, bar.getPaddingLeft() + f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
    }

    private void touch(View v, float x, float y) {
        // Each tap is a down and an up 50 ms apart at the same point, so it reads as a tap and not
        // a drag.
        time += 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
