package com.dalteren.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.mylibrary.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub API server the app is pointed at, the main-looper wait, taps by word, login. */
public final class TestHost {

    private static StubServer server;
    private static int mobiles;

    private TestHost() {
    }

    /**
     * Starts the stub server once and points the app's Constants at it, as the start does. Also lets ButterKnife
     * clicks through again: its debouncer re-enables them with a posted task that a test ending right after a click
     * never runs.
     */
    public static StubServer server() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (server == null) {
            server = StubServer.start(0);
        }
        String url = server.url();
        com.dalteren.design.networkconfig.Constants.URL = url;
        com.dalteren.mylibrary.networkconfig.Constants.URL = url;
        com.dalteren.mylibrary.networkconfig.Constants.USER_AGREEMENT = url + "agreement.html";
        com.dalteren.mylibrary.networkconfig.Constants.PRIVACY_POLICY = url + "privacy.html";
        return server;
    }

    /** Runs the main looper (server answers, image loads, posted work) until the condition holds, or fails. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given wall-clock time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t.getView() != null) {
            s = ((TextView) t.getView().findViewById(R.id.tv_toast_text)).getText().toString();
        }
        return s;
    }

    /** The visible view whose text is the given word, as a user would find it. */
    public static View word(View root, String text) {
        View v = find(root, text);
        Assert.assertNotNull("no view showing \"" + text + "\"", v);
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps the word: the click goes to it or to the first clickable view around it, as under a finger. */
    public static void tap(Activity a, String text) {
        View v = word(a.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing was started from " + from, intent);
        Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs a new user in through the login screen: phone, SMS code (read from the stub's gateway), agreement, confirm. */
    public static String login() throws Exception {
        final StubServer s = server();
        final String mobile = "1380000" + String.format("%04d", ++mobiles);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.dalteren.mylibrary.R.id.login_phone)).setText(mobile);
        ((CheckBox) login.findViewById(com.dalteren.mylibrary.R.id.login_check)).setChecked(true);
        login.findViewById(com.dalteren.mylibrary.R.id.login_getcode).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return s.lastCode(mobile) != null;
            }
        });
        ((EditText) login.findViewById(com.dalteren.mylibrary.R.id.login_code)).setText(s.lastCode(mobile));
        login.findViewById(com.dalteren.mylibrary.R.id.login_confirm).performClick();
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return token();
    }

    /**
     * Puts a saved work of this user on the server, as the editor's save leaves it there (the server's state, not the
     * app's); answers its data {id, image}.
     */
    public static JsonObject addWork(String token, int type, int isVip) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", StubServer.key())
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("is_vip", String.valueOf(isVip))
                .addFormDataPart("json", "{\"data\":[]}")
                .addFormDataPart("image", "w.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .build();
        Request req = new Request.Builder().url(server().url() + "api/user/add_logo").header("token", token).post(body).build();
        JsonObject o = JsonParser.parseString(new OkHttpClient().newCall(req).execute().body().string()).getAsJsonObject();
        Assert.assertEquals(o.toString(), 1, o.get("code").getAsInt());
        return o.getAsJsonObject("data");
    }

    /** An address on this machine where nothing listens, so a request to it fails as with the network down. */
    public static String closedUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://localhost:" + socket.getLocalPort() + "/";
    }

    public static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("token", null);
    }
}
