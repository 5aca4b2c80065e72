/*
 * Shows a device's location history in a ListView, one row per DeviceHistoryResponse, with place
 * name, date, time, UTC offset and a battery gauge. Callers fill the adapter through setData, add,
 * insert, remove and clear, which all change the private list. getView reads that list and reuses
 * row views through a tag holding a DeviceLocationViewHolder whose fields ButterKnife binds.
 */
package com.zentenix.adapters;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zentenix.utils.LogService;
import com.zentenix.webservice.response.model.DeviceHistoryResponse;
import com.victorinox.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {
	private static final String TAG = LocationListAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	/**
	 * Null until setData or add first runs. getCount and getItem treat null as an empty list, but
	 * insert, remove and getView index it directly.
	 */
	private List<DeviceHistoryResponse> deviceLocationList;

	public LocationListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<DeviceHistoryResponse> locationsList) {
		// Copies the incoming list, so later changes to the caller's list are not seen until
		// setData runs again.
		deviceLocationList = new ArrayList<>(locationsList);
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use and appends without notifying, so the new row is drawn only
	 * after a later notifying call.
	 */
	public void add(DeviceHistoryResponse locations) {
		if (deviceLocationList == null) {
			deviceLocationList = new ArrayList<>();
		}
		deviceLocationList.add(locations);
	}

	public void insert(int index, DeviceHistoryResponse locations) {
		deviceLocationList.add(index, locations);
		notifyDataSetChanged();
	}

	public void remove(int index) {
		deviceLocationList.remove(index);
		notifyDataSetChanged();
	}

	public void clear() {
		if (deviceLocationList != null) {
			deviceLocationList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceLocationList != null && deviceLocationList.size() > 0 ? deviceLocationList.size() : 0;
	}

	@Override
	public DeviceHistoryResponse getItem(int position) {
		return deviceLocationList != null ? deviceLocationList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DeviceLocationViewHolder viewHolder;
		// A holder is inflated and bound only for a new row view. A recycled view already carries
		// its holder in the tag, so the id lookups run once per view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_location_list, null);
			viewHolder = new DeviceLocationViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeviceLocationViewHolder) convertView.getTag();
		}
		DeviceHistoryResponse deviceHistoryResponse = deviceLocationList.get(position);

		// Types are compared ignoring case, and a type matching neither name leaves the location
		// text as it was.
		if (deviceHistoryResponse.getType().equalsIgnoreCase("geolocation")) {
			viewHolder.deviceLocation.setText(Html.fromHtml(deviceHistoryResponse.getField_location_name()));
		}else if(deviceHistoryResponse.getType().equalsIgnoreCase("geoalert")){
			viewHolder.deviceLocation.setText(Html.fromHtml(deviceHistoryResponse.getField_airport_name()));
		}

		// The percent string is scaled to a ClipDrawable level, whose range is 0 to 10000; for
		// example "42" gives 4200, which shows 42% of the full image. An empty string skips the
		// gauge.
		if (deviceHistoryResponse.getField_battery_percent().length() >0){
			setBatteryLevel(Integer.parseInt(deviceHistoryResponse.getField_battery_percent()) * 100, viewHolder);


		}

		if (deviceHistoryResponse.getField_date_time().length() > 0) {

			Calendar cal = Calendar.getInstance();
			// The timestamp is in seconds, and multiplying by 1000L does the arithmetic in long so
			// the millisecond value cannot overflow int.
			cal.setTimeInMillis(Long.parseLong(deviceHistoryResponse.getField_date_time()) * 1000L);

			Date reportTime = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d yyyy");
			String date = sdf.format(reportTime);
			viewHolder.deviceDate.setText(date);

			SimpleDateFormat sdft = new SimpleDateFormat("HH:mm");
			String time = sdft.format(reportTime);
			viewHolder.deviceTime.setText(time);

			SimpleDateFormat sdfu = new SimpleDateFormat("Z");
			String utcDelay = sdfu.format(reportTime);

			// The "Z" pattern yields a sign, two hour digits and two minute digits, such as
			// "+0530", which is split here into "GMT +05:30".
			viewHolder.deviceUtcDelay.setText("GMT " + utcDelay.substring(0, 3) + ":"+utcDelay.substring(3, 5));
		}

		// A TextView set to marquee ellipsizing scrolls only while it is selected.
		viewHolder.deviceLocation.setSelected(true);
		return convertView;
	}

	static class DeviceLocationViewHolder {
		@InjectView(R.id.device_time) TextView deviceTime;
		@InjectView(R.id.device_date) TextView deviceDate;
		@InjectView(R.id.device_utc_delay) TextView deviceUtcDelay;

		@InjectView(R.id.battery_clip_drawable_full) ImageView deviceBatteryImage;
		@InjectView(R.id.battery_clip_drawable_empty) ImageView deviceBatteryImageEmpty;
		@InjectView(R.id.device_location) TextView deviceLocation;

		public DeviceLocationViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}


	/**
	 * Both images are reset on each call, and the full image's drawable is then cast to
	 * ClipDrawable, so that drawable resource must be a clip. A null drawable only logs and leaves
	 * the level unset.
	 */
	private void setBatteryLevel(final Integer level, DeviceLocationViewHolder viewHolder) {
		viewHolder.deviceBatteryImageEmpty.setImageResource(R.drawable.ic_battery_empty);
		viewHolder.deviceBatteryImage.setImageResource(R.drawable.clip_drawable_battery);
		ClipDrawable batteryClipDrawableFull = (ClipDrawable) viewHolder.deviceBatteryImage.getDrawable();

		if (batteryClipDrawableFull != null)
			batteryClipDrawableFull.setLevel(level);
		else
			LogService.log("tag", "is null=----------------");

	}
}
