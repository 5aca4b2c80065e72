/*
 * Runs the sign-in screen: a tap on login saves the server address, checks that email and password
 * are filled in, then sends the credentials and, on success, stores the session details and
 * requests the XCSRF token before moving to the main screen. The two network steps chain through
 * callbacks, so the token request starts only inside the login response, and MainActivity opens
 * only inside the token response. A progress indicator is shown for each request and hidden in
 * each callback; failures show an error dialog and leave the user here. Create account saves the
 * server address and opens the main screen with a registration extra.
 */
package com.zentenix.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.RequestManager;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.webservice.WebStringResponseWrapper;
import com.zentenix.webservice.response.model.LoginResponse;
import com.victorinox.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.inject in onCreate; these fields are null until then, so nothing may
     * read them earlier.
     */
    @InjectView(R.id.email_edittext)
    EditText email;

    @InjectView(R.id.password_edittext)
    EditText password;

    @InjectView(R.id.manual_url_edittext)
    EditText url;

    /**
     * Set in onCreate; each request from this screen goes through it with this activity passed
     * along.
     */
    private RequestManager mRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since the views are looked up in the inflated layout and a
        // missing one throws.
        ButterKnife.inject(this);

        mRequestManager = RequestManager.getInstance(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops queued or showing validation alerts so they do not stay up once the screen leaves
        // the foreground.
        Crouton.cancelAllCroutons();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Exceptions from the launch are caught and not rethrown, so the caller carries on as if
        // it had started.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {

        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception ex) {

        }
    }

    @OnClick(R.id.login_button)
    void login() {
        // Runs before validation, so the server address is saved even when the form is then
        // rejected.
        storeBaseUrl();

        // Nothing is sent when either field is empty; verifyFormData has already shown the alert.
        if (verifyFormData()) {
            ProgressFactory.show(this, true);
            // The credentials go in as gatherData()[0] and [1]; each index calls gatherData anew,
            // reading the fields at the moment the request is built.
            mRequestManager.call(this, RequestFactory.login(new WebJsonObjectResponseWrapper() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogService.err(TAG, "ERROR: " + error);
                    ProgressFactory.hide();
                    DialogFactory.showError(LoginActivity.this, error.getMessage());
                }

                @Override
                public void onResponse(JSONObject response) {
                    LogService.log(TAG, "RESPONSE received");
                    try {
                        // A parse failure or a missing user in the response falls to the outer
                        // catch, which hides progress and shows the message; session values after
                        // the failing step are not written.
                        LoginResponse loginResponse = JsonUtil.jsonToObject(response.toString(), LoginResponse.class);
                        ProgressFactory.hide();

                        // Save session info
                        PersistentUtil.setString(getApplicationContext(), email.getText().toString(), "logged_in_email");
                        PersistentUtil.setString(getApplicationContext(), loginResponse.getUser().getUid(), "uid");
                        PersistentUtil.setString(getApplicationContext(), loginResponse.getSessionName(), "session_name");
                        PersistentUtil.setString(getApplicationContext(), loginResponse.getSessid(), "session_id");

                        // Language is optional: a failure reading or storing it is ignored and
                        // login still goes on to the token step.
                        try {
                            // set language
                            PersistentUtil.setString(getApplicationContext(), loginResponse.getUser().getLanguage(), "language");
                            // Also kept in the static RequestFactory.LANGUAGE for the rest of the
                            // process, alongside the stored copy.
                            RequestFactory.LANGUAGE = loginResponse.getUser().getLanguage();

                        } catch (Exception i) {

                        }
                        // get token
                        getXCSRFToken();

                    } catch (Exception e) {
                        LogService.err(TAG, e.getMessage(), e);
                        ProgressFactory.hide();
                        DialogFactory.showError(LoginActivity.this, e.getMessage());

                    }

                }
            }, gatherData()[0], gatherData()[1], getApplicationContext()));
        }
    }

    /**
     * The server that login and account creation reach: the typed address, else the default.
     */
    private void storeBaseUrl() {
        // An empty field selects the fixed default address; other text is stored with a trailing
        // slash added when absent, e.g. "host/api" becomes "host/api/" while "host/api/" is kept
        // as is.
        if(!url.getText().toString().equalsIgnoreCase("")) {
            String base_url = url.getText().toString();
            if (!base_url.substring(base_url.length() - 1, base_url.length()).equalsIgnoreCase("/")) {
                base_url += "/";
            }
            PersistentUtil.setString(getApplicationContext(), base_url, "base_url");
        } else {
            PersistentUtil.setString(this, "http://tracker.example/en/", "base_url");
        }
    }

    private void getXCSRFToken() {
        // Progress is shown again because the login callback hid it just before calling here.
        ProgressFactory.show(this);

        mRequestManager.call(this, RequestFactory.getToken(this, new WebStringResponseWrapper() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogService.err(TAG, "ERROR: " + error);
                ProgressFactory.hide();
                DialogFactory.showError(LoginActivity.this, "ERROR : " + error.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogService.log(TAG, "RESPONSE received");
                ProgressFactory.hide();
                LogService.log(TAG, "TOKEN received after ws");
                // Stored before performLogin runs, so the token is saved by the time MainActivity
                // starts.
                PersistentUtil.setString(getApplicationContext(), response, "xcsrf_token");
                performLogin();

            }
        }));
    }

    private boolean verifyFormData() {
        boolean formIsComplete = true;
        // Both checks always run; cancelling before each alert leaves only the last one raised on
        // screen, e.g. with both fields empty only the password message shows.
        if (email.getText().toString().length() == 0) {
            Crouton.cancelAllCroutons();
            Crouton.showText(this, getResources().getString(R.string.email_required), Style.ALERT);
            formIsComplete = false;
        }

        if (password.getText().toString().length() == 0) {
            Crouton.cancelAllCroutons();
            Crouton.showText(this, getResources().getString(R.string.password_required), Style.ALERT);
            formIsComplete = false;
        }


        return formIsComplete;
    }


    private String[] gatherData() {
        // Index 0 is the email and 1 the password; login reads them by those positions.
        String[] data = {email.getText().toString(), password.getText().toString()};
        return data;
    }

    private void performLogin() {
        // Directly goto home
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so back from the main screen
        // does not return here.
        finish();
    }

    @OnClick(R.id.create_account_button)
    void createAccount() {
        storeBaseUrl();
        Intent intent = new Intent(this, MainActivity.class);
        // Unlike performLogin this does not finish, so back returns to the login screen;
        // MainActivity receives "register" set to true.
        intent.putExtra("register", true);
        startActivity(intent);
    }


}
