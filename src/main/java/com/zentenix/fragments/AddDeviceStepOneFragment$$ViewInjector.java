/*
 * Binds the AddDeviceStepOneFragment widgets through ButterKnife. inject looks up each view by
 * resource id in the given source, casts it to the field's widget type, and stores it on the
 * target fragment. It also attaches click listeners that forward to showStep2 and showHelpView.
 * reset nulls the same five fields.
 */
package com.zentenix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDeviceStepOneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zentenix.fragments.AddDeviceStepOneFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.device_nickname_edittext);
    // Each lookup is required: a missing view throws IllegalStateException at inject time rather
    // than leaving the field null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296374' for field 'deviceNicknameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceNicknameEditText = (EditText) view;
    view = finder.findById(source, R.id.step_1_next_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296384' for field 'nextBtnStep1' and method 'showStep2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextBtnStep1 = (TextView) view;
    // The listener holds the final target and passes the clicked view through, so showStep2 runs
    // on the fragment that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.showStep2(p0);
        }
      });
    view = finder.findById(source, R.id.device_id_help);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296370' for field 'deviceIdHelp' and method 'showHelpView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceIdHelp = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.showHelpView(p0);
        }
      });
    view = finder.findById(source, R.id.device_id_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296372' for field 'deviceIdEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceIdEditText = (EditText) view;
    view = finder.findById(source, R.id.device_color_radio_group);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296376' for field 'deviceColorRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast throws ClassCastException if the layout uses a different widget type for that id.
    target.deviceColorRadioGroup = (RadioGroup) view;
  }

  public static void reset(com.zentenix.fragments.AddDeviceStepOneFragment target) {
    target.deviceNicknameEditText = null;
    target.nextBtnStep1 = null;
    target.deviceIdHelp = null;
    target.deviceIdEditText = null;
    target.deviceColorRadioGroup = null;
  }
}
