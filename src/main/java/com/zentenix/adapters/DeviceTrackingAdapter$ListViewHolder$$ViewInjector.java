/*
 * Fills a ListViewHolder's two view fields from a row: inject finds the RSSI seek bar and then the
 * name text by resource id in the source, throws IllegalStateException naming the field if either
 * is missing, and casts each to its field type.
 */
package com.zentenix.adapters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class DeviceTrackingAdapter$ListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceTrackingAdapter.ListViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.row_device_rssi_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296471' for field 'progressBarDeviceRSSI' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBarDeviceRSSI = (SeekBar) view;
    view = finder.findById(source, R.id.row_device_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296472' for field 'deviceName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceName = (TextView) view;
  }
  /**
   * Sets both fields back to null, releasing the holder's references to the row views.
   */
  public static void reset(DeviceTrackingAdapter.ListViewHolder target) {
    target.progressBarDeviceRSSI = null;
    target.deviceName = null;
  }
}
