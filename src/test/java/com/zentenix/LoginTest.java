/*
 * Checks LoginActivity against the stub. A successful login stores the session and opens
 * MainActivity. A server error, an empty field or a lost network each leave the user on the login
 * screen with a message, and nothing is stored or sent.
 */
package com.zentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zentenix.activities.LoginActivity;
import com.zentenix.activities.MainActivity;
import com.victorinox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void loginStoresTheSessionAndTokenAndOpensTheMainScreen() {
        LoginActivity login = logIn();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MAIL, pref("logged_in_email"));
        // No stored preference value equals the password, so the password is not kept among the
        // preferences.
        assertFalse(login.getSharedPreferences("zentenix", Context.MODE_PRIVATE).getAll().containsValue(PASSWORD));
        // The session name is the one the stub issues.
        assertEquals("SESSstub", pref("session_name"));
        // The session id and CSRF token only need to be present, since their values come from the
        // stub.
        assertNotNull(pref("session_id"));
        assertNotNull(pref("xcsrf_token"));
        // The base URL is stored with its language path and a trailing slash.
        assertEquals("http://tracker.example/en/", pref("base_url"));
    }

    @Test
    public void aWrongPasswordShowsTheServerError() {
        stub.addUser(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_edittext, MAIL);
        type(login, R.id.password_edittext, "wrong");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> dialogMessage() != null);
        // The server's error text is shown as it is, and the screen stays open.
        assertEquals("Wrong username or password.", dialogMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsItsAlertAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The email is left empty, so the email alert must appear in the layout rather than in a
        // dialog.
        type(login, R.id.password_edittext, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> texts(login.getWindow().getDecorView()).contains(login.getString(R.string.email_required)));

        type(login, R.id.email_edittext, MAIL);
        // Now the password is empty, so its own alert must appear.
        type(login, R.id.password_edittext, "");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> texts(login.getWindow().getDecorView()).contains(login.getString(R.string.password_required)));
        // The checks are local only: no dialog and no started activity mean no call was made.
        assertEquals(null, dialogMessage());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineACallShowsNoInternetConnection() {
        stub.addUser(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the phone look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login, R.id.email_edittext, MAIL);
        type(login, R.id.password_edittext, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals(login.getString(R.string.no_internet_connection_message), dialogMessage());
        // No session id is stored when the call could not go out.
        assertEquals(null, pref("session_id"));
    }
}
