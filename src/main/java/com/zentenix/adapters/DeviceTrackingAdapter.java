/*
 * Lists nearby Bluetooth devices that match known paired devices, one row each, with a coloured
 * seek bar that cannot be dragged and whose position follows signal strength; it also starts or
 * stops a repeating vibration as readings arrive. Scan results enter through addDevice, which
 * converts the raw RSSI, filters by name and routes to one of two matching modes chosen by
 * setAllDeviceEnabled. Matches are appended to the parallel foundDevices and pairedDevices lists,
 * and the converted value is stored in rssiMap. getView reads pairedDevices and rssiMap by
 * position. setMyDevice or setMyAllPairedDevices must supply the devices to match before scan
 * results arrive.
 */
package com.zentenix.adapters;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.utils.LogService;
import com.victorinox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceTrackingAdapter extends BaseAdapter {

	private final String TAG = DeviceTrackingAdapter.class.getSimpleName();
	private List<BluetoothDevice> foundDevices;
	private List<Device> pairedDevices;
	private List<Device> myAllPairedDevices;
	private LayoutInflater inflater;
	private Context context;
	private Vibrator vibrator;
	/**
	 * Timings in milliseconds for Vibrator.vibrate: no initial delay, 100 on, 1000 off.
	 * triggerVibration passes 0 or 1 as the index to repeat from.
	 */
	private long[] pattern = { 0, 100, 1000 };// Vibration pattern
	private DeviceDao dao;
	private float RSSI, rssiAvg;
	private int distance;
	private Rect bounds = null;
	private Device myDevice;
	/**
	 * true routes scan results through addAllMyPairedDevices, false through addMyDevice.
	 */
	private boolean allDeviceEnabled = true;
	/**
	 * addDevice lowercases the advertised name and looks for this substring, so a device with no
	 * name is never listed.
	 */
	private String deviceFilter = "zentenix";
	/**
	 * Latest converted signal value per listed Device, overwritten by each new reading for that
	 * Device.
	 */
	private final HashMap<Device, Integer> rssiMap = new HashMap<>();
	private float filter_length = 15f;
	static class ListViewHolder{

        @InjectView(R.id.row_device_rssi_bar)SeekBar progressBarDeviceRSSI;
        @InjectView(R.id.row_device_name) TextView deviceName;

        public ListViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

	public DeviceTrackingAdapter(Context context) {
		this.foundDevices = new ArrayList<BluetoothDevice>();
		this.pairedDevices = new ArrayList<Device>();
		inflater = LayoutInflater.from(context);
		dao = new DeviceDao(context);
		this.context = context;
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@SuppressLint("DefaultLocale")
	public void addDevice(BluetoothDevice device, int RSSI) {

        // Converts before filtering: 110 minus the absolute RSSI, so -70 dBm gives 40 and -45
        // gives 65.
        int rssi = redRssi(RSSI);
		// check if device is MYDEVICE
		if (device.getName() != null
				&& device.getName().toLowerCase()
						.contains(deviceFilter)) {

            if(!allDeviceEnabled){
                addMyDevice(device,rssi);
            }else {
                addAllMyPairedDevices(device,rssi);
            }

		}
		// Runs for every scan result, matched or not, so the list redraws on each callback.
		notifyDataSetChanged();
	}

	/**
	 * Add my device only
	 * */
	private void addMyDevice(BluetoothDevice device,int rssi){

        // Requires setMyDevice to have been called first; the DAO decides whether this MAC is
        // paired with myDevice's id.
        boolean isDevicePaired = dao.isDeviceAlreadyPaired(myDevice.getDeviceId(), device.getAddress());
        LogService.log(TAG, "device is paired ? : " + isDevicePaired);

        if (isDevicePaired) {

            // foundDevices guards against duplicates, and both lists grow together, so index i in
            // pairedDevices belongs to the BluetoothDevice at index i in foundDevices. A repeat
            // sighting only refreshes the vibration and the stored value.
            if (!foundDevices.contains(device)) {
                foundDevices.add(device);
                pairedDevices.add(myDevice);
            }

            LogService.log(TAG, "foundDevices : " + foundDevices.size());
            LogService.log(TAG, "pairedDevices : " + pairedDevices.size());

            for (BluetoothDevice d : foundDevices) {
                LogService.log(TAG, "FOUND : Bluetooth Device : " + d);
            }

            for (Device d : pairedDevices) {
                LogService.log(TAG, "PAIRED : Device : " + d);
            }

            triggerVibration(rssi);

            rssiMap.put(myDevice, rssi);

        }

    }

    private void addAllMyPairedDevices(BluetoothDevice device,int rssi){

        // Matches by MAC address against myAllPairedDevices rather than through the DAO; -1 means
        // no match.
        int index = checkMyDevice(device);

        if(index != -1){
            if (!foundDevices.contains(device)) {
                foundDevices.add(device);
                pairedDevices.add(myAllPairedDevices.get(index));
            }

            triggerVibration(rssi);

            rssiMap.put(myAllPairedDevices.get(index),rssi);
        }

    }

    @SuppressLint("DefaultLocale")
    private int checkMyDevice(BluetoothDevice device){
        int index = -1;
        if(myAllPairedDevices!= null) {
            // There is no break, so with duplicate addresses the last matching index wins. Null
            // entries and entries without a MAC are skipped, and a null list yields -1.
            for (int i = 0; i < myAllPairedDevices.size(); i++) {
                if(myAllPairedDevices.get(i) != null && myAllPairedDevices.get(i).getDeviceMacAddress() != null) {
                    String myDeviceAddress = myAllPairedDevices.get(i).getDeviceMacAddress().toLowerCase();
                    if (device.getAddress().toLowerCase().equalsIgnoreCase(myDeviceAddress)) {
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    private int redRssi(int rssi){
        // Example: -70 gives 100 - 70 + 10 = 40, the highest value at which triggerVibration
        // cancels; -50 gives 60, the top of the index-1 band. A raw value of -110 or weaker gives
        // 0 or below.
        int rssiVibrate = 100 - (Math.abs(rssi)) + 10;
        LogService.log(TAG, "rssiVibrate : " + rssiVibrate);
        return rssiVibrate;
    }

    public void setAllDeviceEnabled(boolean allDeviceEnabled){
        this.allDeviceEnabled = allDeviceEnabled;
    }
	
	public void setMyDevice(Device device) {
		myDevice = device;
	}

    /**
     * Keeps the caller's list reference; checkMyDevice reads it on every scan result.
     */
    public void setMyAllPairedDevices(List<Device> pairedDevices){
        this.myAllPairedDevices = pairedDevices;
    }

	/**
	 * Empties both row lists together to keep them aligned; rssiMap keeps its entries.
	 */
	public void clear() {
		pairedDevices.clear();
		foundDevices.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return (pairedDevices != null && pairedDevices.size() > 0 ? pairedDevices
				.size() : 0);
	}

	public Device getItem(int i) {
		return pairedDevices.get(i);
	}

	public long getItemId(int i) {
		return 0;
	}

	public int getItemRSSI(int i) {
		// Unboxes the value stored for this row's Device, which the add methods put in the same
		// call that lists it.
		return rssiMap.get(pairedDevices.get(i));
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup vg) {

        ListViewHolder viewHolder;

		// Inflates and binds a holder only for a new row; a recycled row carries its holder in its
		// tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_row_bluetooth, null);

			viewHolder = new ListViewHolder(view);
			view.setTag(viewHolder);

		}else{
			viewHolder = (ListViewHolder) view.getTag();
		}

		Device device = getItem(position);
		int rssi = getItemRSSI(position);

		// Seekbar thumb
		int resID = vg.getResources().getIdentifier(
				"ic_bluetooth_device_"
                + device.getDeviceColor().replaceAll("#", "")
						.toLowerCase(), "drawable",
				vg.getContext().getPackageName());

		viewHolder.progressBarDeviceRSSI.setThumb(vg.getResources().getDrawable(
                (resID > 0 ? resID : R.drawable.ic_bluetooth_device_ba2026)));

		// Seekbar progressbar
		int progressResID = vg.getResources().getIdentifier(
				"seekbar_background_"
                + device.getDeviceColor().replaceAll("#", "")
						.toLowerCase(), "drawable",
				vg.getContext().getPackageName());

		Drawable progressBarDrawable = vg.getResources().getDrawable(
				(progressResID > 0 ? progressResID : R.drawable.seekbar_background_ba2026));

		// The bounds of the drawable currently on the seek bar are reused so the replacement
		// occupies the same area.
		bounds = viewHolder.progressBarDeviceRSSI.getProgressDrawable().getBounds();

		// Moves the top edge down by 30 and keeps the other edges.
		progressBarDrawable.setBounds(bounds.left, bounds.top + 30,
				bounds.right, bounds.bottom);

		viewHolder.progressBarDeviceRSSI.setProgressDrawable(progressBarDrawable);
		// Applies the captured bounds to the drawable now installed on the seek bar.
		viewHolder.progressBarDeviceRSSI.getProgressDrawable().setBounds(bounds);
		// Disabled so the bar only displays signal strength and cannot be dragged.
		viewHolder.progressBarDeviceRSSI.setEnabled(false);

		// Names
		viewHolder.deviceName.setText(device.getDeviceNickname());

		// Progress is the converted value from redRssi, e.g. 60 for -50 dBm.
		viewHolder.progressBarDeviceRSSI.setProgress(rssi);

		return view;
	}

	@SuppressWarnings("unused")
	private int deviceDistance(int rssi) {

		RSSI = 0 - rssi;
		rssiAvg = ((rssiAvg * filter_length) + RSSI) / (1.0f + filter_length);
		LogService.log(TAG, "rssiAvg: " + rssiAvg);

		if (rssiAvg < 0) {
			rssiAvg = 0;
		}
		if (rssiAvg > 20) {
			rssiAvg = 20;
		}

		distance = (int) (rssiAvg * 6.3);

		LogService.log(TAG, "distance: " + distance);

		rssiAvg = 0;
		RSSI = 0;

		return distance;
	}


	/**
	 * With the value from redRssi, 40 or below (raw -70 dBm or weaker) stops vibration. Above 40
	 * up to 60 loops from index 1; above 60 loops the whole pattern from index 0.
	 */
	private void triggerVibration(int rssiVibrate) {

		LogService.log(TAG, "rssiVibrate : " + rssiVibrate);
		LogService.log(TAG, "vibrator : " + vibrator);

		if (vibrator != null) {
			if (rssiVibrate <= 40) {
				vibrator.cancel();
			} else if (rssiVibrate > 40 && rssiVibrate <= 60) {
				vibrator.vibrate(pattern, 1);
			} else if (rssiVibrate > 60) {
				vibrator.vibrate(pattern, 0);
			} else {
				vibrator.cancel();
			}
		}

	}

	public void cancelVibrator() {
		LogService.log(TAG, "cancelVibrator : " + vibrator);

		if (vibrator != null) {
			vibrator.cancel();
			// Dropping the reference makes triggerVibration do nothing until startVibrator fetches
			// the service again.
			vibrator = null;
		}
	}

	public void startVibrator() {
		// Fetches the service only after cancelVibrator has dropped it, so repeated calls keep the
		// existing instance.
		if (vibrator == null) {
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
}
