package com.zentenix.bt.le;

import android.bluetooth.BluetoothAdapter;

/**
 * Starts and stops a Bluetooth LE scan that reports each sighting to the callback.
 */
public class BleDevicesScanner {

    private final BluetoothAdapter adapter;
    private final BluetoothAdapter.LeScanCallback callback;
    private boolean scanning;

    public BleDevicesScanner(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public void start() {
        scanning = adapter.startLeScan(callback);
    }

    public void stop() {
        adapter.stopLeScan(callback);
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }
}
