/*
 * List adapter that shows each ChatRoom's name in a padded, sans-serif, 16 sp TextView, creating a
 * styled view only when no recycled view is passed in.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.model.ChatRoom;

import java.util.List;

final class HistoryAdapter extends ArrayAdapter<ChatRoom> {

	HistoryAdapter(History history, Context context, int textViewResourceId, int textViewId, List<ChatRoom> objects) {
		super(context, android.R.layout.simple_list_item_1, android.R.id.text1, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		// Styling is applied only to new views; a recycled convertView keeps the style it was
		// given when created, so only its text is set on each call.
		if (convertView == null) {
			view = new TextView(getContext());
			view.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10),
					DensityUtils.dpToPx(10));
			view.setTextColor(History.textColorDark);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			view.setTypeface(Typeface.SANS_SERIF);
		} else {
			view = (TextView) convertView;
		}
		// The item at this position must not be null, since getName is called on it directly.
		view.setText(getItem(position).getName());
		return view;
	}
}
