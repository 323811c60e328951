/*
 * Checks the home screen's "图文编辑" entry. Each test taps it, hands the picker a file made under the
 * device's DCIM/Camera folder, and then reads the next intent MainActivity started or the last
 * toast. A picture goes to EditImageActivity with an output file already created. A video goes to
 * VideoEditActivity only when its reported length falls inside the allowed range. Video lengths
 * come from ShadowMediaPlayer entries registered for each file's path, so no real media is
 * decoded.
 */
package com.dalteren.design.fragment;

import android.content.Intent;
import android.os.Environment;

import com.aserbao.androidcustomcamera.whole.editVideo.VideoEditActivity;
import com.dalteren.design.MainActivity;
import com.dalteren.design.TestHost;
import com.dalteren.design.activity.MattingActivityTest;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.dalteren.design.activity.MattingActivityTest.device;
import static com.dalteren.design.activity.MattingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图文编辑：图片进图片编辑器，5 到 119 秒的视频进视频编辑器，其余视频提示 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentEditTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so whatever device state it sets is already in place
        // when MainActivity starts.
        device();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aPictureOpensThePictureEditorAndAVideoTheVideoEditor() throws Exception {
        // A length of 0 registers no media info, which is what sets the photo apart from the
        // videos here.
        String picture = pick(media("photo.jpg", 0));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picture, edit.getStringExtra(EditImageActivity.FILE_PATH));
        // The editor's output path must already exist as a file, not just be named in the extra.
        assertTrue(new File(edit.getStringExtra(EditImageActivity.EXTRA_OUTPUT)).isFile());

        // 6000 ms lies inside the 5000 to 119999 ms window that the other test checks from both
        // sides.
        String video = pick(media("trip.mp4", 6000));
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video, cut.getStringExtra("VideoFilePath"));
    }

    @Test
    public void videosUnderFiveSecondsOrOfTwoMinutesAreRefused() throws Exception {
        // 4999 ms is one below the five-second floor and 120000 ms is exactly two minutes, so both
        // boundaries are refused.
        pick(media("short.mp4", 4999));
        assertEquals("视频不能少于5秒", TestHost.toast());
        pick(media("long.mp4", 120000));
        assertEquals("视频不能超过2分钟", TestHost.toast());
        // Neither refused video starts an activity, and getNextStartedActivity returns null when
        // no intent is queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 图文编辑, then the picker answers with the file. */
    private String pick(File file) {
        tap(main, "图文编辑");
        MattingActivityTest.pick(main, file);
        return file.getAbsolutePath();
    }

    /** A file in the device's camera folder; for a video the device reports its length (ms). */
    private static File media(String name, int millis) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // The file stays empty; the tests rely only on its path and, for videos, the registered
        // length.
        f.getParentFile().mkdirs();
        f.createNewFile();
        // Only a positive length registers a MediaInfo, built from the duration and a zero
        // preparation delay; photos pass 0 and get none.
        if (millis > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        return f;
    }
}
