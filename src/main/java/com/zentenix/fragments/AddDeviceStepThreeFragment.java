/*
 * Third step of adding a device: scans for Bluetooth LE devices, lets the user link one of them to
 * the device from the arguments, and saves its MAC address. onCreate reads the arguments,
 * onCreateView binds the views, and onResume either asks for Bluetooth to be enabled or starts
 * scanning. A tap on the list stores the device's pairing state in the local database and keeps it
 * as selectedItem. The next button saves that state locally and to the web service, then navigates
 * to the success step. onPause and onDestroy stop the scanner that scan() created.
 */
package com.zentenix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zentenix.adapters.PairedDevicesAdapter;
import com.zentenix.async.ExecutorAsyncTask;
import com.zentenix.bt.le.BleDevicesScanner;
import com.zentenix.bt.le.BleUtils;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.AddDevicePageIndicator;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.LogService;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.webservice.request.model.UpdateDeviceMacAddressRequest;
import com.zentenix.webservice.request.model.helpers.FieldHolder;
import com.victorinox.R;

import org.json.JSONObject;

public class AddDeviceStepThreeFragment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private static final String TAG = AddDeviceStepThreeFragment.class
			.getSimpleName();

	public static final int BLUETOOTH_PAIRING_INFO_DIALOG = 1003;

	@InjectView(R.id.pairable_devices_list)
	ListView pairableDevicesListView;

	private PairedDevicesAdapter pairedDeviceAdapter;

	private BluetoothAdapter mBluetoothAdapter;

	private BleDevicesScanner mBleScanner;

	/**
	 * Request code for the Bluetooth enable prompt; onActivityResult checks for it.
	 */
	private int REQUEST_ENABLE_BT = 100;

	/**
	 * Set once the user cancels the enable prompt. Nothing in this class clears it, so each later
	 * resume only shows a warning toast.
	 */
	private boolean userDeniedBluetoothEnabling = false;

	/**
	 * Last device tapped in the list. If it is null, the next button skips saving and goes
	 * straight to the success step.
	 */
	private Device selectedItem;

	/**
	 * Filled from the arguments in onCreate. deviceId keys the database updates, and nid
	 * identifies the record in the web request.
	 */
	private String deviceId;
	private String userId;
	private String nid;
	private String name;
	private String nick;

	private Bundle arguments;

	private DeviceDao dao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentCommunicator.showAddDevicePageIndicator(true);
		fragmentCommunicator.updateLabels(AddDevicePageIndicator.STEP_3_VIEW_INDEX);
		fragmentCommunicator
				.configureSimpleSubheader(Subheader.CONFIG_ADD_DEVICE_SCREEN);
		fragmentCommunicator.showRightMenuDrawer(false);

		dao = new DeviceDao(getActivity());

		arguments = getArguments();
		// With no arguments, all five values stay null, and the info dialog then receives a null
		// nick.
		if (arguments != null) {
			deviceId = arguments.getString("device_id");
			userId = arguments.getString("uid");
			nid = arguments.getString("nid");
			name = arguments.getString("name");
			nick = arguments.getString("nick");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_device_step3, null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Shows deviceId in the pairing info dialog when it is set, otherwise nick.
		DialogFactory.showInfoDialog(getActivity(),
				BLUETOOTH_PAIRING_INFO_DIALOG, (deviceId != null ? deviceId
						: nick));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!userDeniedBluetoothEnabling) {
			setUpBluetoothLe();
		} else {
			LogService
					.toastLong(
							getActivity(),
							getResources().getString(
									R.string.bluetooth_warning_message));
		}
	}

	private void setUpBluetoothLe() {
		// When Bluetooth is disabled, scanning waits for the enable prompt's result; any other
		// status starts scanning at once.
		if (BleUtils.getBleStatus(getActivity()) == BleUtils.STATUS_BLUETOOTH_DISABLED) {
			enableBluetooth();
		} else {
			scanDevices();
		}
	}

	private void enableBluetooth() {
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogService.log(TAG, "---requestcode : " + requestCode);
		if (requestCode == REQUEST_ENABLE_BT) {
			LogService.log(TAG, "resultCode : " + resultCode);
			// Only 1 starts scanning and only RESULT_CANCELED marks a refusal; any other code
			// changes nothing.
			if (resultCode == 1) {
				scanDevices();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				userDeniedBluetoothEnabling = true;
			}
		}
	}

	private void scanDevices() {
		// Each call installs a fresh adapter, so devices found by an earlier scan are dropped from
		// the list.
		pairedDeviceAdapter = new PairedDevicesAdapter(getActivity());

		pairableDevicesListView.setAdapter(pairedDeviceAdapter);
		pairableDevicesListView.setOnItemClickListener(AddDeviceStepThreeFragment.this);
		pairableDevicesListView.setOnTouchListener(AddDeviceStepThreeFragment.this);

		scan();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedItem = pairedDeviceAdapter.getItem(position);
		LogService.log(TAG, "selectedItem MAC : "
				+ selectedItem.getDeviceMacAddress());

		// Tapping toggles the link. If the MAC is not yet paired to deviceId, the item is marked
		// paired. If it is already paired, the item is unpaired and its MAC is cleared to "", so a
		// second tap undoes the first.
		boolean isDevicePaired = dao.isDeviceAlreadyPaired(deviceId,
				selectedItem.getDeviceMacAddress());
		LogService.log(TAG, "-- isDevicePaired: " + isDevicePaired);
		if (!isDevicePaired) {
			selectedItem.setPaired(true);
		} else {
			selectedItem.setPaired(false);
			selectedItem.setDeviceMacAddress("");
		}
		// The choice is written immediately. A result of -1 means failure, which is only logged,
		// and the list is redrawn either way.
		long result = dao.updateDeviceMacAddressByDeviceId(
				selectedItem.isPaired(), selectedItem.getDeviceMacAddress(),
				deviceId, selectedItem.getDeviceName());
		if (result == -1) {
			LogService.log(TAG, "Error pairing device. Try again!");
		}
		LogService.log(TAG, "result : " + result);
		pairedDeviceAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private void scan() {
		mBluetoothAdapter = BleUtils.getBluetoothAdapter(getActivity());
		mBleScanner = new BleDevicesScanner(mBluetoothAdapter,
				new BluetoothAdapter.LeScanCallback() {
					@Override
					public void onLeScan(final BluetoothDevice device,
							int rssi, byte[] scanRecord) {

						// Each scan hit goes to the adapter along with deviceId.
						pairedDeviceAdapter.addDevice(device, rssi, deviceId);
					}
				});
		mBleScanner.start();
		LogService.log(TAG, "Started Scanning!");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops parent views from taking over touch gestures so the list can scroll. Returning
		// false still lets the list handle the event itself.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@OnClick(R.id.step_3_skip_button)
	void skipPage(View v) {
		fragmentCommunicator.navigateTo(
				AddDeviceStepSuccess.class,
				false,
				arguments
				);
	}

	@OnClick(R.id.step_3_next_btn)
	void doneAddDevice() {
		if (selectedItem != null) {
			// The progress indicator is hidden only by the web callbacks in saveDataToWeb.
			ProgressFactory.show(getActivity());
			saveDataToLocalDatabase(selectedItem.getDeviceMacAddress());
			saveDataToWeb(selectedItem.getDeviceMacAddress());
		} else {
			fragmentCommunicator.navigateTo(
					AddDeviceStepSuccess.class,
					false,
					arguments
					);
		}
	}

	private void saveDataToLocalDatabase(final String deviceMacAddress) {
		// Runs the database update off the main thread on the item passed to execute
		// (selectedItem), keyed by that item's own device id.
		new ExecutorAsyncTask<Device, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Device... params) {
				long result = dao.updateDeviceMacAddressByDeviceId(
						params[0].isPaired(), params[0].getDeviceMacAddress(),
						params[0].getDeviceId(), params[0].getDeviceName());
				// -1 from the update counts as failure; the outcome is only logged and does not
				// affect navigation.
				return result != -1;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					LogService.log(TAG, "Successfully saved to database!");
				} else {
					LogService.log(TAG, "Database saving went wrong!");
				}
			}
		}.execute(selectedItem);

	}

	/**
	 * Sends nid, type "device" and the MAC address wrapped in a FieldHolder. Only a successful
	 * response moves on to the success step.
	 */
	private void saveDataToWeb(String deviceMacAddress) {
		UpdateDeviceMacAddressRequest updateDeviceMacAddressRequest = new UpdateDeviceMacAddressRequest();
		updateDeviceMacAddressRequest.setNid(nid);
		updateDeviceMacAddressRequest.setType("device");
		updateDeviceMacAddressRequest
				.setField_device_bluetoothmac(new FieldHolder(deviceMacAddress));
		ProgressFactory.show(getActivity());
		fragmentCommunicator
				.invokeWSCall(RequestFactory.updateDeviceBluetoothMacAddress(
						getActivity(), new WebJsonObjectResponseWrapper() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// On error the progress indicator is hidden and the message is
								// shown, so the user stays on this page and can retry.
								LogService.err(TAG, "ERROR: " + error);
								ProgressFactory.hide();
								DialogFactory.showError(getActivity(),
										error.getMessage());
							}

							@Override
							public void onResponse(JSONObject response) {
								LogService.err(TAG, "RESPONSE : " + response);
								ProgressFactory.hide();
								fragmentCommunicator.navigateTo(
										AddDeviceStepSuccess.class, 
										false,
										arguments
										);
							}
						}, updateDeviceMacAddressRequest));
	}

	// Do nothing on back press
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onPause() {
		// Stopping the scan here means no scan results reach the adapter while the fragment is
		// paused.
		stopScanning();
		LogService.log(TAG, "onPause Stopped Scanning!");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		stopScanning();
		LogService.log(TAG, "onDestroy Stopped Scanning!");
		super.onDestroy();
	}

	private void stopScanning() {
		// The scanner is stopped and released only if it is still scanning; otherwise it stays
		// referenced until scan() replaces it.
		if (mBleScanner != null && mBleScanner.isScanning()) {
			mBleScanner.stop();
			mBleScanner = null;

		}
		mBluetoothAdapter = null;
	}
}
