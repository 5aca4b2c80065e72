package com.zentenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentenix.activities.LoginActivity;
import com.zentenix.activities.MainActivity;
import com.zentenix.stubs.WebServiceStub;
import com.zentenix.utils.PersistentUtil;
import com.victorinox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app against the web service stub, which the JVM's proxy settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String MAIL = "ann@example.com";
    protected static final String PASSWORD = "secret";

    protected WebServiceStub stub;
    protected int port;

    @Before
    public void startStub() throws Exception {
        stub = new WebServiceStub();
        port = stub.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopStub() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        stub.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in through the login screen with an account that the stub holds. */
    protected LoginActivity logIn() {
        stub.addUser(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_edittext, MAIL);
        type(login, R.id.password_edittext, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
        return login;
    }

    /** Logs in, then opens the main screen as login does, and waits for its first screen. */
    protected MainActivity logInAndOpenMain() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitUntil(() -> shown(main) != null);
        return main;
    }

    protected static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String pref(String key) {
        return PersistentUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The texts of the visible text views under view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
