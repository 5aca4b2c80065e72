/*
 * Wires the done button of AddDeviceStepSuccess through ButterKnife. inject finds the button by
 * resource id, throws IllegalStateException if it is absent, and makes its clicks call
 * goToLocationMap. reset has nothing to clear because no view is stored in a field.
 */
package com.zentenix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDeviceStepSuccess$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zentenix.fragments.AddDeviceStepSuccess target, Object source) {
    View view;
    view = finder.findById(source, R.id.done_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296404' for method 'goToLocationMap' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.goToLocationMap(p0);
        }
      });
  }

  public static void reset(com.zentenix.fragments.AddDeviceStepSuccess target) {
  }
}
