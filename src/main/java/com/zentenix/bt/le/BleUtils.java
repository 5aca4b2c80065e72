/*
 * Reports whether Bluetooth LE can be used, as one of three status codes, and gives the system
 * adapter or null. A missing adapter or a missing LE feature counts as not available, whether or
 * not Bluetooth is on.
 */
package com.zentenix.bt.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether Bluetooth LE can be used, and the adapter for it.
 */
public class BleUtils {

    public static final int STATUS_BLE_ENABLED = 0;
    public static final int STATUS_BLE_NOT_AVAILABLE = 2;
    public static final int STATUS_BLUETOOTH_DISABLED = 3;

    public static int getBleStatus(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null || !context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return STATUS_BLE_NOT_AVAILABLE;
        }
        // The adapter is asked only once LE support is confirmed, so a disabled radio gives
        // STATUS_BLUETOOTH_DISABLED rather than STATUS_BLE_NOT_AVAILABLE.
        return adapter.isEnabled() ? STATUS_BLE_ENABLED : STATUS_BLUETOOTH_DISABLED;
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }
}
