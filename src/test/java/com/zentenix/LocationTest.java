/*
 * Exercises the location screen of MainActivity in two modes. List mode is fed by device reports
 * from the stub, and Bluetooth mode by simulated scan results. The default time zone is moved to
 * Asia/Kolkata before each test and restored after, so report times must show the phone's offset.
 * refresh asks MainActivity to reload its drawer and waits for a fresh location fragment with a
 * filled list, which items and row then read. pair stores a tracker's Bluetooth MAC on the
 * device's node, which lets scan results match that device.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.zentenix.activities.MainActivity;
import com.zentenix.adapters.AllDevicesLocationListAdapter;
import com.zentenix.bt.le.BleUtils;
import com.zentenix.fragments.AddDeviceStepOneFragment;
import com.zentenix.utils.JsonUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.request.model.AddDeviceRequest;
import com.zentenix.webservice.request.model.UpdateDeviceMacAddressRequest;
import com.zentenix.webservice.request.model.helpers.FieldDeviceColor;
import com.zentenix.webservice.request.model.helpers.FieldDeviceId;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNickname;
import com.zentenix.webservice.request.model.helpers.FieldHolder;
import com.zentenix.webservice.response.model.AllDevicesHistoryResponse;
import com.victorinox.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends AppTest {

    /** The drawer refreshed from the stub, and the location screen shown anew. */
    private static void refresh(MainActivity main) {
        // The current fragment is kept so that its replacement can be recognised.
        Fragment before = shown(main);
        main.updateRightDrawer();
        // A wait for the list alone could pass on the old fragment, so a new fragment instance is
        // also required.
        waitUntil(() -> shown(main) != before && items(main) != null && items(main).getAdapter() != null);
    }

    private static ListView items(MainActivity main) {
        return (ListView) main.findViewById(R.id.location_items);
    }

    private static List<String> row(ListView list, int position) {
        // Renders the row at that position afresh, with no recycled view, and returns its texts in
        // view order.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * The default zone in force before the test, restored in backHome so that later tests see it
     * unchanged.
     */
    private TimeZone zone;

    /** A phone that is not on GMT, so that a time shifted by its offset shows. */
    @Before
    public void inIndia() {
        zone = TimeZone.getDefault();
        // Kolkata is +05:30 all year, with no daylight saving, so the shown offset is fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void backHome() {
        TimeZone.setDefault(zone);
    }

    /** Date, time and offset from the given position on are this phone's, for a report made from from to to. */
    private static void assertLocalTime(List<String> texts, int position, long from, long to) {
        // SimpleDateFormat formats in the default zone, Kolkata here; for example 12:00 GMT
        // becomes 17:30.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d yyyy HH:mm");
        String shown = texts.get(position) + " " + texts.get(position + 1);
        // The report is stamped between from and to, so the shown minute must equal the formatted
        // time of one of the two ends.
        assertTrue(shown, shown.equals(format.format(new Date(from))) || shown.equals(format.format(new Date(to))));
        assertEquals("GMT +05:30", texts.get(position + 2));
    }

    @Test
    public void allDevicesShowEachLastPlaceBatteryAndTime() {
        MainActivity main = logInAndOpenMain();
        // before and after bracket the device's creation, when the stub records its Geneva report.
        long before = System.currentTimeMillis();
        addDevice(main, "ZX-1", "Bag");
        long after = System.currentTimeMillis();
        // a device that no tracker has reported from yet
        AddDeviceRequest second = new AddDeviceRequest();
        second.setType("device");
        second.setFieldDeviceId(new FieldDeviceId("ZX-2"));
        second.setFieldDeviceNickname(new FieldDeviceNickname("Keys"));
        second.setFieldDeviceColor(new FieldDeviceColor("#ba2026"));
        // Sent straight through RequestFactory, so this device has no report and must show the
        // no-history text.
        send(main, RequestFactory.addDevice(main, capture, second));
        refresh(main);
        waitUntil(() -> items(main).getAdapter().getCount() == 2);

        // In list mode the list tab is checked and the page indicator is hidden.
        assertEquals(R.id.location_list,
                ((RadioGroup) main.findViewById(R.id.location_icons_container)).getCheckedRadioButtonId());
        assertEquals(View.GONE, main.findViewById(R.id.page_indicator).getVisibility());
        View first = items(main).getAdapter().getView(0, null, items(main));
        List<String> firstTexts = texts(first);
        assertEquals("Geneva", firstTexts.get(0));
        // Texts 1 to 3 of the row are date, time and offset.
        assertLocalTime(firstTexts, 1, before, after);
        ImageView battery = (ImageView) first.findViewById(R.id.battery_clip_drawable_full);
        // 8000 of the ClipDrawable's 0 to 10000 range is 80 percent of the battery image.
        assertEquals(8000, ((ClipDrawable) battery.getDrawable()).getLevel());
        assertEquals(main.getString(R.string.no_device_history), row(items(main), 1).get(0));

        // a device that the service gives no last known location for
        AllDevicesLocationListAdapter adapter = (AllDevicesLocationListAdapter) items(main).getAdapter();
        adapter.setData(Arrays.asList(JsonUtil.jsonToObject("{\"last_known_location\":null,\"field_device_color\":\"\","
                + "\"last_battery_state\":\"\",\"last_ping_date_time\":\"\"}", AllDevicesHistoryResponse.class)));
        assertEquals(main.getString(R.string.no_device_history), row(items(main), 0).get(0));
    }

    @Test
    public void oneDeviceShowsItsReportsNewestFirst() {
        MainActivity main = logInAndOpenMain();
        addDevice(main, "ZX-1", "Bag");
        long before = System.currentTimeMillis();
        // Adds a newer geoalert report at Zurich Airport with battery "75", timed between before
        // and after.
        stub.report("ZX-1", "geoalert", "Zurich Airport", "75");
        long after = System.currentTimeMillis();
        ((ListView) main.findViewById(R.id.right_drawer)).performItemClick(null, 1, 0);
        waitUntil(() -> items(main) != null && items(main).getAdapter() != null
                && items(main).getAdapter().getCount() == 2);
        // Newest report first; the Geneva report from creation comes second.
        assertEquals("Zurich Airport", row(items(main), 0).get(0));
        assertLocalTime(row(items(main), 0), 1, before, after);
        assertEquals("Geneva", row(items(main), 1).get(0));
    }

    private void pair(MainActivity main, String deviceId, String mac) {
        UpdateDeviceMacAddressRequest pairing = new UpdateDeviceMacAddressRequest();
        // The stub maps the device id to its node id, which the update call needs.
        pairing.setNid(stub.nidOf(deviceId));
        pairing.setType("device");
        pairing.setField_device_bluetoothmac(new FieldHolder(mac));
        send(main, RequestFactory.updateDeviceBluetoothMacAddress(main, capture, pairing));
    }

    @Test
    public void aScanShowsOnlyPairedTrackersAndVibratesWhenNear() {
        enableBluetooth();
        MainActivity main = logInAndOpenMain();
        addDevice(main, "ZX-1", "Bag");
        // Only this MAC is paired, so scan results from any other address must be ignored.
        pair(main, "ZX-1", "AA:BB:CC:DD:EE:01");
        refresh(main);

        main.findViewById(R.id.location_bluetooth).performClick();
        scanned("AA:BB:CC:DD:EE:02", "Zentenix Tag", -50);
        // A tracker with an unpaired MAC leaves the list empty.
        assertEquals(0, items(main).getAdapter().getCount());
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -50);
        assertEquals(1, items(main).getAdapter().getCount());
        View row = items(main).getAdapter().getView(0, null, items(main));
        assertEquals("Bag", texts(row).get(0));
        // At -50 dBm the signal bar reads 60, and the phone vibrates because the tracker counts as
        // near.
        assertEquals(60, ((SeekBar) row.findViewById(R.id.row_device_rssi_bar)).getProgress());
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -80);
        // At -80 dBm the tracker is no longer near, and vibration stops.
        assertFalse(shadowOf(vibrator).isVibrating());
        // Near again, so vibration restarts, and only the pause below can stop it.
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -50);

        mainController.pause();
        // Pausing the activity must stop vibration.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aChosenDeviceIsTheOnlyOneTracked() {
        enableBluetooth();
        MainActivity main = logInAndOpenMain();
        addDevice(main, "ZX-1", "Bag");
        // Returns to step one so that a second device can be added through the same flow.
        main.navigateTo(AddDeviceStepOneFragment.class, false, null);
        waitUntil(() -> main.findViewById(R.id.step_1_next_btn) != null);
        addDevice(main, "ZX-2", "Keys");
        pair(main, "ZX-1", "AA:BB:CC:DD:EE:01");
        pair(main, "ZX-2", "AA:BB:CC:DD:EE:02");
        refresh(main);

        ((ListView) main.findViewById(R.id.right_drawer)).performItemClick(null, 2, 0);
        waitUntil(() -> texts(main.findViewById(R.id.subheader)).contains("Keys"));
        main.findViewById(R.id.location_bluetooth).performClick();
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -50);
        // Both MACs are paired, yet only the chosen device's tracker may be listed.
        scanned("AA:BB:CC:DD:EE:02", "Zentenix Tag", -50);
        assertEquals(1, items(main).getAdapter().getCount());
        assertEquals("Keys", texts(items(main).getAdapter().getView(0, null, items(main))).get(0));
    }

    @Test
    public void bluetoothOffIsAskedForOnceThenWarned() {
        enableBluetooth();
        MainActivity main = logInAndOpenMain();
        addDevice(main, "ZX-1", "Bag");
        // Bluetooth is switched off after login, so the first tap on the Bluetooth tab must ask to
        // enable it.
        shadowOf(BleUtils.getBluetoothAdapter(main)).setEnabled(false);
        main.findViewById(R.id.location_bluetooth).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

        // the user's refusal, as the framework hands it to the fragment that asked
        shown(main).onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        // Leaving the Bluetooth tab and entering it again after the refusal must not ask a second
        // time.
        main.findViewById(R.id.location_list).performClick();
        main.findViewById(R.id.location_bluetooth).performClick();
        int requests = 0;
        // Drains every activity started so far and counts the enable requests among them; the one
        // only peeked above is still counted.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null;
                started = shadowOf(main).getNextStartedActivity()) {
            requests += BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, requests);
        // In place of a second request, the user sees the Bluetooth warning toast.
        assertEquals(main.getString(R.string.bluetooth_warning_message), ShadowToast.getTextOfLatestToast());
    }
}
