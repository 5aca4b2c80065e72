/*
 * Robolectric tests of the three-step add-device wizard, run against the web service stub of
 * AppTest. Each test logs in, opens the main screen, fills in and clicks the wizard's views, and
 * uses waitUntil to run the main looper until answers arrive and the next fragment shows. The
 * checks look at the stub's nodes, the local tables, the dialogs and the step labels' colours.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentenix.activities.MainActivity;
import com.zentenix.adapters.PairedDevicesAdapter;
import com.zentenix.db.DatabaseHelper;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.db.Notification;
import com.zentenix.db.NotificationDao;
import com.zentenix.fragments.AddDeviceStepOneFragment;
import com.zentenix.fragments.AddDeviceStepSuccess;
import com.zentenix.fragments.AddDeviceStepThreeErrorFragment;
import com.zentenix.fragments.AddDeviceStepThreeFragment;
import com.victorinox.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class AddDeviceTest extends AppTest {

    /**
     * Text colour of a step label; the tests expect black for a reached step and the disabled grey
     * for a later one.
     */
    private static int color(MainActivity main, int label) {
        return ((TextView) main.findViewById(label)).getCurrentTextColor();
    }

    /**
     * With no device yet, main opens on step one, shows the device id help and locks the right
     * drawer closed; clicking next with an id but no nickname keeps step one.
     */
    @Test
    public void stepOneWithoutDevicesMarksTheFirstStepAndAlertsOnEmptyFields() {
        MainActivity main = logInAndOpenMain();
        assertTrue(shown(main) instanceof AddDeviceStepOneFragment);
        assertEquals(main.getString(R.string.device_id_help_message), dialogMessage());
        assertTrue(texts(main.findViewById(R.id.subheader)).contains(main.getString(R.string.fragment_add_device_title)));
        assertEquals(Color.BLACK, color(main, R.id.add_device_step1));
        assertEquals(main.getColor(R.color.gray_disabled_text_color), color(main, R.id.add_device_step2));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.RIGHT));

        type(main, R.id.device_id_edittext, "ZX-1");
        main.findViewById(R.id.step_1_next_btn).performClick();
        // The nickname message is looked for among the window's visible texts rather than in the
        // latest dialog.
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.device_nickname_required)));
        assertTrue(shown(main) instanceof AddDeviceStepOneFragment);
    }

    /**
     * An id the stub knows is stored as a node and in the local table. Entering the same id again
     * reports it as registered, an unknown id is reported as invalid, and step one still completes
     * while another thread holds the database.
     */
    @Test
    public void aKnownIdIsSavedLocallyAndRemotelyAndAgainShowsItIsTaken() throws InterruptedException {
        MainActivity main = logInAndOpenMain();
        addDeviceAtStepOne(main, "ZX-1", "Bag");
        // Step two's fragment receives the new node id in its arguments.
        String nid = shown(main).getArguments().getString("nid");
        JsonObject node = stub.node(nid);
        assertEquals("ZX-1", node.get("field_device_id").getAsString());
        assertEquals("Bag", node.get("field_device_nickname").getAsString());
        assertEquals("#000000", node.get("field_device_color").getAsString());
        assertTrue(new DeviceDao(main).deviceExists("ZX-1"));
        assertEquals(Color.BLACK, color(main, R.id.add_device_step2));

        // This opens a fresh step one without the back stack; the fragment appears only after the
        // looper runs, so the test waits for its button.
        main.navigateTo(AddDeviceStepOneFragment.class, false, null);
        waitUntil(() -> main.findViewById(R.id.step_1_next_btn) != null);
        type(main, R.id.device_id_edittext, "ZX-1");
        type(main, R.id.device_nickname_edittext, "Bag");
        main.findViewById(R.id.step_1_next_btn).performClick();
        waitUntil(() -> main.getString(R.string.device_id_already_registered).equals(dialogMessage()));

        type(main, R.id.device_id_edittext, "UNKNOWN");
        main.findViewById(R.id.step_1_next_btn).performClick();
        waitUntil(() -> main.getString(R.string.device_id_notvalid).equals(dialogMessage()));

        // on slow storage the local save ends after the web service has answered the id check
        SQLiteDatabase db = DatabaseHelper.getInstance(main).getWritableDatabase();
        // The latch makes the test wait until the other thread has begun its transaction, so step
        // one is sure to run while the database is held.
        CountDownLatch held = new CountDownLatch(1);
        Thread slowStorage = new Thread(() -> {
            db.beginTransaction();
            held.countDown();
            try {
                // The database is held for one second; the transaction is never marked successful,
                // so ending it writes nothing.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                db.endTransaction();
            }
        });
        slowStorage.start();
        held.await();
        // Step two is expected with all its arguments even though the local save is held up.
        addDeviceAtStepOne(main, "ZX-2", "Keys");
        Bundle arguments = shown(main).getArguments();
        assertEquals("ZX-2", arguments.getString("device_id"));
        assertEquals(pref("uid"), arguments.getString("uid"));
        assertEquals("Keys", arguments.getString("nick"));
        assertNotNull(arguments.getString("nid"));
        // Joining makes sure the holding thread has ended its transaction before the test
        // finishes.
        slowStorage.join();
    }

    /**
     * Step two with one phone contact and one email contact: both go to the local notification
     * table in the order entered, and to the node's field_device_notification2.
     */
    @Test
    public void stepTwoSavesTheContactsAndSendsThem() {
        MainActivity main = logInAndOpenMain();
        addDeviceAtStepOne(main, "ZX-1", "Bag");
        String nid = shown(main).getArguments().getString("nid");
        type(main, 1, "+41790000000");
        main.findViewById(R.id.yes_btn).performClick();
        ListView choices = (ListView) main.findViewById(R.id.notifications_list);
        choices.performItemClick(null, 1, 0);
        type(main, 2, "bob@example.com");
        main.findViewById(R.id.step_2_next_btn).performClick();
        // This test does not enable Bluetooth, and here next leads to step three's error screen.
        waitUntil(() -> shown(main) instanceof AddDeviceStepThreeErrorFragment);

        List<Notification> saved = new NotificationDao(main).getAllNotifications("ZX-1");
        assertEquals("+41790000000", saved.get(0).getSms());
        assertEquals("bob@example.com", saved.get(1).getEmail());
        // The stub may store the node after the screen has changed, so the test waits until both
        // contacts are there.
        waitUntil(() -> stub.node(nid).getAsJsonArray("field_device_notification2").size() == 2);
        assertEquals("{\"first\":\"Email\",\"second\":\"bob@example.com\"}",
                stub.node(nid).getAsJsonArray("field_device_notification2").get(1).toString());
    }

    /**
     * With Bluetooth LE on, step three lists one of two scanned devices, the one named Zentenix
     * Tag. The test pairs the chosen device and checks that its MAC address is saved on the node
     * and in the local table.
     */
    @Test
    public void stepThreePairsTheChosenTrackerAndSavesItsAddress() {
        enableBluetooth();
        MainActivity main = logInAndOpenMain();
        addDeviceAtStepOne(main, "ZX-1", "Bag");
        String nid = shown(main).getArguments().getString("nid");
        main.findViewById(R.id.step_2_skip_button).performClick();
        waitUntil(() -> shown(main) instanceof AddDeviceStepThreeFragment);
        // Step three opens with the pairing help, which names the device id.
        assertEquals(main.getString(R.string.bluetooth_pairing_info_message, "ZX-1"), dialogMessage());

        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -60);
        scanned("AA:BB:CC:DD:EE:02", "Headphones", -40);
        ListView list = (ListView) main.findViewById(R.id.pairable_devices_list);
        // The Headphones scan adds no row, even though its signal is stronger.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.devices_state_not_paired), rowTexts(list).get(1));

        list.performItemClick(null, 0, 0);
        main.findViewById(R.id.step_3_next_btn).performClick();
        waitUntil(() -> shown(main) instanceof AddDeviceStepSuccess);
        assertEquals("AA:BB:CC:DD:EE:01", stub.node(nid).get("field_device_bluetoothmac").getAsString());
        Device saved = new DeviceDao(main).getAllDevices(pref("uid")).get(0);
        assertEquals("AA:BB:CC:DD:EE:01", saved.getDeviceMacAddress());
        assertTrue(saved.isPaired());
        assertEquals(Color.BLACK, color(main, R.id.add_device_success));

        // a new scan marks the tracker that the device table holds as paired
        main.navigateTo(AddDeviceStepThreeFragment.class, false, shown(main).getArguments());
        waitUntil(() -> shown(main) instanceof AddDeviceStepThreeFragment);
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -60);
        ListView again = (ListView) main.findViewById(R.id.pairable_devices_list);
        assertEquals(main.getString(R.string.devices_state_paired), rowTexts(again).get(1));

        // of two trackers that share a name, the one that went away is the one removed
        scanned("AA:BB:CC:DD:EE:03", "Zentenix Tag", -60);
        PairedDevicesAdapter pairable = (PairedDevicesAdapter) again.getAdapter();
        BluetoothDevice away = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
        shadowOf(away).setName("Zentenix Tag");
        // A new object with address 01 is passed, so removal must go by address, not by the object
        // or by the name both trackers share.
        pairable.removeFarDevice(away);
        assertEquals(1, pairable.getCount());
        assertEquals("AA:BB:CC:DD:EE:03", pairable.getItem(0).getDeviceMacAddress());
        scanned("AA:BB:CC:DD:EE:01", "Zentenix Tag", -60);
        // Scanning the removed tracker again brings it back next to the other one.
        assertEquals(2, pairable.getCount());
    }

    /**
     * Texts of the first row, built fresh by the adapter without a recycled view.
     */
    private static List<String> rowTexts(ListView list) {
        return texts(list.getAdapter().getView(0, null, list));
    }
}
