/*
 * Connects AddDeviceStepThreeFragment to views found in a source through ButterKnife's Finder. It
 * stores the device list in pairableDevicesListView and wires the next and skip buttons to
 * doneAddDevice and skipPage. inject has to run before the fragment touches the list field, and
 * reset later drops that reference.
 */
package com.zentenix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDeviceStepThreeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddDeviceStepThreeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pairable_devices_list);
    // A missing required view stops binding right away, so the layout must contain the list and
    // both buttons.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296396' for field 'pairableDevicesListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairableDevicesListView = (ListView) view;
    view = finder.findById(source, R.id.step_3_next_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296397' for method 'doneAddDevice' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doneAddDevice();
        }
      }
    );
    view = finder.findById(source, R.id.step_3_skip_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296394' for method 'skipPage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // skipPage receives the clicked view, while doneAddDevice above takes no argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.skipPage(p0);
        }
      }
    );
  }

  /**
   * Only the list field is cleared; the click listeners stay attached to their buttons.
   */
  public static void reset(AddDeviceStepThreeFragment target) {
    target.pairableDevicesListView = null;
  }
}
