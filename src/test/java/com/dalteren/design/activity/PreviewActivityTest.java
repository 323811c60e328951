/*
 * Exercises downloads from PreviewActivity and PosterPreviewActivity against the stub server.
 * setUp puts a 40 x 40 red bitmap on TheApplication as the picture to save. Each test counts files
 * in the camera folder and reads the free-use count the server keeps per token. A download with
 * one free use saves and spends it, the next shows the VIP prompt, a poster preview with isVip
 * true saves without spending, and a logged-out download saves nothing.
 */
package com.dalteren.design.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.TestHost;
import com.dalteren.mylibrary.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * The folder whose file count saved() reports.
     */
    private final File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        // 编辑页保存后交给预览页的图
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        TheApplication.getInstance().setTempBitmap(bmp);
    }

    private int saved() {
        String[] names = gallery.list();
        // list() returns null while the folder does not exist, counted as zero files.
        return names == null ? 0 : names.length;
    }

    private void waitSaved(final int count) throws Exception {
        TestHost.waitFor("the picture in the gallery", new Callable<Boolean>() {
            public Boolean call() {
                // The file count and the 保存成功 toast must both hold in the same check.
                return saved() == count && "保存成功".equals(TestHost.toast());
            }
        });
    }

    @Test
    public void freeUseDownloadsAndCountsDownThenVipPromptOpensVip() throws Exception {
        final StubServer s = TestHost.server();
        final String token = TestHost.login();
        // One free use, so the first download spends it and the second finds none left.
        s.setFreeNum(token, 1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("isVip", false)).setup().get();

        preview.findViewById(R.id.preview_download).performClick();
        waitSaved(1);
        TestHost.waitFor("free_num to drop", new Callable<Boolean>() {
            public Boolean call() {
                return s.freeNum(token) == 0;
            }
        });

        // Second download with no free use left, which must bring up the VIP prompt instead of
        // saving.
        preview.findViewById(R.id.preview_download).performClick();
        TestHost.waitFor("the VIP prompt", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog tips = ShadowDialog.getLatestDialog();
        TestHost.word(tips.getWindow().getDecorView(), "该内容为VIP专属,开通会员即可下载");
        tips.findViewById(R.id.tips_confirm).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // Still one file: the refused download wrote nothing.
        assertEquals(1, saved());
    }

    @Test
    public void posterFreeWorkSavesWithoutSpendingAUse() throws Exception {
        StubServer s = TestHost.server();
        String token = TestHost.login();
        PosterPreviewActivity preview = Robolectric.buildActivity(PosterPreviewActivity.class,
                new Intent().putExtra("isVip", true)).setup().get();
        preview.findViewById(R.id.poster_preview_download).performClick();
        waitSaved(1);
        // The count must stay at 3, the value this test expects a fresh login to have, since this
        // download spends no use.
        assertEquals(3, s.freeNum(token));
    }

    @Test
    public void loggedOutDownloadIsRefusedByTheServer() throws Exception {
        // No login and no extras; the refusal is expected as the 请先登录 toast.
        PosterPreviewActivity preview = Robolectric.buildActivity(PosterPreviewActivity.class).setup().get();
        preview.findViewById(R.id.poster_preview_download).performClick();
        TestHost.waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "请先登录".equals(TestHost.toast());
            }
        });
        assertEquals(0, saved());
        // No dialog at all, so the refusal is not shown as the VIP prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
