/*
 * Binds the six views of one device-location list row into a DeviceLocationViewHolder: inject
 * looks each one up by resource id in the source and casts it to the field's type, two ImageViews
 * for the battery and four TextViews. The lookup order differs from the field order in the holder,
 * which does not matter since each step stands alone. A missing view throws IllegalStateException
 * naming the field at once, leaving earlier fields set and later ones null. reset clears all six
 * references.
 */
package com.zentenix.adapters;

import android.view.View;

import butterknife.ButterKnife;

public class AllDevicesLocationListAdapter$DeviceLocationViewHolder$$ViewInjector {
  /**
   * source is the row view handed to the holder's constructor; each cast needs the layout to
   * declare that id with the matching widget type, otherwise a ClassCastException is thrown.
   */
  public static void inject(final ButterKnife.Finder finder, final com.zentenix.adapters.AllDevicesLocationListAdapter.DeviceLocationViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131296452);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296452' for field 'deviceBatteryImageEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceBatteryImageEmpty = (android.widget.ImageView) view;
    view = finder.findById(source, 2131296457);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296457' for field 'deviceUtcDelay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceUtcDelay = (android.widget.TextView) view;
    view = finder.findById(source, 2131296450);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296450' for field 'deviceLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceLocation = (android.widget.TextView) view;
    view = finder.findById(source, 2131296456);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296456' for field 'deviceTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceTime = (android.widget.TextView) view;
    view = finder.findById(source, 2131296453);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296453' for field 'deviceBatteryImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceBatteryImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131296455);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296455' for field 'deviceDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceDate = (android.widget.TextView) view;
  }

  /**
   * Clearing lets the holder outlive the row views without keeping them referenced.
   */
  public static void reset(com.zentenix.adapters.AllDevicesLocationListAdapter.DeviceLocationViewHolder target) {
    target.deviceBatteryImageEmpty = null;
    target.deviceUtcDelay = null;
    target.deviceLocation = null;
    target.deviceTime = null;
    target.deviceBatteryImage = null;
    target.deviceDate = null;
  }
}
