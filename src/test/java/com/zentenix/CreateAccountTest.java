/*
 * Drives account creation end to end against the web service stub. openAccountForm types the
 * stub's address into a fresh LoginActivity, follows the intent that the create-account button
 * starts, and builds MainActivity from it. Each test then fills the register form. It checks the
 * result on both sides: the stored preferences or dialog on the phone, and what the stub's addUser
 * returns afterwards.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.zentenix.activities.LoginActivity;
import com.zentenix.activities.MainActivity;
import com.zentenix.fragments.CreateAccountFragment;
import com.victorinox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CreateAccountTest extends AppTest {

    /** Create account on a fresh install, with the stub's own address typed as the server. */
    private MainActivity openAccountForm() {
        System.clearProperty("http.proxyHost");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.manual_url_edittext, "http://127.0.0.1:" + port + "/en");
        login.findViewById(R.id.create_account_button).performClick();
        // MainActivity is built from the exact intent the button started, so any extras it carries
        // reach the form.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void accountCreationReachesTheTypedServerStoresTheUidAndCloses() {
        MainActivity main = openAccountForm();
        assertTrue(shown(main) instanceof CreateAccountFragment);
        type(main, R.id.register_screen_edittext, MAIL);
        type(main, R.id.register_password_edittext, PASSWORD);
        type(main, R.id.register_confirm_password_edittext, PASSWORD);
        ((CheckBox) main.findViewById(R.id.register_terms_accept_checkbox)).setChecked(true);
        main.findViewById(R.id.register_create_account_btn).performClick();
        // A successful creation closes the screen, so the test waits for MainActivity to finish.
        waitUntil(main::isFinishing);
        // The stub hands out "1" as the first uid, so this is the account just made.
        assertEquals("1", pref("uid"));
        // addUser returning null means the mail is already registered on the stub.
        assertEquals(null, stub.addUser(MAIL, "other"));
    }

    @Test
    public void aTakenMailShowsTheServerError() {
        stub.addUser(MAIL, PASSWORD);
        MainActivity main = openAccountForm();
        type(main, R.id.register_screen_edittext, MAIL);
        type(main, R.id.register_password_edittext, PASSWORD);
        type(main, R.id.register_confirm_password_edittext, PASSWORD);
        ((CheckBox) main.findViewById(R.id.register_terms_accept_checkbox)).setChecked(true);
        main.findViewById(R.id.register_create_account_btn).performClick();
        // The server's refusal arrives as a dialog, and its text must match word for word.
        waitUntil(() -> dialogMessage() != null);
        assertEquals("The e-mail address " + MAIL + " is already taken.", dialogMessage());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theFormShowsEachProblemAndSendsNothing() {
        MainActivity main = openAccountForm();
        assertTrue(texts(main.findViewById(R.id.subheader)).contains(main.getString(R.string.fragment_register_title)));
        type(main, R.id.register_screen_edittext, MAIL);
        type(main, R.id.register_password_edittext, PASSWORD);
        // The confirmation differs and the terms box stays unchecked, so the form must refuse the
        // submit locally.
        type(main, R.id.register_confirm_password_edittext, "other");
        main.findViewById(R.id.register_create_account_btn).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.should_accept_terms)));
        // A mail was typed, so its required-field alert must not be among the problems shown.
        assertFalse(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.email_required)));
        // Getting "1" back shows that the refused submit created no account on the stub.
        assertEquals("1", stub.addUser(MAIL, PASSWORD));

        // back goes to the form, which closes the screen
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
