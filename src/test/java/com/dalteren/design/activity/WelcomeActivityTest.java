/*
 * Covers WelcomeActivity's first-run agreement. The UsersKnowDialog's clickable spans open
 * ShowActivity with the policy URLs. 同意 stores "yes" under "agreement" in the "userData"
 * preferences, and MainActivity starts after a delay measured by idling the paused main looper.
 * Refusing shows TipsDialog3, which either brings the agreement back or finishes the app. Dialogs
 * come from ShadowDialog.getLatestDialog and their buttons are found by their text.
 */
package com.dalteren.design.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.views.TipsDialog3;
import com.dalteren.design.views.UsersKnowDialog;
import com.dalteren.mylibrary.activity.ShowActivity;
import com.dalteren.mylibrary.networkconfig.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** First launch: the links open the two pages, agreeing is stored and MainActivity follows 1.5 s later; the next launch asks nothing. */
    @Test
    public void agreeingOpensMainAfterTheSplashAndIsRemembered() throws Exception {
        TestHost.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsersKnowDialog && dialog.isShowing());

        assertEquals(Constants.PRIVACY_POLICY, link(welcome, dialog, "《隐私政策》").getStringExtra("url"));
        assertEquals(Constants.USER_AGREEMENT, link(welcome, dialog, "《软件使用协议》").getStringExtra("url"));

        tap(dialog, "同意");
        assertFalse(dialog.isShowing());
        assertEquals("yes", agreement());
        // 1400 ms is short of the 1.5 s delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // 200 ms more brings the total to 1600 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The same dialog instance shows that the second launch opened no new one, since the
        // agreement is stored.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // 1600 ms passes the 1.5 s splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refusing: the second prompt's confirm shows the agreement again, its cancel closes the app, nothing stored. */
    @Test
    public void refusingAsksAgainThenCloses() throws Exception {
        TestHost.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog(), "不同意");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog3 && tips.isShowing());
        // 查看协议 must close the tips dialog and show a new agreement dialog.
        tap(tips, "查看协议");
        assertFalse(tips.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UsersKnowDialog && again.isShowing());

        tap(again, "不同意");
        // The second refusal's tips dialog is closed with 退出应用 this time.
        tap(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue(welcome.isFinishing());
        // 2000 ms is longer than the splash delay, so a pending start of MainActivity would have
        // surfaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(agreement());
    }

    private static void tap(Dialog dialog, String word) {
        TestHost.word(dialog.getWindow().getDecorView(), word).performClick();
    }

    private static String agreement() {
        // Null when the key was never written, as after a refusal.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("agreement", null);
    }

    /** Taps the link over the given words of the agreement text and returns the page it opens. */
    private static Intent link(WelcomeActivity welcome, Dialog dialog, String words) {
        TextView text = dialog.findViewById(R.id.users_know_tv);
        Spanned s = (Spanned) text.getText();
        // If the words are missing, indexOf gives -1 and the span check below fails.
        int at = s.toString().indexOf(words);
        ClickableSpan[] spans = s.getSpans(at, at + words.length(), ClickableSpan.class);
        // Compared as one "start-end" string so a failure shows both ends; words found at 10 with
        // length 6 must give a span of "10-16".
        assertEquals(at + "-" + (at + words.length()), s.getSpanStart(spans[0]) + "-" + s.getSpanEnd(spans[0]));
        // The span's onClick is called directly with the TextView as its widget, in place of a
        // touch.
        spans[0].onClick(text);
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }
}
