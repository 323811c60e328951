/*
 * Checks PosterActivity's category tabs against the stub server. After the two tabs arrive,
 * selecting the second moves the ViewPager, and that page's RecyclerView lists the single poster
 * of its category. A click on the poster starts HandleActivity with the type and id extras. The
 * controller is kept so the activity can be recreated and the restored page checked under
 * FragmentPagerAdapter's tag.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalteren.design.R;
import com.dalteren.design.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /** One tab per poster category; the second tab lists its own posters and a tap opens the editor on that poster. */
    @Test
    public void eachCategoryTabListsItsPostersAndATapOpensTheEditor() throws Exception {
        TestHost.server();
        ActivityController<PosterActivity> controller = Robolectric.buildActivity(PosterActivity.class).setup();
        final PosterActivity poster = controller.get();
        final TabLayout tabs = poster.findViewById(R.id.poster_tl);
        TestHost.waitFor("the poster tabs", new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("节日", tabs.getTabAt(0).getText());
        // Selecting the tab must move the pager through the TabLayout link, which the current item
        // 1 confirms.
        tabs.getTabAt(1).select();
        ViewPager pager = poster.findViewById(R.id.poster_vp);
        assertEquals(1, pager.getCurrentItem());
        final RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.poster_rv);
        TestHost.waitFor("the posters of 促销", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).performClick();
        Intent editor = shadowOf(poster).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), editor.getComponent().getClassName());
        // "2" is the poster type, the same theType the matting test expects for 制作海报, and "7" the
        // id of the poster listed.
        assertEquals("2", editor.getStringExtra("theType"));
        assertEquals("7", editor.getStringExtra("theId"));

        // 重建（如旋转屏幕）后，系统恢复的第二页仍列出促销的海报
        final Fragment page = controller.recreate().get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.poster_vp + ":1");
        // The tag "android:switcher:" + pager id + ":1" names position 1's fragment as the
        // FragmentManager restored it after recreate.
        TestHost.waitFor("the posters of 促销 again", new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) page.getView().findViewById(R.id.poster_rv)).getChildCount() == 1;
            }
        });
    }
}
