/*
 * Binds the login screen's views into a LoginActivity: inject looks up each view by resource id in
 * the source, stores the three text fields and attaches click listeners that call login() and
 * createAccount(). A missing view stops injection at once with an IllegalStateException naming the
 * field or method it was for, so fields set before the failure stay set. reset clears the three
 * field references but leaves the click listeners on their views.
 */
package com.zentenix.activities;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it and call back into it on each
   * click.
   */
  public static void inject(final ButterKnife.Finder finder, final com.zentenix.activities.LoginActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131296335);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296335' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.email = (android.widget.EditText) view;
    view = finder.findById(source, 2131296336);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296336' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.password = (android.widget.EditText) view;
    view = finder.findById(source, 2131296337);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296337' for field 'url' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.url = (android.widget.EditText) view;
    view = finder.findById(source, 2131296338);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296338' for method 'login' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only the listener is attached here; the button itself is not stored in any field of target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });

    view = finder.findById(source, 2131296339);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296339' for method 'createAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.createAccount();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners still hold target for as long as their views live.
   */
  public static void reset(com.zentenix.activities.LoginActivity target) {
    target.email = null;
    target.password = null;
    target.url = null;
  }
}
