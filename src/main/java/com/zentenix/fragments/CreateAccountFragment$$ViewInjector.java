/*
 * Binds the registration form views of CreateAccountFragment. inject finds each view by resource
 * id in source through the finder, throws IllegalStateException for the first one that is missing,
 * stores the email, password, confirmation, checkbox and terms fields, and wires the terms text to
 * showTermsAndConditions and the create button to createAccount. reset nulls the five field
 * references.
 */
package com.zentenix.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.victorinox.R;

public class CreateAccountFragment$$ViewInjector {
  /**
   * Views are resolved in a fixed order, so a missing view aborts after the earlier fields have
   * already been set on the fragment.
   */
  public static void inject(ButterKnife.Finder finder, final CreateAccountFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.register_confirm_password_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296410"
          + "' for field 'confirmPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmPassword = (EditText) view;
    view = finder.findById(source, R.id.register_terms_accept_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296411"
          + "' for field 'termsAccept' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.termsAccept = (CheckBox) view;
    // This view serves both as a field and as a click target, so one lookup feeds the assignment
    // and the listener.
    view = finder.findById(source, R.id.register_terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296413"
          + "' for field 'terms' and method 'showTermsAndConditions' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.terms = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        // The clicked view is dropped because showTermsAndConditions takes no argument.
        @Override public void onClick(
          View p0
        ) {
          target.showTermsAndConditions();
        }
      });
    view = finder.findById(source, R.id.register_password_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296408"
          + "' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.password = (EditText) view;
    view = finder.findById(source, R.id.register_screen_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296406"
          + "' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.email = (EditText) view;
    // The create button has no field, so only a listener is attached and reset has nothing to
    // clear for it.
    view = finder.findById(source, R.id.register_create_account_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131296414"
          + "' for method 'createAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.createAccount(p0);
      }
    });
  }

  /**
   * Listeners stay attached to their views and keep referencing the fragment after the fields are
   * cleared.
   */
  public static void reset(CreateAccountFragment target) {
    target.confirmPassword = null;
    target.termsAccept = null;
    target.terms = null;
    target.password = null;
    target.email = null;
  }
}
