/*
 * Connects the skip button of AddDeviceStepThreeErrorFragment through ButterKnife. inject looks
 * the button up by resource id, throws IllegalStateException when the layout lacks it, and sends
 * clicks to skip without passing the view. reset is empty since no field holds a view.
 */
package com.zentenix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDeviceStepThreeErrorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zentenix.fragments.AddDeviceStepThreeErrorFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.step_3_bluetooth_error_skip_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296398' for method 'skip' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.skip();
        }
      });
  }

  public static void reset(com.zentenix.fragments.AddDeviceStepThreeErrorFragment target) {
  }
}
