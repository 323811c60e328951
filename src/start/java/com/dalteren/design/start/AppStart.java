package com.dalteren.design.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: runs the stub API server on a free loopback port, points the app at it, launches
 * the launcher activity under Robolectric (the app's host here) with the real TheApplication and manifest, accepts
 * the agreement as a new user would, lets the splash pass into MainActivity's home tab, prints the texts on screen
 * and writes a PNG screenshot of each screen to target/start/. It ends by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            String url = server.url();
            com.dalteren.design.networkconfig.Constants.URL = url;
            com.dalteren.mylibrary.networkconfig.Constants.URL = url;
            com.dalteren.mylibrary.networkconfig.Constants.USER_AGREEMENT = url + "agreement.html";
            com.dalteren.mylibrary.networkconfig.Constants.PRIVACY_POLICY = url + "privacy.html";
            System.out.println("Stub API server at " + url);

            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Dialog agreement = ShadowDialog.getLatestDialog();
            idle(500);
            System.out.println("== WelcomeActivity");
            print(agreement.getWindow().getDecorView());
            shot(welcome, agreement, "welcome.png");

            agreement.findViewById(R.id.users_know_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle(4000);
            System.out.println("== MainActivity (home tab)");
            print(main.getWindow().getDecorView());
            shot(main, null, "home.png");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for a while, so that server answers, image loads and posted work arrive. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void shot(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
