/*
 * Drives the about screen end to end under Robolectric. It reaches the screen from the main
 * screen's 我的 tab, checks the version label and waits for the contact text to arrive. It then
 * copies the contact through the long-press dialog and asks for an update check. Both waits go
 * through TestHost.waitFor, because the contact and the update answer both arrive after a load.
 */
package com.dalteren.design.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** From the Mine tab: version name, the contact from the server copied by a long press, and the manual check when current. */
    @Test
    public void showsVersionCopiesContactAndChecksForUpdates() throws Exception {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.tap(main, "我的");
        // Runs the queued main-looper work so the tab switch has taken effect before the about
        // entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tap(main, "关于我们");
        AboutActivity about = TestHost.next(main, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        final TextView contact = about.findViewById(R.id.about_mailbox);
        // The contact is filled in only after a load finishes, so the test polls for it instead of
        // reading it right away.
        TestHost.waitFor("the contact", new Callable<Boolean>() {
            public Boolean call() {
                return "400-800-1234".contentEquals(contact.getText());
            }
        });
        contact.performLongClick();
        // The long press opens a list dialog; item 0 is expected to be the copy action, which the
        // clipboard and 已复制 checks below confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-800-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        TestHost.tap(about, "检查更新");
        // The answer is polled from the latest toast, since it shows only once the check has
        // returned.
        TestHost.waitFor("the version answer", new Callable<Boolean>() {
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
