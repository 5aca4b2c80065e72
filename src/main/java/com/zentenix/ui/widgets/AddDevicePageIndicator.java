/*
 * Shows a four-label progress strip for a multi-step add-device flow. Construction inflates
 * page_indicator_add_device into the layout itself and binds the labels through ButterKnife.
 * updateLabels then greys every label and paints the one for the current step black. The
 * bluetooth-error step highlights the same label as step 3, so the strip shows only four positions
 * for five step codes.
 */
package com.zentenix.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.victorinox.R;

public class AddDevicePageIndicator extends RelativeLayout {

	/**
	 * Step codes accepted by updateLabels; codes 2 and 3 both map to labelStep3.
	 */
	static final public int STEP_1_VIEW_INDEX = 0;
	static final public int STEP_2_VIEW_INDEX = 1;
	static final public int STEP_3_VIEW_INDEX = 2;
	static final public int STEP_3_BLUETOOTH_ERROR_VIEW_INDEX = 3;
	static final public int STEP_SUCCESS = 4;

	/**
	 * Holds what inflate returns; because this is passed as parent, that is the indicator itself,
	 * holding the inflated children.
	 */
	private View addDevicePageIndicator;
	@InjectView(R.id.add_device_step1)
	TextView labelStep1;
	@InjectView(R.id.add_device_step2)
	TextView labelStep2;
	@InjectView(R.id.add_device_step3)
	TextView labelStep3;
	@InjectView(R.id.add_device_success)
	TextView labelSuccess;

	public AddDevicePageIndicator(Context context) {
		super(context);
		init(context);
	}

	public AddDevicePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AddDevicePageIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors call this, so the labels are bound whether the view is built in code
	 * or from XML.
	 */
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDevicePageIndicator = layoutInflater.inflate(
				R.layout.page_indicator_add_device, this);
		// Must follow inflate, because the injector looks the four label ids up among the children
		// just added.
		ButterKnife.inject(this, addDevicePageIndicator);
	}

	private void disableAllLabels() {
		labelStep1.setTextColor(getResources().getColor(
				R.color.gray_disabled_text_color));
		labelStep2.setTextColor(getResources().getColor(
				R.color.gray_disabled_text_color));
		labelStep3.setTextColor(getResources().getColor(
				R.color.gray_disabled_text_color));
		labelSuccess.setTextColor(getResources().getColor(
				R.color.gray_disabled_text_color));
	}

	/**
	 * Greys all labels first so at most one label ends black. An index outside 0 to 4 matches no
	 * case and leaves all four grey. Example: updateLabels(3) greys everything and then blackens
	 * labelStep3, exactly as updateLabels(2) does.
	 */
	public void updateLabels(int viewIndex) {
		disableAllLabels();
		switch (viewIndex) {
		case STEP_1_VIEW_INDEX:
			labelStep1.setTextColor(Color.BLACK);
			break;
		case STEP_2_VIEW_INDEX:
			labelStep2.setTextColor(Color.BLACK);
			break;
		case STEP_3_VIEW_INDEX:
			labelStep3.setTextColor(Color.BLACK);
			break;
		case STEP_3_BLUETOOTH_ERROR_VIEW_INDEX:
			labelStep3.setTextColor(Color.BLACK);
			break;
		case STEP_SUCCESS:
			labelSuccess.setTextColor(Color.BLACK);
			break;
		}
	}

}
