/*
 * Feeds a drawer list with one row per Device from a list supplied by the caller. Each row shows
 * the nickname, parsed as HTML, with a colour icon, plus the device id and a battery gauge.
 * getView reuses rows through a view holder and builds the icon's drawable name from the stored
 * colour. It also attaches a CustomOnClickListener carrying the row position to the settings
 * image.
 */
package com.zentenix.adapters;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zentenix.db.Device;
import com.zentenix.interfaces.CustomOnClickListener;
import com.zentenix.utils.LogService;
import com.victorinox.R;

import java.util.List;

public class DrawerRightAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, so rows reflect the list's current contents. The adapter never calls
	 * notifyDataSetChanged itself.
	 */
	private List<Device> devicesList;
	private LayoutInflater inflater;
	private Context context;

	private CustomOnClickListener.OnCustomClickListener onCustomClickListener;

	static class DrawerRightItemHolder {

		@InjectView(R.id.list_item_device_setting)
		ImageView deviceSetting;
		@InjectView( R.id.list_item_device_battery_progressbar)
		ImageView deviceBatteryProgressBar;
		@InjectView( R.id.list_item_device_id)
		TextView deviceId;
		@InjectView( R.id.list_item_device_nickname)
		TextView deviceNickname;

		public DrawerRightItemHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public DrawerRightAdapter(Context context, List<Device> devicesList,CustomOnClickListener.OnCustomClickListener onCustomClickListener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.devicesList = devicesList;
		this.onCustomClickListener = onCustomClickListener;
	}

	@Override
	public int getCount() {
		return devicesList.size();
	}

	@Override
	public Object getItem(int position) {
		return devicesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DrawerRightItemHolder itemHolder;
		
		// A new row is inflated and bound to a holder once; a recycled row returns its holder from
		// the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_drawer_right, null);
			itemHolder = new DrawerRightItemHolder(convertView);
			convertView.setTag(itemHolder);
		}else{
			itemHolder = (DrawerRightItemHolder) convertView.getTag();
		}
		
		itemHolder.deviceNickname.setText(Html.fromHtml(devicesList.get(position).getDeviceNickname()));
		
		//Set Device image

        if( devicesList.get(position).getDeviceColor().length() > 0){
            int resID = context.getResources().getIdentifier(
                    "ic_device_color_" +
                            devicesList.get(position).getDeviceColor()
                                    .replaceAll("#", "").toLowerCase() + "_normal", "drawable",
                    context.getPackageName());

            if(resID !=0)
                itemHolder.deviceNickname.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resID), null,null,null);
            else
                itemHolder.deviceNickname.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
        }else{
            itemHolder.deviceNickname.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
        }

		itemHolder.deviceId.setText(devicesList.get(position).getDeviceId());

		// An empty battery state leaves the gauge as the row last had it. A non-empty one must
		// parse as an integer and is multiplied by 100, so "75" becomes level 7500 on a clip
		// drawable whose levels run from 0 to 10000.
		if(devicesList.get(position).getLastBatteryState().length() > 0)
			setBatteryLevel(Integer.parseInt(devicesList.get(position).getLastBatteryState()) * 100, itemHolder);
		
		// Each bind creates a new listener carrying the current position, which replaces any
		// listener from the row's earlier use.
		itemHolder.deviceSetting.setOnClickListener(new CustomOnClickListener(onCustomClickListener, position));
		
		return convertView;
	}

	
		
	/*
	 * Change battery progressbar level...
	 * 
	 * @param Integer level
	 */
	private void setBatteryLevel(Integer level,
			DrawerRightItemHolder itemHolder) {

		// Resets the image to the clip drawable before setting its level, which controls how much
		// of the drawable is shown.
		itemHolder.deviceBatteryProgressBar.setImageResource(R.drawable.clip_drawable_battery_orange);
		ClipDrawable batteryClipDrawableFull = (ClipDrawable) itemHolder.deviceBatteryProgressBar
				.getDrawable();

		// If the image holds no drawable, the level is skipped and only a log line is written.
		if (null != batteryClipDrawableFull)
			batteryClipDrawableFull.setLevel(level);
		else{
            LogService.log("tag","is null=----------------");
        }
	}
}
