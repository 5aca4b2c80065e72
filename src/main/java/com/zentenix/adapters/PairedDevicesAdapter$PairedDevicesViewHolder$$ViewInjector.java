/*
 * Binds the name and state text views of a paired-devices row to
 * PairedDevicesAdapter.PairedDevicesViewHolder, and clears them again.
 */
package com.zentenix.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class PairedDevicesAdapter$PairedDevicesViewHolder$$ViewInjector {
  /**
   * A missing id throws IllegalStateException naming the field. The found view is cast to
   * TextView, so a view of another type at that id throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, PairedDevicesAdapter.PairedDevicesViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.pairable_device_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pairable_device_name + "' for field 'pairableDeviceName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairableDeviceName = (TextView) view;
    view = finder.findById(source, R.id.pairable_device_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pairable_device_state + "' for field 'pairableDeviceState' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairableDeviceState = (TextView) view;
  }

  /**
   * Nulls both fields, so inject must run again before getView can use them.
   */
  public static void reset(PairedDevicesAdapter.PairedDevicesViewHolder target) {
    target.pairableDeviceName = null;
    target.pairableDeviceState = null;
  }
}
