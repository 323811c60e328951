/*
 * Exercises the works tab: paging ten works at a time with pull-up loading, the per-work menu
 * (edit, copy, delete, download), and the redirect to login when no one is logged in. Works are
 * seeded on the stub server with TestHost.addWork before openWorks. Each step then waits on the
 * adapter count, a toast or a dialog, because the list reloads from the server asynchronously.
 * item() lays out the whole list so a row has a view holder, menu() opens a row's corner menu and
 * picks an entry, and pullUp() drags the refresh layout to load more.
 */
package com.dalteren.design.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.VipActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorksFragmentTest {

    private MainActivity main;
    private RecyclerView list;

    private void openWorks() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_works).performClick();
        TestHost.idle(100);
        list = main.findViewById(R.id.works_rv);
    }

    private void waitCount(final int n) throws Exception {
        TestHost.waitFor(n + " works", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null right after the tab opens, so that is checked
                // before counting.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    private View item(int position) {
        // Exact specs of 1000 by 100000 pixels make the list tall enough to lay out rows down to
        // position 10. findViewHolderForAdapterPosition only finds rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View v, int action, float y) {
        // Builds a single-pointer event at x = 100 with no meta state, and recycles it after
        // dispatch as MotionEvent.obtain expects.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void pullUp() {
        // Scrolling to the end first leaves the list at its bottom, so the upward drag that
        // follows reaches the refresh layout's load-more instead of scrolling the list.
        list.scrollBy(0, 100000);
        SmartRefreshLayout sl = main.findViewById(R.id.works_sl);
        // Down at y = 300, moves to 250 and then 50, and up at 50, giving a 250-pixel upward drag
        // on the SmartRefreshLayout.
        touch(sl, MotionEvent.ACTION_DOWN, 300);
        touch(sl, MotionEvent.ACTION_MOVE, 250);
        touch(sl, MotionEvent.ACTION_MOVE, 50);
        touch(sl, MotionEvent.ACTION_UP, 50);
    }

    /** The work's menu (its corner icon), then the entry with that word. */
    private void menu(int position, String entry) {
        item(position).findViewById(R.id.my_works_operation).performClick();
        TestHost.word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
    }

    /** The button of the dialog that shows (now or after the server's answer). */
    private View waitDialog(final int button) throws Exception {
        TestHost.waitFor("a dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog may appear only after the server answers, so the wait requires a
                // dialog that is showing and contains the requested button.
                return d != null && d.isShowing() && d.findViewById(button) != null;
            }
        });
        return ShadowDialog.getLatestDialog().findViewById(button);
    }

    private void waitToast(final String text) throws Exception {
        TestHost.waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(TestHost.toast());
            }
        });
    }

    @Test
    public void listsTenAPageLoadsMoreAndEditReopensTheEditor() throws Exception {
        String token = TestHost.login();
        List<Integer> ids = new ArrayList<>();
        // Eleven works make one full page of ten plus one more; only the last one, i == 10, uses
        // type 2.
        for (int i = 0; i < 11; i++) {
            ids.add(TestHost.addWork(token, i == 10 ? 2 : 1, 0).get("id").getAsInt());
        }
        openWorks();
        waitCount(10);
        pullUp();
        // Ten rows come first, and the eleventh appears only after the pull-up load-more.
        waitCount(11);

        menu(0, "编辑");
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("0", edit.getStringExtra("theLable"));
        assertEquals("2", edit.getStringExtra("theType"));
        // Newest works come first: position 0 is ids.get(10) with type "2", and position 10 is
        // ids.get(0).
        assertEquals(String.valueOf(ids.get(10)), edit.getStringExtra("theId"));
        // Tapping the row itself, not its menu, also starts an intent carrying that work's id.
        item(10).performClick();
        assertEquals(String.valueOf(ids.get(0)), shadowOf(main).getNextStartedActivity().getStringExtra("theId"));
    }

    @Test
    public void copyAfterLoadMoreShowsTheFirstPageAgainAndDeleteWaitsForConfirm() throws Exception {
        String token = TestHost.login();
        for (int i = 0; i < 11; i++) {
            TestHost.addWork(token, 1, 0);
        }
        openWorks();
        waitCount(10);
        pullUp();
        waitCount(11);

        menu(3, "复制");
        waitToast("复制成功");
        // After the copy the list falls from eleven rows back to ten, so only the first page is
        // shown again.
        waitCount(10);

        menu(0, "删除");
        waitDialog(R.id.delete_cancel).performClick();
        TestHost.idle(300);
        // Cancel leaves all ten rows in place.
        assertEquals(10, list.getAdapter().getItemCount());
        menu(0, "删除");
        waitDialog(R.id.delete_confirm).performClick();
        waitToast("删除成功");
        // A confirmed delete leaves nine rows shown.
        waitCount(9);
    }

    @Test
    public void freeWorkDownloadsDirectlyVipWorkSpendsAFreeUseThenOffersVip() throws Exception {
        final String token = TestHost.login();
        TestHost.server().setFreeNum(token, 1);
        // Added first, this work with third argument 1 ends up at position 1, and the later one
        // with 0 sits at position 0.
        TestHost.addWork(token, 1, 1);
        TestHost.addWork(token, 1, 0);
        openWorks();
        waitCount(2);
        final File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        menu(0, "下载");
        waitToast("保存成功");
        // The free work saves one picture and leaves the single free use untouched.
        assertEquals(1, gallery.list().length);
        assertEquals(1, TestHost.server().freeNum(token));

        menu(1, "下载");
        // The work with flag 1 saves a second picture and spends the free use, taking the server
        // count from 1 to 0.
        TestHost.waitFor("a second picture and one use spent", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return gallery.list().length == 2 && TestHost.server().freeNum(token) == 0;
            }
        });

        menu(1, "下载");
        // With no free uses left, the same download shows a tips dialog whose confirm opens
        // VipActivity, and no third picture is saved.
        waitDialog(R.id.tips_confirm).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, gallery.list().length);
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        openWorks();
        // With no TestHost.login, opening the tab starts LoginActivity straight away.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
