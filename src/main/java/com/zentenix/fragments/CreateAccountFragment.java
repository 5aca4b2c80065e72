/*
 * Shows the registration form and creates an account. The create button first validates that every
 * field is filled, the passwords match and the terms box is checked. Only then does it send a
 * register request built from the email and password. On a parseable reply it stores the returned
 * uid, shows a toast and finishes the activity; a failed request or parse shows an error dialog.
 * The terms text opens a dialog with a WebView that loads a terms page chosen by the device
 * language.
 */
package com.zentenix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.webservice.request.model.RegisterRequest;
import com.zentenix.webservice.response.model.RegisterResponse;
import com.victorinox.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Locale;

import org.json.JSONObject;

public class CreateAccountFragment extends BaseFragment {

    private static final String TAG = CreateAccountFragment.class.getSimpleName();

    @InjectView(R.id.register_screen_edittext) EditText email;
    @InjectView(R.id.register_password_edittext) EditText password;
    @InjectView(R.id.register_confirm_password_edittext) EditText confirmPassword;
    @InjectView(R.id.register_terms_accept_checkbox) CheckBox termsAccept;
    @InjectView(R.id.register_terms) TextView terms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_create_account, null);
	ButterKnife.inject(this, view);
	return view;
    }

    /**
     * Applied on every resume so the subheader and drawer state are restored when returning to
     * this screen.
     */
    @Override
    public void onResume() {
	super.onResume();
	fragmentCommunicator.configureSimpleSubheader(Subheader.CONFIG_REGISTER_SCREEN);
	fragmentCommunicator.hideAndBlockLeftAndRightDrawerMenus(true);
    }

    /**
     * Clears pending validation alerts so they do not stay on screen after leaving.
     */
    @Override
    public void onPause() {
	super.onPause();
	Crouton.cancelAllCroutons();
    }

    /**
     * The dialog ignores back and outside touches, so the close image is its only way out.
     */
    @OnClick(R.id.register_terms) void showTermsAndConditions() {
	LogService.log(TAG, "showTermsDialog");
	final Dialog termsAndConditions = new Dialog(getActivity(), R.style.dialog_theme);
	termsAndConditions.setCancelable(false);
	termsAndConditions.setCanceledOnTouchOutside(false);
	termsAndConditions.setContentView(R.layout.dialog_terms_and_conditions);
	WebView termsContent = (WebView) termsAndConditions.findViewById(R.id.terms_condition);
	termsContent.getSettings().setJavaScriptEnabled(true);
	termsContent.getSettings().setDefaultTextEncodingName("utf-8");
	termsContent.setWebViewClient(webViewClient);
	termsContent.setWebChromeClient(webChromeClient);
	String url;
	// French and German device languages get their own pages, and every other language gets the
	// English page.
	if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")){
	  url = "http://www.vendor.example/global/fr/Conditions-g%C3%A9n%C3%A9rales/cms/terms-and-conditions";  
	} else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")){
	    url = "http://www.vendor.example/global/de/Allgemeine-Gesch%C3%A4ftsbedingungen/cms/terms-and-conditions";
        } else {
	    url = "https://www.vendor.example/global/en/Terms-and-Conditions/cms/terms-and-conditions";
	}

	LogService.log(TAG, "URL : "+url);
	termsContent.loadUrl(url);
	ImageView close = (ImageView) termsAndConditions.findViewById(R.id.terms_close_img);
	close.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		termsAndConditions.dismiss();
	    }
	});
	termsAndConditions.show();
    }

    /**
     * Nothing is sent when validation fails; gatherData reads the fields while the request is
     * built, before it is sent.
     */
    @OnClick(R.id.register_create_account_btn) void createAccount(View view) {
	if (verifyFormData()) {
	    ProgressFactory.show(getActivity());
	    fragmentCommunicator.invokeWSCall(RequestFactory.register(new WebJsonObjectResponseWrapper() {

		@Override
		public void onResponse(JSONObject jsonResponse) {
		    ProgressFactory.hide();
		    LogService.log(TAG, "RESPONSE : " + jsonResponse);
		    // Any exception while parsing or storing shows the message in a dialog instead of
		    // finishing the activity.
		    try {
			RegisterResponse response = JsonUtil.jsonToObject(
				jsonResponse.toString(), RegisterResponse.class);
			// Passes the returned uid and the string "uid" to PersistentUtil.setString using the
			// application context.
			PersistentUtil.setString(getActivity().getApplicationContext(), response.getUid(),
				    "uid");
				
				LogService.toastLong(getActivity(), getResources().getString(R.string.registered_successfully));	
				getActivity().finish();
		    } catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);
			DialogFactory.showError(getActivity(), e.getMessage());
		    }
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		    LogService.log(TAG, "ERROR : " + error.toString());
		    ProgressFactory.hide();
			// The fragment may be detached by the time the error arrives, and then there is no
			// activity to show a dialog in.
			if (getActivity() != null) {
			    DialogFactory.showError(getActivity(), error.getMessage()); 
			}
		}
			
	    }, gatherData(), getActivity()));
	}
    }

    /**
     * Every check runs and each failure queues its own alert, so one form can show several. For
     * example, a filled password with an empty confirmation raises both "please confirm" and
     * "passwords must match".
     */
    private boolean verifyFormData() {
	boolean formIsComplete = true;

	if (email.getText().toString().length() == 0) {
	    Crouton.showText(getActivity(),
		    getResources().getString(R.string.email_required), Style.ALERT);
	    formIsComplete = false;
	}

	if (password.getText().toString().length() == 0) {
	    Crouton.showText(getActivity(),
		    getResources().getString(R.string.password_required), Style.ALERT);
	    formIsComplete = false;
	}

	if (confirmPassword.getText().toString().length() == 0) {
	    Crouton.showText(getActivity(), getResources().getString(R.string.please_confirm_password), Style.ALERT);
	    formIsComplete = false;
	}

	if (!termsAccept.isChecked()) {
	    Crouton.showText(getActivity(), getResources().getString(R.string.should_accept_terms), Style.ALERT);
	    formIsComplete = false;
	}

	if (!(password.getText().toString().equals(confirmPassword.getText().toString()))) {
	    Crouton.showText(getActivity(), getResources().getString(R.string.passwords_must_match), Style.ALERT);
	    formIsComplete = false;
	}

	return formIsComplete;
    }

    /**
     * Status and legal acceptance are always sent as "1", and the confirmation text is never sent.
     */
    private RegisterRequest gatherData() {
	RegisterRequest model = new RegisterRequest();
	model.setMail(email.getText().toString());
	model.setPass(password.getText().toString());
	model.setStatus("1");
	model.setLegal_accept("1");
	return model;
    }

    /**
     * Leaving this screen with back closes the whole activity.
     */
    @Override
    public void onBackPressed() {
	getActivity().finish();
    }

    /**
     * Setting any WebViewClient keeps link navigation inside the dialog's WebView instead of
     * handing it to a browser.
     */
    private WebViewClient webViewClient = new WebViewClient() {

	@Override
	public void onPageFinished(WebView view, String url) {
	}

    };

    /**
     * Alerts fall through to WebChromeClient's default handling.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	    return super.onJsAlert(view, url, message, result);
	}
    };
}
