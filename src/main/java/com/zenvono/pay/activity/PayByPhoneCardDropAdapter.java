/*
 * Spinner adapter for AFPayByPhoneCard that builds each drop-down row from the
 * "anfan_pay_spinner_drop_view" layout, which must inflate to a TextView, and highlights the row
 * at operatorSpinner's current position.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class PayByPhoneCardDropAdapter extends ArrayAdapter<CharSequence> {

	final AFPayByPhoneCard activity;

	PayByPhoneCardDropAdapter(AFPayByPhoneCard activity, Context context,
			int resource, CharSequence[] objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = activity.inflateLayout("anfan_pay_spinner_drop_view");
		} else {
			view = convertView;
		}
		TextView tx = (TextView) view;
		CharSequence str = this.getItem(position);
		tx.setText(str);
		// Only the row whose position equals the spinner's selection is recoloured here; other
		// rows keep whatever colours their view already has.
		if (activity.operatorSpinner.getSelectedItemPosition() == position) {
			tx.setTextColor(Color.parseColor("#ffffff"));
			tx.setBackgroundColor(Color.parseColor("#39C5A9"));
		}
		return view;
	}

}
