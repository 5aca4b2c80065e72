/*
 * Fills a DrawerRightItemHolder's four fields from a drawer row: the settings and battery images
 * and the id and nickname texts. inject looks each one up by resource id in the source and casts
 * it, throwing IllegalStateException naming the field when one is missing. A layout lacking any of
 * these views therefore fails on its first bind.
 */
package com.zentenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class DrawerRightAdapter$DrawerRightItemHolder$$ViewInjector {
  /**
   * Lookups run in the order settings, battery, id, nickname. A missing view stops the method
   * before later fields are set, while earlier fields stay assigned.
   */
  public static void inject(ButterKnife.Finder finder, final DrawerRightAdapter.DrawerRightItemHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_item_device_setting);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296462' for field 'deviceSetting' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceSetting = (ImageView) view;
    view = finder.findById(source, R.id.list_item_device_battery_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296465' for field 'deviceBatteryProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceBatteryProgressBar = (ImageView) view;
    view = finder.findById(source, R.id.list_item_device_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296463' for field 'deviceId' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceId = (TextView) view;
    view = finder.findById(source, R.id.list_item_device_nickname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296461' for field 'deviceNickname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceNickname = (TextView) view;
  }
  /**
   * Nulls all four fields so the holder no longer references the row's views.
   */
  public static void reset(DrawerRightAdapter.DrawerRightItemHolder target) {
    target.deviceSetting = null;
    target.deviceBatteryProgressBar = null;
    target.deviceId = null;
    target.deviceNickname = null;
  }
}
