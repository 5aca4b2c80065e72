/*
 * Binds the text and icon views of a notifications row to
 * NotificationsAdapter.NotificationsItemHolder and clears them again. inject throws
 * IllegalStateException naming the field when an id is missing from the row, and reset nulls both
 * fields, after which inject must run again.
 */
package com.zentenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class NotificationsAdapter$NotificationsItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NotificationsAdapter.NotificationsItemHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_item_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_text + "' for field 'listItemText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listItemText = (TextView) view;
    // This icon is the selection marker that NotificationsAdapter shows or hides.
    view = finder.findById(source, R.id.list_item_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_icon + "' for field 'listItemIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listItemIcon = (ImageView) view;
  }

  public static void reset(NotificationsAdapter.NotificationsItemHolder target) {
    target.listItemText = null;
    target.listItemIcon = null;
  }
}
