/*
 * Robolectric tests of MainActivity against the stub API server that TestHost starts. They cover
 * tab switching across a recreate, the first back press, and the version check at start. Each test
 * calls TestHost.server() first so the app's URLs point at the stub. tearDown resets the server's
 * latest version to 1.0 / 1, so a newer version set in one test does not reach the next.
 */
package com.dalteren.design;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dalteren.design.fragment.HomeFragment;
import com.dalteren.design.fragment.MineFragment;
import com.dalteren.design.fragment.WorksFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        TestHost.server().setLatest("1.0", 1);
    }

    /** Each tab shows its own fragment alone; the first back press only asks for a second one. */
    @Test
    public void tabsSwitchFragmentsAndBackAsksForASecondPress() throws Exception {
        // Called only to start the stub and redirect Constants before the activity sends its first
        // requests.
        TestHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(HomeFragment.class, shown(main));
        TestHost.tap(main, "作品");
        assertEquals(WorksFragment.class, shown(main));
        TestHost.tap(main, "我的");
        assertEquals(MineFragment.class, shown(main));
        // 重建（如旋转屏幕）后仍只显示一页
        main = controller.recreate().get();
        // recreate rebuilds the activity from saved state, and the restored fragments must still
        // show only the tab chosen before.
        assertEquals(MineFragment.class, shown(main));
        TestHost.tap(main, "首页");
        assertEquals(HomeFragment.class, shown(main));

        // Sends a full press, down then up, as a hardware key would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestHost.toast());
        // The first press only warns; the activity must keep running.
        assertFalse(main.isFinishing());
    }

    /** A newer version on the server (ver_no above versionCode 1) is offered for download at start. */
    @Test
    public void newerVersionIsOfferedAtStart() throws Exception {
        // ver_no 2 is above the app's versionCode 1, so a dialog is expected.
        TestHost.server().setLatest("1.1", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The version reply arrives asynchronously, so the looper runs until a dialog exists or
        // TestHost's 15-second limit fails the test.
        TestHost.waitFor("the update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点击下载新版本", shadowOf(update).getMessage().toString());
        assertEquals("立即下载", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /** The server names another version, but its ver_no is not above versionCode 1: nothing is offered. */
    @Test
    public void olderVersionNumberOffersNothing() throws Exception {
        // ver_no 1 equals versionCode 1, so it is not above it and no dialog should appear.
        TestHost.server().setLatest("0.9", 1);
        final ListView categories = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_pic_lv);
        // the version is asked for before the home lists
        TestHost.waitFor("the home lists", new Callable<Boolean>() {
            public Boolean call() {
                // The stub answers with two categories. By the time they show, the version reply
                // that was requested earlier has been handled.
                return categories.getAdapter().getCount() == 2;
            }
        });
        // Another half second, so a late dialog would still appear before the null check.
        TestHost.idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static Class<?> shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit before the fragment list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // Fails as soon as a second visible fragment turns up.
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        }
        // Null when no fragment is visible.
        return shown;
    }
}
