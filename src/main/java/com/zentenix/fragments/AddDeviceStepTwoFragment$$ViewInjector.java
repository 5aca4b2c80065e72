/*
 * Binds the views and click handlers of AddDeviceStepTwoFragment. inject looks up each view by
 * resource id inside source through the finder, throws IllegalStateException as soon as one is
 * missing, stores the notification field container and the list in the fragment's fields, and
 * routes the skip and next buttons to skipStep2 and showStep3. The fragment must call inject
 * before it reads those fields. reset later clears the two fields.
 */
package com.zentenix.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.victorinox.R;

public class AddDeviceStepTwoFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, so if a later view is missing the exception is thrown after the
   * earlier fields have already been assigned.
   */
  public static void inject(ButterKnife.Finder finder, final AddDeviceStepTwoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.notification_edittext_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296389"
          + "' for field 'notificationsEdittextContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsEdittextContainer = (RelativeLayout) view;
    view = finder.findById(source, R.id.notifications_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296388"
          + "' for field 'notificationsListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsListView = (ListView) view;
    view = finder.findById(source, R.id.step_2_skip_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296385"
          + "' for method 'skipStep2' was not found. If this view is optional add '@Optional' annotation.");
    }
    // target is final so the anonymous listener can capture it; each click passes the clicked view
    // straight to the fragment method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.skipStep2(p0);
      }
    });
    view = finder.findById(source, R.id.step_2_next_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296393"
          + "' for method 'showStep3' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.showStep3(p0);
      }
    });
  }

  /**
   * Only the two field references are cleared; the click listeners stay on the button views and
   * still reference the fragment.
   */
  public static void reset(AddDeviceStepTwoFragment target) {
    target.notificationsEdittextContainer = null;
    target.notificationsListView = null;
  }
}
