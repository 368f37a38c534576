package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.model.Room;

import java.util.List;

final class RoomListAdapter extends ArrayAdapter {
	RoomListAdapter(Office office, Context context, int resource, int textViewResourceId, List objects) {
		super(context, android.R.layout.simple_list_item_1, android.R.id.text1, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView text;
		if (convertView == null) {
			view = createView();
			text = (TextView) view;
		} else {
			view = convertView;
			text = (TextView) convertView;
		}

		Room item = (Room) getItem(position);
		text.setText(item.getName());
		return view;
	}

	private View createView() {
		TextView view = new TextView(getContext());
		view.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
		view.setTextColor(Office.textColorDark);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTypeface(Typeface.SANS_SERIF);
		return view;
	}
}
