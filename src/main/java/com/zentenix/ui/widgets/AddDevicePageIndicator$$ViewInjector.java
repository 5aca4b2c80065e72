/*
 * Binds the four step labels of an AddDevicePageIndicator by looking each id up in a source
 * through a ButterKnife finder, and reset clears them again. Any id missing from the source throws
 * IllegalStateException naming the field. inject must run before the indicator colours its labels.
 * After reset, its label methods would throw NullPointerException until inject runs again.
 */
package com.zentenix.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDevicePageIndicator$$ViewInjector {
  /**
   * The lookup, check and cast run one field at a time. A missing view therefore aborts with the
   * earlier fields already assigned and the later ones left as they were.
   */
  public static void inject(ButterKnife.Finder finder, final com.zentenix.ui.widgets.AddDevicePageIndicator target, Object source) {
    View view;
    view = finder.findById(source, R.id.add_device_success);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296479' for field 'labelSuccess' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If a view exists under the id but is not a TextView, this cast throws ClassCastException
    // instead of the IllegalStateException above.
    target.labelSuccess = (TextView) view;
    view = finder.findById(source, R.id.add_device_step2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296477' for field 'labelStep2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelStep2 = (TextView) view;
    view = finder.findById(source, R.id.add_device_step1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296476' for field 'labelStep1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelStep1 = (TextView) view;
    view = finder.findById(source, R.id.add_device_step3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296478' for field 'labelStep3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelStep3 = (TextView) view;
  }
  /**
   * Nulls exactly the four fields that inject sets, and nothing else on the target.
   */
  public static void reset(com.zentenix.ui.widgets.AddDevicePageIndicator target) {
    target.labelSuccess = null;
    target.labelStep2 = null;
    target.labelStep1 = null;
    target.labelStep3 = null;
  }
}
