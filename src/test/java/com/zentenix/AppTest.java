package com.zentenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentenix.activities.LoginActivity;
import com.zentenix.activities.MainActivity;
import com.zentenix.bt.le.BleUtils;
import com.zentenix.fragments.AddDeviceStepSuccess;
import com.zentenix.fragments.AddDeviceStepTwoFragment;
import com.zentenix.stubs.WebServiceStub;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.webservice.RequestManager;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.utils.PersistentUtil;
import com.victorinox.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the web service stub, which the JVM's proxy settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String MAIL = "ann@example.com";
    protected static final String PASSWORD = "secret";

    protected WebServiceStub stub;
    protected int port;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startStub() throws Exception {
        stub = new WebServiceStub();
        port = stub.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // a request queue of this test's own, so that no call of an earlier test is still in it
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStub() {
        // the dialog and the alerts' queue are static: they must not outlive the test's windows
        ProgressFactory.hide();
        Crouton.cancelAllCroutons();
        RequestManager.getRequestQueue().stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        stub.stop();
    }

    protected JSONObject answer;
    protected VolleyError error;

    protected final WebJsonObjectResponseWrapper capture = new WebJsonObjectResponseWrapper() {
        @Override
        public void onResponse(JSONObject response) {
            answer = response;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            error = volleyError;
        }
    };

    /** Makes a call whose answer or error goes to capture, and waits for it. */
    protected void send(MainActivity main, JsonObjectRequest request) {
        answer = null;
        error = null;
        main.invokeWSCall(request);
        waitUntil(() -> answer != null || error != null);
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
        assertTrue("timed out; dialog: " + dialogMessage() + " toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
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
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mainController.get();
        waitUntil(() -> shown(main) != null);
        return main;
    }

    /** Step one with a tracker id that the stub knows, up to step two. */
    protected void addDeviceAtStepOne(MainActivity main, String deviceId, String nickname) {
        stub.report(deviceId, "geolocation", "Geneva", "80");
        type(main, R.id.device_id_edittext, deviceId);
        type(main, R.id.device_nickname_edittext, nickname);
        main.findViewById(R.id.step_1_next_btn).performClick();
        waitUntil(() -> shown(main) instanceof AddDeviceStepTwoFragment);
    }

    /** The whole wizard with no contact and no pairing, up to the screen that done leads to. */
    protected void addDevice(MainActivity main, String deviceId, String nickname) {
        addDeviceAtStepOne(main, deviceId, nickname);
        main.findViewById(R.id.step_2_skip_button).performClick();
        waitUntil(() -> main.findViewById(R.id.step_3_skip_button) != null
                || main.findViewById(R.id.step_3_bluetooth_error_skip_button) != null);
        View skip = main.findViewById(R.id.step_3_skip_button);
        (skip != null ? skip : main.findViewById(R.id.step_3_bluetooth_error_skip_button)).performClick();
        waitUntil(() -> main.findViewById(R.id.done_btn) != null);
        main.findViewById(R.id.done_btn).performClick();
        waitUntil(() -> !(shown(main) instanceof AddDeviceStepSuccess));
    }

    /** A phone with Bluetooth LE switched on, its permissions granted. */
    protected static void enableBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BleUtils.getBluetoothAdapter(app)).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A tracker seen by the running Bluetooth LE scans. */
    protected static void scanned(String address, String name, int rssi) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(RuntimeEnvironment.getApplication());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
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
