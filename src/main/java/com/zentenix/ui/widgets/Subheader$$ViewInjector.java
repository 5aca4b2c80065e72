/*
 * Binds the six controls of the location subheader onto a Subheader: three radio buttons, their
 * radio group, and the filter text and icon. reset clears all six again.
 * Subheader.configureLocationSubheader calls inject right after inflating subheader_location. Any
 * id absent from that source throws IllegalStateException naming the field. After reset,
 * setFilterLayout's null check turns it into a no-op, while checkSelectedRadioButton would throw.
 */
package com.zentenix.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class Subheader$$ViewInjector {
  /**
   * Lookups run in the order bluetooth, group, map, filter text, filter icon, list. A failure
   * partway leaves the earlier fields set from this source and the later ones holding their
   * previous values.
   */
  public static void inject(ButterKnife.Finder finder, final com.zentenix.ui.widgets.Subheader target, Object source) {
    View view;
    view = finder.findById(source, R.id.location_bluetooth);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296488' for field 'bluetooth' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view found under the id but of another type throws ClassCastException here instead of the
    // IllegalStateException above.
    target.bluetooth = (RadioButton) view;
    view = finder.findById(source, R.id.location_icons_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296487' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.location_map);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296490' for field 'map' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.map = (RadioButton) view;
    view = finder.findById(source, R.id.filter_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296493' for field 'filterText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.filterText = (TextView) view;
    view = finder.findById(source, R.id.filter_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296492' for field 'filterIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.filterIcon = (ImageView) view;
    view = finder.findById(source, R.id.location_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296489' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.list = (RadioButton) view;
  }
  /**
   * Nulls exactly the six fields that inject sets; title and subheaderLocation are not touched.
   */
  public static void reset(com.zentenix.ui.widgets.Subheader target) {
    target.bluetooth = null;
    target.radioGroup = null;
    target.map = null;
    target.filterText = null;
    target.filterIcon = null;
    target.list = null;
  }
}
