/*
 * Tests video watermark removal. setUp renders a real clip with an external ffmpeg process and
 * registers its duration and size with Robolectric's media shadows. The tests pick the clip, drag
 * a selection over the box with ImageRemovalActivityTest.drag on the half-size view, and tap 完成.
 * The logged-in case waits for the screen to finish and the free-use count to drop, then decodes
 * the saved file's first frame with ffmpeg to find grey where the box was. The other case goes to
 * LoginActivity first, and after a login with no uses it shows FullScreenDialog, which leads to
 * VipActivity.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.views.FullScreenDialog;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dalteren.design.activity.ImageRemovalActivityTest.assertGrey;
import static com.dalteren.design.activity.MattingActivityTest.device;
import static com.dalteren.design.activity.ImageRemovalActivityTest.drag;
import static com.dalteren.design.activity.MattingActivityTest.pick;
import static com.dalteren.design.activity.MattingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频去水印：未登录去登录；有免费次数时 delogo 所框区域并保存、次数减一；没有则弹开通会员 */
@RunWith(RobolectricTestRunner.class)
public class VideoRemovalActivityTest {

    /**
     * Rewritten by setUp for each test at the same path; ffmpeg's -y overwrites it.
     */
    private File clip;

    @Before
    public void setUp() throws Exception {
        device();
        // 设备上的一段 6 秒视频，比 320 宽的屏幕宽，按一半显示：灰底上一个黑色水印块；它的元数据由设备（Robolectric）报告
        clip = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        clip.getParentFile().mkdirs();
        // A gray 640x360 source at 5 frames per second for 6 seconds gives 30 frames; drawbox
        // fills x 120 to 200, y 80 to 140 black.
        ffmpeg("-f", "lavfi", "-i", "color=c=gray:s=640x360:r=5:d=6,drawbox=x=120:y=80:w=80:h=60:color=black:t=fill",
                "-pix_fmt", "yuv420p", clip.getAbsolutePath());
        String path = clip.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // MediaInfo(6000, 0): a duration of 6000 ms and no preparation delay, so the player shadow
        // can prepare this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @Test
    public void aUserWithFreeUsesGetsTheRegionRemovedAndSaved() throws Exception {
        final String token = TestHost.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "去水印");
        pick(main, clip);
        final VideoRemovalActivity removal = TestHost.next(main, VideoRemovalActivity.class);

        View video = removal.findViewById(R.id.video_removal_rl);
        // At half scale, view points 50,30 and 110,80 become 100,60 and 220,160 in the clip, which
        // encloses the box from 120,80 to 200,140.
        drag(video, 50, 30, 90, 60);
        drag(video, 90, 60, 110, 80);
        tap(removal, "完成");
        TestHost.waitFor("the saved video and the used free use", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A count of 2 after one removal means exactly one use was spent.
                return removal.isFinishing() && TestHost.server().freeNum(token) == 2;
            }
        });
        assertEquals("已保存到相册", TestHost.toast());
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the media scan of the saved video; its data path locates
        // the file.
        File saved = new File(scans.get(scans.size() - 1).getData().getPath());
        File frame = new File(saved.getParent(), "frame.png");
        ffmpeg("-i", saved.getAbsolutePath(), "-frames:v", "1", frame.getAbsolutePath());
        Bitmap b = BitmapFactory.decodeFile(frame.getAbsolutePath());
        // Both points lie inside the old box; lavfi's gray is 128, so grey there means the black
        // box was removed.
        assertGrey(128, b.getPixel(150, 110));
        assertGrey(128, b.getPixel(192, 132));
    }

    @Test
    public void loggedOutGoesToLoginAndWithoutFreeUsesTheVipOfferShows() throws Exception {
        VideoRemovalActivity removal = Robolectric.buildActivity(VideoRemovalActivity.class,
                new Intent().putExtra("video_path", clip.getAbsolutePath())).setup().get();
        // The same region in one drag.
        drag(removal.findViewById(R.id.video_removal_rl), 50, 30, 110, 80);
        tap(removal, "完成");
        assertEquals(LoginActivity.class.getName(), shadowOf(removal).getNextStartedActivity().getComponent().getClassName());

        // Logged in with zero free uses on the stub server, so the second 完成 takes the VIP branch.
        TestHost.server().setFreeNum(TestHost.login(), 0);
        tap(removal, "完成");
        TestHost.waitFor("the VIP offer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof FullScreenDialog;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.full_screen_open).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(removal).getNextStartedActivity().getComponent().getClassName());
        // No broadcast at all: neither attempt saved or scanned a file.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    private static void ffmpeg(String... args) throws Exception {
        // -y overwrites outputs and -loglevel error limits logging; inheritIO prints ffmpeg's
        // output in the test log. A nonzero exit code, including no ffmpeg on the path, fails the
        // assertion below.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }
}
