/*
 * Renders a header bar that switches between two kinds of content. setConfiguration replaces every
 * child with one centred white title TextView, with a left icon, for one of six screens.
 * configureLocationSubheader instead inflates a layout with three radio buttons and a filter area,
 * then binds them through ButterKnife. Both paths start with removeAllViews, so only the last one
 * called is shown. The location-only methods rely on the injected fields, which are set only once
 * configureLocationSubheader has run. setFilterLayout checks for null, but
 * checkSelectedRadioButton does not.
 */
package com.zentenix.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.victorinox.R;

public class Subheader extends RelativeLayout {
	/**
	 * Screen codes for setConfiguration. CONFIG_LOCATION_MAP_SCREEN has no case there, so passing
	 * it changes nothing; the location layout comes from configureLocationSubheader.
	 */
	public static final int CONFIG_FEEDBACK_SCREEN = 1;
	public static final int CONFIG_REGISTER_SCREEN = 2;
	public static final int CONFIG_HELP_SUPPORT_SCREEN = 3;
	public static final int CONFIG_ADD_DEVICE_SCREEN = 4;
	public static final int CONFIG_BLUETOOTH_SCREEN = 5;
	public static final int CONFIG_LOCATION_MAP_SCREEN = 6;
	public static final int CONFIG_SETTINGS_SCREEN = 7;

	/**
	 * Replaced by a new TextView on each simple configuration; null until the first one.
	 */
	private TextView title;
	@InjectView(R.id.location_bluetooth)
	RadioButton bluetooth;
	@InjectView(R.id.location_icons_container)
	RadioGroup radioGroup;
	@InjectView(R.id.location_map)
	RadioButton map;
	@InjectView(R.id.filter_name)
	TextView filterText;
	@InjectView(R.id.filter_icon)
	ImageView filterIcon;
	@InjectView(R.id.location_list)
	RadioButton list;
	/**
	 * Return of inflate with this as parent, which is the Subheader itself.
	 */
	private View subheaderLocation;

	public Subheader(Context context) {
		super(context);
		init();
	}

	public Subheader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Subheader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * The background is set once here; removeAllViews in either mode clears only the children, so
	 * it persists.
	 */
	private void init(){
		setBackgroundResource(R.drawable.subheader_background_with_drop_shadow);
	}

	/**
	 * Each handled case rebuilds the title first, then sets its text and left icon. The bluetooth
	 * screen reuses the add-device icon. Any other code leaves the current content and title
	 * untouched.
	 */
	public void setConfiguration(int config) {
		switch (config) {
		case CONFIG_FEEDBACK_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_feedback_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_feedback), null, null, null);
			break;
		case CONFIG_REGISTER_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_register_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_register), null, null, null);
			break;
		case CONFIG_HELP_SUPPORT_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_help_support_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_help_support), null, null, null);
			break;
		case CONFIG_ADD_DEVICE_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_add_device_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_add_device), null, null, null);
			break;
		case CONFIG_BLUETOOTH_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_bluetooth_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_add_device), null, null, null);
			break;
		case CONFIG_SETTINGS_SCREEN:
			configureSimpleSubheader();
			title.setText(getResources().getString(R.string.fragment_settings_title));
			title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_subheader_settings), null, null, null);
			break;
		}
	}

	/**
	 * Discards any earlier content, including an inflated location layout. The injected fields
	 * still refer to those removed views, so setFilterLayout would update views that are no longer
	 * shown.
	 */
	private void configureSimpleSubheader() {
		removeAllViews();
		title = new TextView(getContext());
		title.setTextColor(Color.WHITE);
		// Gap between the icon and the text, in pixels.
		title.setCompoundDrawablePadding(10);
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_title.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(title, lp_title);
	}

	/**
	 * One listener receives clicks from all three buttons, so it must tell them apart, for example
	 * by view id. Calling this again inflates and binds a fresh copy.
	 */
	public void configureLocationSubheader(OnClickListener onClickListener) {
		removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		subheaderLocation = layoutInflater.inflate(R.layout.subheader_location,
				this);
		ButterKnife.inject(this, subheaderLocation);
		bluetooth.setOnClickListener(onClickListener);
		list.setOnClickListener(onClickListener);
		map.setOnClickListener(onClickListener);
	}

	/**
	 * filterName is parsed as HTML, so markup in it is rendered. drawableId is set as the icon's
	 * background, not its image. Does nothing until configureLocationSubheader has bound both
	 * views.
	 */
	public void setFilterLayout(String filterName, int drawableId) {
		if (filterText != null && filterIcon != null) {
			filterText.setText(Html.fromHtml(filterName));
			filterIcon.setBackgroundResource(drawableId);
		}
	}

	/**
	 * radioButtonId should be the id of a button in the group, such as R.id.location_map. Throws
	 * NullPointerException if configureLocationSubheader has not yet run.
	 */
	public void checkSelectedRadioButton(int radioButtonId) {
		radioGroup.check(radioButtonId);
	}

}
