/*
 * Checks the three picker screens that lead into the editor: the font list, the colour grid and
 * the background grid. Each screen is started by start with one string extra, an item is picked,
 * and the HandleActivity that follows is inspected through HandleActivityTest's canvas and render
 * helpers. The colour screen is also run in its return mode. There the editor launches it for a
 * result, and the chosen colour comes back into the canvas that is already drawn.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.TheApplication;
import com.dalteren.design.beans.WordTypeBean;
import com.dalteren.design.networkconfig.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import cn.dorvevio.photoedit.operate.OperateView;
import cn.dorvevio.photoedit.operate.TextObject;

import static com.dalteren.design.activity.HandleActivityTest.canvas;
import static com.dalteren.design.activity.HandleActivityTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 字体、颜色、背景页：theLable "0" 打开编辑页，"1" 把选择带回编辑页 */
@RunWith(RobolectricTestRunner.class)
public class EditorEntriesTest {

    @Test
    public void fontColourAndBackgroundOpenTheEditorOrGoBackToIt() throws Exception {
        TestHost.server();
        // 5.ttf is deleted from both font folders so the download below must fetch it again, and
        // the size check at the end shows that it did.
        new File(Constants.textTypePath, "5.ttf").delete();
        new File(cn.dorvevio.photoedit.utils.Constants.textTypePath, "5.ttf").delete();
        // 字体页：服务器的字体显示传入的文字；下载不内置的字体 5，点它打开编辑页
        final WordActivity word = start(WordActivity.class, "theText", "你好");
        final GridView fonts = word.findViewById(R.id.word_rv);
        HandleActivityTest.items(fonts, 6);
        // getView with no convert view builds a fresh row for position 3, the font whose id later
        // proves to be 5.
        View row = fonts.getAdapter().getView(3, null, fonts);
        TestHost.word(row, "你好");
        // 网络不通时下载失败：进度条收起并提示
        WordTypeBean.DataBean font = (WordTypeBean.DataBean) fonts.getAdapter().getItem(3);
        String url = font.getUrl();
        // The real URL is saved first and the font is pointed at TestHost.closedUrl to make this
        // download fail; the URL is then restored for the real attempt.
        font.setUrl(TestHost.closedUrl() + "5.zip");
        row.findViewById(R.id.word_list_download).performClick();
        TestHost.waitFor("the failed download", new Callable<Boolean>() {
            public Boolean call() {
                // The progress view going GONE marks the end of an attempt, whether it failed or
                // succeeded, so the same condition serves both downloads.
                return word.findViewById(R.id.word_download_progres).getVisibility() == View.GONE;
            }
        });
        assertEquals("服务器无响应", TestHost.toast());
        font.setUrl(url);
        row.findViewById(R.id.word_list_download).performClick();
        TestHost.waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                return word.findViewById(R.id.word_download_progres).getVisibility() == View.GONE;
            }
        });
        assertTrue(new File(Constants.textTypePath, "5.ttf").length() > 0);
        fonts.performItemClick(row, 3, 0);
        // The editor opens with exactly one element, the text object, which must carry the passed
        // text and the downloaded font id 5.
        TextObject text = (TextObject) canvas(TestHost.next(word, HandleActivity.class), 1).getImgLists().get(0);
        assertEquals("你好", text.getText());
        assertEquals(5, text.getFontId());

        // 颜色页 "0"：纯色画布；编辑页里的纯色背景以 "1" 打开它，颜色带回
        ColorActivity color = start(ColorActivity.class, "theLable", "0");
        ((GridView) color.findViewById(R.id.color_rv)).performItemClick(null, 5, 0);
        HandleActivity handle = TestHost.next(color, HandleActivity.class);
        OperateView v = canvas(handle, 0);
        // Picking position 5 in mode 0 must give a square canvas painted #FDE3CF, sampled at pixel
        // (1,1).
        assertEquals(v.getWidth(), v.getHeight());
        assertEquals(Color.parseColor("#FDE3CF"), render(v).getPixel(1, 1));
        handle.findViewById(R.id.menu_solid_bag).performClick();
        // The editor starts the colour screen for a result. The test builds that screen from the
        // same intent, picks position 25 and returns its result with receiveResult, so the
        // existing canvas v must repaint to #4FC7FF.
        ShadowActivity.IntentForResult forResult = shadowOf(handle).getNextStartedActivityForResult();
        ColorActivity choose = Robolectric.buildActivity(ColorActivity.class, forResult.intent).setup().get();
        ((GridView) choose.findViewById(R.id.color_rv)).performItemClick(null, 25, 0);
        shadowOf(handle).receiveResult(forResult.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(Color.parseColor("#4FC7FF"), render(v).getPixel(1, 1));

        // 背景页 "0"：背景图铺满画布；抠图留下的图不让它变成抠图（"1" 在 HandleActivityTest 里）
        TheApplication.getInstance().setTempLogoBitmap(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        BackgroundActivity bag = start(BackgroundActivity.class, "theLable", "0");
        GridView bags = bag.findViewById(R.id.background_rv);
        HandleActivityTest.items(bags, 3);
        bags.performItemClick(null, 0, 0);
        final OperateView b = canvas(TestHost.next(bag, HandleActivity.class), 0);
        // The expected colour is the centre pixel of the same b201 image fetched from the test
        // server, so no fixed value is needed. The canvas centre is then polled until it matches,
        // because the picture loads after the editor opens.
        Bitmap b201 = BitmapFactory.decodeStream(new URL(TestHost.server().url() + "img/b201.png").openStream());
        final int expected = b201.getPixel(b201.getWidth() / 2, b201.getHeight() / 2);
        TestHost.waitFor("the background picture", new Callable<Boolean>() {
            public Boolean call() {
                return render(b).getPixel(b.getWidth() / 2, b.getHeight() / 2) == expected;
            }
        });
        assertTrue(b.getImgLists().isEmpty());
    }

    /**
     * Builds an activity from an intent carrying one string extra, such as theText or theLable,
     * and runs it through setup so its views exist.
     */
    private static <T extends Activity> T start(Class<T> screen, String name, String value) {
        Intent intent = new Intent(TheApplication.getInstance(), screen).putExtra(name, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
