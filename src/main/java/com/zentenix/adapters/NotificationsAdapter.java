/*
 * Lists notification option strings and marks one chosen row with a visible icon. setSelectedIndex
 * stores the chosen position and redraws the list. getView then shows the icon only on the row
 * whose position equals that index, and reuses row views through a tagged NotificationsItemHolder.
 */
package com.zentenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.victorinox.R;

import java.util.List;

public class NotificationsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no icon is visible until setSelectedIndex runs.
	 */
	private int selectedIndex = -1;
	private List<String> notificationsList;

	public NotificationsAdapter(Context context, List<String> notificationsList) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list reference rather than a copy, so changes to that list show after
		// the next notifyDataSetChanged.
		this.notificationsList = notificationsList;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notificationsList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		NotificationsItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_notifications, null);
			holder = new NotificationsItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NotificationsItemHolder) convertView.getTag();
		}

		holder.listItemText.setText(notificationsList.get(position));

		// Both branches set the visibility, which a recycled row needs. INVISIBLE still keeps the
		// icon's space in the layout.
		if (selectedIndex == position){
			holder.listItemIcon.setVisibility(View.VISIBLE);
		} else {
			holder.listItemIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}


	static class NotificationsItemHolder {
		@InjectView(R.id.list_item_text) TextView listItemText;
		@InjectView(R.id.list_item_icon) ImageView listItemIcon;

		public NotificationsItemHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
