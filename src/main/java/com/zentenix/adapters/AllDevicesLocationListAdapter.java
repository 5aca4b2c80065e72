/*
 * Feeds a list of device history entries to a list view, one row per device showing its last known
 * location, color marker, battery gauge and the date, time and UTC offset of its last ping. Each
 * row's views sit in a DeviceLocationViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. The list is replaced through setData or edited by position through insert and remove,
 * and each change calls notifyDataSetChanged so the list view redraws. The location is set on
 * every bind, while color, battery and ping are filled only when their strings are non-empty,
 * otherwise a recycled row keeps its previous content.
 */
package com.zentenix.adapters;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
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
import com.zentenix.webservice.response.model.AllDevicesHistoryResponse;
import com.victorinox.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AllDevicesLocationListAdapter extends BaseAdapter {

    private static final String TAG = AllDevicesLocationListAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    /**
     * Starts empty so getCount and getView work before setData; setData keeps the caller's list
     * itself, not a copy, so later changes to that list show up here.
     */
    private List<AllDevicesHistoryResponse> allDevicesHistoryResponseList = new ArrayList<AllDevicesHistoryResponse>();

    public AllDevicesLocationListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<AllDevicesHistoryResponse> allDevicesHistoryResponseList) {
        this.allDevicesHistoryResponseList = allDevicesHistoryResponseList;
        notifyDataSetChanged();
    }

    /**
     * position must lie from 0 to the current size inclusive; outside that the list throws
     * IndexOutOfBoundsException.
     */
    public void insert(int position, AllDevicesHistoryResponse allDevicesHistoryResponse) {
        allDevicesHistoryResponseList.add(position, allDevicesHistoryResponse);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        allDevicesHistoryResponseList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        return (allDevicesHistoryResponseList != null && allDevicesHistoryResponseList.size() > 0)?allDevicesHistoryResponseList.size():0;
    }

    @Override
    public AllDevicesHistoryResponse getItem(int position) {
        return allDevicesHistoryResponseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Static, so it keeps no reference to the adapter; one instance belongs to each inflated row.
     */
    static class DeviceLocationViewHolder {
        @InjectView(R.id.battery_clip_drawable_empty) ImageView deviceBatteryImageEmpty;
        @InjectView(R.id.battery_clip_drawable_full) ImageView deviceBatteryImage;
        @InjectView(R.id.device_date) TextView deviceDate;
        @InjectView(R.id.device_time) TextView deviceTime;
        @InjectView(R.id.device_utc_delay) TextView deviceUtcDelay;
        @InjectView(R.id.device_last_known_location) TextView deviceLocation;

        public DeviceLocationViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceLocationViewHolder deviceLocationViewHolder;
        // Fresh rows get a holder stored as the tag and recycled rows reuse it, so the tag on any
        // row passed back must be a DeviceLocationViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_all_devices_location_list, null);
            deviceLocationViewHolder = new DeviceLocationViewHolder(convertView);
            convertView.setTag(deviceLocationViewHolder);
        } else {
            deviceLocationViewHolder = (DeviceLocationViewHolder) convertView.getTag();
        }

        final AllDevicesHistoryResponse allDevicesHistoryResponse = allDevicesHistoryResponseList.get(position);
        String lastKnownLocation = allDevicesHistoryResponse.getLast_known_location();

        // A null location and the "no device history yet" text, in any case and with surrounding
        // spaces, both show the localized message; any other value is rendered as HTML.
        if (lastKnownLocation == null || lastKnownLocation.toLowerCase().trim().contains("no device history yet")) {
            deviceLocationViewHolder.deviceLocation.setText(inflater.getContext().getResources().getString(R.string.no_device_history));
        } else {
            deviceLocationViewHolder.deviceLocation.setText(Html.fromHtml(lastKnownLocation));
        }

        if (allDevicesHistoryResponse.getField_device_color().length() > 0) {
            // The color string picks a drawable by name in this app's package, e.g. "#FF8800"
            // becomes "ic_device_color_ff8800_normal".
            int deviceColorDrawableIdentifier = parent.getResources().getIdentifier("ic_device_color_" + allDevicesHistoryResponse.getField_device_color().replaceAll("#","").toLowerCase() + "_normal",
                    "drawable", parent.getContext().getPackageName());
            Drawable deviceColorDrawable = parent.getResources().getDrawable(deviceColorDrawableIdentifier);
            deviceLocationViewHolder.deviceLocation.setCompoundDrawablesWithIntrinsicBounds(deviceColorDrawable, null, null, null);
        }

        if (allDevicesHistoryResponse.getLast_battery_state().length() > 0) {
            // The battery string is a whole number scaled by 100 into the drawable level, e.g.
            // "40" becomes 4000.
            setBatteryLevel(Integer.parseInt(allDevicesHistoryResponse.getLast_battery_state()) * 100, deviceLocationViewHolder);
        }

        if (allDevicesHistoryResponse.getLast_ping_date_time().length() > 0) {
            Calendar c = Calendar.getInstance();
            // The ping time is in seconds since the epoch, so it is multiplied by 1000 to give
            // milliseconds.
            c.setTimeInMillis(Long.parseLong(allDevicesHistoryResponse.getLast_ping_date_time()) * 1000L);

            Date pingTime = c.getTime();
            // Weekday, month, day and year
            String dateString = new SimpleDateFormat("EEE, MMM d yyyy").format(pingTime);
            deviceLocationViewHolder.deviceDate.setText(dateString);

            // HH:mm is a 24-hour clock, in the device's default time zone like the date above.
            String timeString = new SimpleDateFormat("HH:mm").format(pingTime);
            deviceLocationViewHolder.deviceTime.setText(timeString);

            // Z yields a sign and four digits such as "+0530"; the first three characters and the
            // last two give "GMT +05:30".
            String utcDelayString = new SimpleDateFormat("Z").format(pingTime);
            deviceLocationViewHolder.deviceUtcDelay.setText("GMT " + utcDelayString.substring(0,3) + ":" + utcDelayString.substring(3,5));
        }

        deviceLocationViewHolder.deviceLocation.setSelected(true);

        return convertView;
    }

    /**
     * ClipDrawable levels run from 0 to 10000, so a battery value from 0 to 100 scaled by 100
     * shows that share of the full bar over the empty one, e.g. 75 becomes 7500, three quarters.
     */
    private void setBatteryLevel(Integer mBatteryLevel, DeviceLocationViewHolder deviceLocationViewHolder) {
        // Empty bar behind, full bar clipped to the battery level
        deviceLocationViewHolder.deviceBatteryImageEmpty.setImageResource(R.drawable.ic_battery_empty);
        deviceLocationViewHolder.deviceBatteryImage.setImageResource(R.drawable.clip_drawable_battery);
        // The drawable is read back after setImageResource so the level goes to the instance
        // actually shown; the cast needs clip_drawable_battery to be a clip drawable.
        ClipDrawable batteryClipDrawableFull = (ClipDrawable) deviceLocationViewHolder.deviceBatteryImage.getDrawable();
        if (batteryClipDrawableFull != null) {
            batteryClipDrawableFull.setLevel(mBatteryLevel);
        } else {
            LogService.log("tag", "is null=----------------");
        }
    }
}
