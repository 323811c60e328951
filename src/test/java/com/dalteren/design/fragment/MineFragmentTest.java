/*
 * Covers the "mine" tab of MainActivity: the logged-in header and logout, account cancellation,
 * the cache size and its clearing, and the rows that start other screens. openMine starts the stub
 * server, builds the activity and switches tabs. The other helpers find text in views or dialogs,
 * tap the clickable row around a word, and read the intent that tap started. The login token and
 * last toast kept through TestHost, and the stub server's records of free uses and accounts, are
 * read to confirm each step.
 */
package com.dalteren.design.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.activity.AboutActivity;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.ShowActivity;
import com.dalteren.mylibrary.networkconfig.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity main;

    /**
     * Tests set up the login, the free uses or the cache file before calling this, and read
     * results only after it.
     */
    private void openMine() throws Exception {
        TestHost.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine).performClick();
        TestHost.idle(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Polls through TestHost.waitFor because these values arrive from the server after the tab is
     * shown.
     */
    private void waitText(final int id, final String text) throws Exception {
        TestHost.waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(id));
            }
        });
    }

    /**
     * Takes the newest dialog Robolectric has recorded and looks the given word up in it, so the
     * later button click belongs to the dialog holding that text.
     */
    private Dialog dialog(String word) {
        Dialog d = ShadowDialog.getLatestDialog();
        TestHost.word(d.getWindow().getDecorView(), word);
        return d;
    }

    /** A tap on the word lands on the row around it, as a finger's does. */
    private void tap(String word) {
        View v = TestHost.word(main.getWindow().getDecorView(), word);
        // Climbs from the text view to its first clickable ancestor, so the click reaches the
        // row's listener the way a finger tap would.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        // Pending main-thread work runs first, so anything posted before the tap has taken effect
        // when the click lands.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private Intent started(String word) {
        tap(word);
        // Returns the next queued started intent, or null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInShowsNameFreeUsesAndNonMemberPanelUntilLogout() throws Exception {
        String token = TestHost.login();
        // Two free uses are set before the tab opens, so mine_num must show "2" once it has
        // loaded.
        TestHost.server().setFreeNum(token, 2);
        openMine();
        waitText(R.id.mine_num, "2");
        // The expected name is 138, then four asterisks, then four digits, so the middle of the
        // phone number is masked.
        assertTrue(text(R.id.mine_name).matches("138\\*{4}\\d{4}"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_vip_no).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_vip_yes).getVisibility());

        tap("退出登录");
        // Confirming in the logout dialog turns the name back into the login prompt, hides the
        // quit row and clears the stored token.
        dialog("确定退出登录吗?").findViewById(R.id.quit_confirm).performClick();
        assertEquals("立即登录", text(R.id.mine_name));
        assertEquals(View.GONE, main.findViewById(R.id.mine_quit).getVisibility());
        assertNull(TestHost.token());
        assertEquals(LoginActivity.class.getName(), started("立即登录").getComponent().getClassName());
    }

    @Test
    public void cancellationDeletesTheAccountAfterConfirm() throws Exception {
        String token = TestHost.login();
        openMine();
        tap("注销账号");
        // Cancelling this dialog must leave the token unchanged even after 300 ms of idling.
        dialog("注销账号后所有数据将被清除,确定注销吗?").findViewById(R.id.cancellation_cancel).performClick();
        TestHost.idle(300);
        assertEquals(token, TestHost.token());

        tap("注销账号");
        dialog("确定注销").findViewById(R.id.cancellation_confirm).performClick();
        waitText(R.id.mine_name, "立即登录");
        assertEquals("注销成功", TestHost.toast());
        assertNull(TestHost.token());
        // The stub server throws IllegalArgumentException for a token it no longer knows, which is
        // how the test confirms the account was removed on the server.
        try {
            TestHost.server().freeNum(token);
            fail("the account is still on the server");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void cacheSizeAndClearingAndTheShortcuts() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide.bin");
        FileOutputStream out = new FileOutputStream(junk);
        // 5 << 20 is 5,242,880 bytes, which the tab shows as "5.0M"; after clearing it shows "0K"
        // and the file is gone.
        out.write(new byte[5 << 20]);
        out.close();
        openMine();
        assertEquals("5.0M", text(R.id.mine_cache));
        tap("清除缓存");
        assertEquals("0K", text(R.id.mine_cache));
        assertEquals("清理成功", TestHost.toast());
        assertFalse(junk.exists());

        Intent settings = started("权限管理");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalteren.design", settings.getDataString());
        // With the build brand changed, the same row targets a component in another package
        // instead of the app-details settings action.
        ShadowBuild.setBrand("Xiaomi");
        assertEquals("com.miui.securitycenter", started("权限管理").getComponent().getPackageName());

        assertEquals(AboutActivity.class.getName(), started("关于我们").getComponent().getClassName());
        Intent agreement = started("用户协议");
        assertEquals(ShowActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constants.USER_AGREEMENT, agreement.getStringExtra("url"));
        assertEquals(Constants.PRIVACY_POLICY, started("隐私政策").getStringExtra("url"));
    }
}
