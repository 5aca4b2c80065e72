/*
 * Lists Bluetooth devices found during a scan whose names contain a filter string, and shows each
 * one's name and whether it is paired for the given user. addDevice checks the name, asks
 * DeviceDao whether the address is already paired, and wraps the result in a Device. foundDevices
 * detects repeat scans of the same BluetoothDevice, while pairedDevices backs the rows that
 * getView draws. removeFarDevice and clear take entries out of both lists.
 */
package com.zentenix.adapters;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.utils.LogService;
import com.victorinox.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairedDevicesAdapter extends BaseAdapter {
	private static final String TAG = PairedDevicesAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private List<BluetoothDevice> foundDevices;
	private List<Device> pairedDevices;

	private DeviceDao dao;

	/**
	 * Matched against the lowercased device name, so it must stay lowercase to match anything.
	 */
	private String deviceFilter = "zentenix";

	/**
	 * Holds the latest rssi passed to addDevice for each Device built there.
	 */
	private final HashMap<Device, Integer> rssiMap = new HashMap<Device, Integer>();

	public PairedDevicesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		pairedDevices = new ArrayList<>();
		foundDevices = new ArrayList<>();
		dao = new DeviceDao(context);
	}

	/**
	 * Devices with no name are ignored. A device already in foundDevices is not added again, but
	 * its rssi is still stored and the list is redrawn. The paired flag is read from DeviceDao on
	 * every scan.
	 */
	@SuppressLint("DefaultLocale") public void addDevice(BluetoothDevice device, int rssi, String userId) {
		boolean isItRightDevice = false;
		boolean isDevicePaired = false;
		if (device.getName() != null) {
			LogService.log(TAG,"-- device.getName() " + device.getName());
			isItRightDevice = device.getName().toLowerCase().contains(deviceFilter);
			if (isItRightDevice) {
				isDevicePaired = dao.isDeviceAlreadyPaired(userId, device.getAddress());
				LogService.log(TAG,"-- isDevicePaired on Scan : " + isDevicePaired);

				Device scannedDevice = createDevice(device, userId, isDevicePaired);
				if (!foundDevices.contains(device)) {
					foundDevices.add(device);
					pairedDevices.add(scannedDevice);
				}
				rssiMap.put(scannedDevice, rssi);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * The user id is stored as the device id of the new Device.
	 */
	private Device createDevice(BluetoothDevice device, String userId, boolean isPaired) {
		Device scannedDevice = new Device();
		scannedDevice.setDeviceId(userId);
		scannedDevice.setDeviceName(device.getName());
		scannedDevice.setPaired(isPaired);
		scannedDevice.setDeviceMacAddress(device.getAddress());
		return scannedDevice;
	}

	/**
	 * Estimates distance from rssi with the log-distance model d = 10^((RSSI - txPower) / (-10n)),
	 * with txPower -55 and n 2.0. For rssi -55 the exponent is 0, giving 1.0 m, which counts as
	 * near. For rssi -65 the exponent is 0.5, giving about 3.16 m, which does not. The 1.5 m
	 * cutoff falls near rssi -58.5.
	 */
	private boolean isDeviceNear(int rssi) {
		double txPower = -55;
		double smoothingFactor = 0.95;
		double n = 2.0;

		double RSSI = rssi;
		RSSI = (smoothingFactor * RSSI) + ((1.0 - smoothingFactor) * rssi);

		// Log-distance path loss: distance in metres from the signal strength
		double AbsorptionFactor = -10 * n;
		double Distance = Math.pow(10.0, ((RSSI - txPower) / AbsorptionFactor));

		double distance = this.round(Distance, 2);
		return distance < 1.5;
	}

	/**
	 * Rounds half up through BigDecimal, so 3.1623 at two places becomes 3.16.
	 */
	private double round(double value, int places) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Matches by address, ignoring case, and removes only the last matching row. This does not
	 * notify, so the caller must call notifyDataSetChanged.
	 */
	public void removeFarDevice(BluetoothDevice deviceToRemove) {
		String scannedAddress = deviceToRemove.getAddress().toLowerCase();
		int index = -1;
		for (int i = 0; i < pairedDevices.size(); i++) {
			if (pairedDevices.get(i).getDeviceMacAddress().toLowerCase()
					.equalsIgnoreCase(scannedAddress)) {
				index = i;
			}
		}
		if (index != -1) { // if index found
			foundDevices.remove(deviceToRemove);
			pairedDevices.remove(index);
		}
	}

	public void clear() {
		pairedDevices.clear();
		foundDevices.clear();
		
		notifyDataSetChanged();

	}

	/**
	 * Clears the paired flag on each listed Device in memory only. It neither calls DeviceDao nor
	 * redraws, so the rows change after the caller notifies.
	 */
	public void unpairEveryDevice(){
		for (Device device : pairedDevices){
			device.setPaired(false);
		}
	}

	@Override
	public int getCount() {
		return pairedDevices != null && pairedDevices.size() > 0 ? pairedDevices.size() : 0;
	}

	@Override
	public Device getItem(int position) {
		// Indexes the list directly, so a position outside 0 to getCount() - 1 throws.
		return pairedDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PairedDevicesViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_paired_devices, null);
			holder = new PairedDevicesViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PairedDevicesViewHolder) convertView.getTag();
		}
		Device device = getItem(position);

		holder.pairableDeviceName.setText(device.getDeviceName());

		if (device.isPaired()){
			holder.pairableDeviceState.setText(R.string.devices_state_paired);
		} else {
			holder.pairableDeviceState.setText(R.string.devices_state_not_paired);
		}

		return convertView;
	}

	static class PairedDevicesViewHolder {
		@InjectView(R.id.pairable_device_name) TextView pairableDeviceName;
		@InjectView(R.id.pairable_device_state) TextView pairableDeviceState;

		public PairedDevicesViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
