/*
 * Drives the logo flow against the stub server started by TestHost.server. It goes from
 * MainActivity's home list, through a category row's "更多", into the LogoActivity started from it,
 * and checks that activity's tabs and the current page's RecyclerView. A tap on a logo must then
 * produce the HandleActivity intent. Robolectric records started activities without launching
 * them, so the intent is read from MainActivity's shadow and built into LogoActivity by hand. The
 * controller is kept so the activity can be recreated and the restored page checked.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalteren.design.MainActivity;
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
public class LogoActivityTest {

    /** A home category's "more" opens one tab per category on that category; a tap on a logo there opens the editor. */
    @Test
    public void moreOpensTheCategoryTabAndALogoOpensTheEditor() throws Exception {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView categories = main.findViewById(R.id.home_pic_lv);
        TestHost.waitFor("the home categories", new Callable<Boolean>() {
            public Boolean call() {
                // Two is the number of home categories this test expects from the stub server; row
                // 1 below is the second of them.
                return categories.getAdapter().getCount() == 2;
            }
        });
        // A null convertView makes the adapter build a fresh row, so the click below goes to that
        // row's own views and listeners.
        View row = categories.getAdapter().getView(1, null, categories);
        TestHost.word(row, "更多").performClick();
        // Built from the recorded intent so LogoActivity receives whatever extras the "更多" click
        // put on it; setup runs it through onResume.
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LogoActivity logo = controller.get();

        final TabLayout tabs = logo.findViewById(R.id.logo_tl);
        TestHost.waitFor("the logo tabs", new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 3;
            }
        });
        assertEquals("全部", tabs.getTabAt(0).getText());
        // The selected tab must be the tapped category, not the first tab "全部".
        assertEquals("科技", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        ViewPager pager = logo.findViewById(R.id.logo_vp);
        final RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.logo_rv);
        TestHost.waitFor("the logos of 科技", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Child 1 is the second logo on the page; for it the editor is expected to get "theLable"
        // 1 and "theId" 4.
        list.getChildAt(1).performClick();
        Intent editor = shadowOf(logo).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("theLable"));
        assertEquals("4", editor.getStringExtra("theId"));

        // 重建（如旋转屏幕）后，系统恢复的分类页仍列出本分类
        final Fragment page = controller.recreate().get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.logo_vp + ":" + pager.getCurrentItem());
        // The page is looked up by FragmentPagerAdapter's tag, "android:switcher:" + pager id +
        // ":" + position. The check therefore reads the fragment the FragmentManager restored
        // after recreate, not one made anew.
        TestHost.waitFor("the logos of 科技 again", new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) page.getView().findViewById(R.id.logo_rv)).getChildCount() == 2;
            }
        });
    }
}
