/*
 * Binds the six row views of a location list item to the fields of
 * LocationListAdapter.DeviceLocationViewHolder, and clears them again. ButterKnife.inject, called
 * from the holder's constructor, reaches inject, which looks up each id in the source view through
 * the finder. reset is the inverse and drops all six references.
 */
package com.zentenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class LocationListAdapter$DeviceLocationViewHolder$$ViewInjector {
  /**
   * Each lookup must succeed, so the layout must contain all six ids. A missing id throws
   * IllegalStateException naming the field. A view of another type at one of these ids throws
   * ClassCastException at its assignment. Fields assigned before a failure stay set.
   */
  public static void inject(ButterKnife.Finder finder, LocationListAdapter.DeviceLocationViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.device_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_time + "' for field 'deviceTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceTime = (TextView) view;
    view = finder.findById(source, R.id.device_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_date + "' for field 'deviceDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceDate = (TextView) view;
    view = finder.findById(source, R.id.device_utc_delay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_utc_delay + "' for field 'deviceUtcDelay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceUtcDelay = (TextView) view;
    // These two ids are the clipped full battery image and the empty image behind it, and
    // setBatteryLevel later reads both of them.
    view = finder.findById(source, R.id.battery_clip_drawable_full);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.battery_clip_drawable_full + "' for field 'deviceBatteryImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceBatteryImage = (ImageView) view;
    view = finder.findById(source, R.id.battery_clip_drawable_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.battery_clip_drawable_empty + "' for field 'deviceBatteryImageEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceBatteryImageEmpty = (ImageView) view;
    view = finder.findById(source, R.id.device_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_location + "' for field 'deviceLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceLocation = (TextView) view;
  }

  /**
   * Nulls every injected field so the holder no longer refers to its views, and inject must run
   * again before the fields are used.
   */
  public static void reset(LocationListAdapter.DeviceLocationViewHolder target) {
    target.deviceTime = null;
    target.deviceDate = null;
    target.deviceUtcDelay = null;
    target.deviceBatteryImage = null;
    target.deviceBatteryImageEmpty = null;
    target.deviceLocation = null;
  }
}
