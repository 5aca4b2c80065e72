/*
 * Checks the right-hand drawer of MainActivity. Its rows are built from the server's devices even
 * after the local database has been wiped. Choosing a row stores that choice in preferences and
 * redraws the location screen with the chosen title. Drawer position 0 is the all-devices entry
 * and position 1 is the first device.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ClipDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenix.activities.MainActivity;
import com.zentenix.db.DatabaseHelper;
import com.zentenix.db.DeviceDao;
import com.zentenix.db.Notification;
import com.zentenix.db.NotificationDao;
import com.zentenix.fragments.AddDeviceStepTwoFragment;
import com.zentenix.fragments.LocationFragment;
import com.victorinox.R;

import java.util.List;

import org.junit.Test;

public class DrawerTest extends AppTest {

    @Test
    public void theDrawerListsTheServersDevicesAndSavesTheirContacts() {
        MainActivity main = logInAndOpenMain();
        addDeviceAtStepOne(main, "ZX-1", "Bag");
        // The step-two fragment's arguments carry the node id the stub gave the new device; it is
        // compared again after the settings icon reopens step two.
        String nid = shown(main).getArguments().getString("nid");
        type(main, 1, "+41790000000");
        main.findViewById(R.id.step_2_next_btn).performClick();
        waitUntil(() -> main.findViewById(R.id.step_3_bluetooth_error_skip_button) != null);
        main.findViewById(R.id.step_3_bluetooth_error_skip_button).performClick();
        waitUntil(() -> main.findViewById(R.id.done_btn) != null);

        // a phone that holds nothing yet
        DatabaseHelper.getInstance(main).close();
        main.deleteDatabase("zentenix.db");
        assertTrue(new DeviceDao(main).getAllDevices(pref("uid")).isEmpty());
        // Pressing done with an empty database means the drawer can only be filled from the stub.
        main.findViewById(R.id.done_btn).performClick();
        waitUntil(() -> shown(main) instanceof LocationFragment);

        ListView drawer = (ListView) main.findViewById(R.id.right_drawer);
        // One all-devices row plus the one device on the server.
        assertEquals(2, drawer.getAdapter().getCount());
        View row = drawer.getAdapter().getView(1, null, drawer);
        TextView nickname = (TextView) row.findViewById(R.id.list_item_device_nickname);
        assertEquals("Bag", nickname.getText().toString());
        // Index 0 of getCompoundDrawables is the left-hand drawable, which must be set beside the
        // nickname.
        assertNotNull(nickname.getCompoundDrawables()[0]);
        assertEquals("ZX-1", ((TextView) row.findViewById(R.id.list_item_device_id)).getText().toString());
        ImageView battery = (ImageView) row.findViewById(R.id.list_item_device_battery_progressbar);
        // ClipDrawable levels run from 0 to 10000, so 8000 shows four fifths of the battery image.
        assertEquals(8000, ((ClipDrawable) battery.getDrawable()).getLevel());
        // The SMS contact typed at step two was saved locally under the device id.
        List<Notification> contacts = new NotificationDao(main).getAllNotifications("ZX-1");
        assertEquals(1, contacts.size());
        assertEquals("+41790000000", contacts.get(0).getSms());

        // its settings icon reopens the device's setup at step two
        row.findViewById(R.id.list_item_device_setting).performClick();
        waitUntil(() -> shown(main) instanceof AddDeviceStepTwoFragment);
        // The same nid and device id as at creation, so step two opens on the existing device.
        assertEquals(nid, shown(main).getArguments().getString("nid"));
        assertEquals("ZX-1", shown(main).getArguments().getString("device_id"));
    }

    @Test
    public void aDrawerChoiceIsStoredAndShowsItsLocations() {
        MainActivity main = logInAndOpenMain();
        addDevice(main, "ZX-1", "Bag");
        ListView drawer = (ListView) main.findViewById(R.id.right_drawer);
        // performItemClick is given a null view; only the position matters to the drawer.
        drawer.performItemClick(null, 1, 0);
        assertEquals("Bag", pref("selected_device_nickname"));
        // The chosen device's colour is stored as "#000000".
        assertEquals("#000000", pref("selected_device_color"));
        assertEquals("ZX-1", pref("selected_device_id"));
        waitUntil(() -> texts(main.findViewById(R.id.subheader)).contains("Bag"));

        drawer.performItemClick(null, 0, 0);
        // The all-devices entry stores the marker "all_devices" in the colour preference instead
        // of a colour.
        assertEquals("all_devices", pref("selected_device_color"));
        waitUntil(() -> texts(main.findViewById(R.id.subheader)).contains(main.getString(R.string.right_drawer_all_devices)));
        assertTrue(shown(main) instanceof LocationFragment);
        // The drawer must still open from the right after a choice.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.RIGHT));
    }
}
