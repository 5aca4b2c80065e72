/*
 * Shows where the device chosen in the drawer is, or where all devices are, in one of two modes
 * picked in the subheader. The selection is read once from persistent storage in onCreate, and
 * each onResume rebuilds the subheader and runs the current mode again. List mode asks the host
 * for a history request and fills the list when the reply arrives. Bluetooth mode checks LE
 * status, may ask the user to turn Bluetooth on, and then scans, feeding each sighting into an
 * adapter built from the stored devices. Every mode switch and every pause stops the scan first,
 * and mode is the shared state that lets a late history reply see it is no longer wanted.
 */
package com.zentenix.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zentenix.adapters.AllDevicesLocationListAdapter;
import com.zentenix.adapters.DeviceTrackingAdapter;
import com.zentenix.adapters.LocationListAdapter;
import com.zentenix.bt.le.BleDevicesScanner;
import com.zentenix.bt.le.BleUtils;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.WebJsonArrayResponseWrapper;
import com.zentenix.webservice.response.model.AllDevicesHistoryResponse;
import com.zentenix.webservice.response.model.DeviceHistoryResponse;
import com.victorinox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Where the device chosen in the drawer is, or all of them: their reports in a list, or how near
 * they are over Bluetooth.
 */
public class LocationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LocationFragment.class.getSimpleName();

    /**
     * Request code for the enable-Bluetooth activity, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 100;

    private ListView locationItems;
    private Subheader subheader;
    /** The subheader button of the mode shown. */
    private int mode = R.id.location_list;
    private boolean allDevices;
    private String deviceId;
    /** The drawer's choice as the subheader shows it: its name and colour icon. */
    private String filterName;
    private int filterIcon;
    /**
     * Set only when the enable request is cancelled and never cleared. Each instance therefore
     * asks once, and a new instance from a drawer choice asks again.
     */
    private boolean userDeniedBluetoothEnabling = false;
    private DeviceTrackingAdapter trackingAdapter;
    private BleDevicesScanner scanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host was set in onAttach, so it can hide the page indicator and unlock the right
        // drawer here.
        fragmentCommunicator.showAddDevicePageIndicator(false);
        fragmentCommunicator.showRightMenuDrawer(true);

        String color = PersistentUtil.getString(getActivity(), "selected_device_color");
        // A missing colour, when nothing has been chosen yet, counts as all devices. A colour
        // "#FF0000" gives the drawable name "ic_device_color_ff0000_normal". getIdentifier returns
        // 0 when no drawable has that name.
        allDevices = color == null || color.equals("all_devices");
        // Is "" for all devices, as MainActivity stores it. It is used only when allDevices is
        // false.
        deviceId = PersistentUtil.getString(getActivity(), "selected_device_id");
        filterName = allDevices ? getString(R.string.right_drawer_all_devices)
                : PersistentUtil.getString(getActivity(), "selected_device_nickname");
        filterIcon = getResources().getIdentifier("ic_device_color_"
                + (allDevices ? "all_devices" : color.replaceAll("#", "").toLowerCase()) + "_normal",
                "drawable", getActivity().getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        locationItems = (ListView) view.findViewById(R.id.location_items);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subheader belongs to the activity and is looked up again and reconfigured on each
        // resume, since another screen may have changed it.
        subheader = (Subheader) getActivity().findViewById(R.id.subheader);
        subheader.configureLocationSubheader(this);
        subheader.setFilterLayout(filterName, filterIcon);
        // Runs the current mode again, reloading the history or restarting the scan that onPause
        // stopped.
        show(mode);
    }

    @Override
    public void onPause() {
        // Stops the scan and the vibration before pausing, so neither goes on while the screen is
        // not shown.
        stopScanning();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_map) {
            // no map: the mode shown stays marked
            subheader.checkSelectedRadioButton(mode);
        } else {
            show(v.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled request is recorded, so the next Bluetooth attempt shows a warning
            // instead of asking again.
            userDeniedBluetoothEnabling = true;
        }
    }

    private void show(int newMode) {
        // The old scan stops before mode changes, and mode is set before any request starts, so
        // the reply check in loadHistory sees the new mode.
        stopScanning();
        mode = newMode;
        subheader.checkSelectedRadioButton(mode);
        if (mode == R.id.location_bluetooth) {
            startBluetooth();
        } else {
            loadHistory();
        }
    }

    private void loadHistory() {
        WebJsonArrayResponseWrapper response = new WebJsonArrayResponseWrapper() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogService.err(TAG, "ERROR: " + error);
                ProgressFactory.hide();
                DialogFactory.showError(getActivity(), error.getMessage());
            }

            @Override
            public void onResponse(JSONArray history) {
                // The progress is hidden before the check, so it does not stay on screen when the
                // reply is dropped.
                ProgressFactory.hide();
                // the screen may have left, or changed to Bluetooth, since the call
                if (getActivity() == null || mode != R.id.location_list) {
                    return;
                }
                if (allDevices) {
                    AllDevicesLocationListAdapter adapter = new AllDevicesLocationListAdapter(getActivity());
                    // The all-devices reply is parsed as AllDevicesHistoryResponse, and a single
                    // device's reply as DeviceHistoryResponse, each into its own adapter.
                    adapter.setData(new ArrayList<>(Arrays.asList(JsonUtil.jsonToObject(
                            history.toString(), AllDevicesHistoryResponse[].class))));
                    locationItems.setAdapter(adapter);
                } else {
                    LocationListAdapter adapter = new LocationListAdapter(getActivity());
                    adapter.setData(Arrays.asList(JsonUtil.jsonToObject(
                            history.toString(), DeviceHistoryResponse[].class)));
                    locationItems.setAdapter(adapter);
                }
            }
        };
        ProgressFactory.show(getActivity());
        // All devices need one request with no id. A single device passes the id stored by the
        // drawer.
        fragmentCommunicator.invokeWSCall(allDevices
                ? RequestFactory.getAllDevicesHistory(getActivity(), response)
                : RequestFactory.getDeviceHistory(getActivity(), response, deviceId));
    }

    /**
     * Bluetooth off is asked to be switched on, once; off after a refusal, or missing, gives a
     * warning.
     */
    private void startBluetooth() {
        // Clears the history list, so it does not stay under the Bluetooth mode while permission
        // is asked for or a warning is shown.
        locationItems.setAdapter(null);
        int status = BleUtils.getBleStatus(getActivity());
        // Traced: Bluetooth off and never refused asks to enable it. Bluetooth off after a
        // refusal, or LE not available, shows the warning. Only STATUS_BLE_ENABLED scans.
        if (status == BleUtils.STATUS_BLUETOOTH_DISABLED && !userDeniedBluetoothEnabling) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else if (status != BleUtils.STATUS_BLE_ENABLED) {
            LogService.toastLong(getActivity(), getString(R.string.bluetooth_warning_message));
        } else {
            scan();
        }
    }

    private void scan() {
        // The scan compares sightings against the devices stored for the current "uid".
        List<Device> devices = new DeviceDao(getActivity())
                .getAllDevices(PersistentUtil.getString(getActivity(), "uid"));
        trackingAdapter = new DeviceTrackingAdapter(getActivity());
        trackingAdapter.setMyAllPairedDevices(devices);
        // For one device, the all-devices view is turned off and the stored device with the chosen
        // id is set. If no stored device has that id, none is set.
        if (!allDevices) {
            trackingAdapter.setAllDeviceEnabled(false);
            for (Device device : devices) {
                if (device.getDeviceId().equals(deviceId)) {
                    trackingAdapter.setMyDevice(device);
                }
            }
        }
        locationItems.setAdapter(trackingAdapter);
        scanner = new BleDevicesScanner(BleUtils.getBluetoothAdapter(getActivity()),
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // Each sighting goes to the adapter with its signal strength.
                        trackingAdapter.addDevice(device, rssi);
                    }
                });
        scanner.start();
    }

    private void stopScanning() {
        if (scanner != null) {
            scanner.stop();
            // Cleared after stopping, so later calls such as onPause after show do not stop the
            // same scanner twice.
            scanner = null;
        }
        if (trackingAdapter != null) {
            trackingAdapter.cancelVibrator();
        }
    }

    /**
     * Back leaves the app from its main screen.
     */
    @Override
    public void onBackPressed() {
        // Finishing the host closes the app rather than returning to any earlier screen.
        getActivity().finish();
    }
}
