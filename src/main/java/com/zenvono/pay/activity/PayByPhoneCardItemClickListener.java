/*
 * Moves the amount highlight in AFPayByPhoneCard's grid to the tapped cell and stores that cell's
 * face value from parValues in parValue.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PayByPhoneCardItemClickListener implements AdapterView.OnItemClickListener {

	final AFPayByPhoneCard activity;

	PayByPhoneCardItemClickListener(AFPayByPhoneCard activity) {
		this.activity = activity;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// selectedOperatorPos is used here to hold the previous amount position so that cell can
		// be deselected; each grid cell must be a RelativeLayout whose first child shows the
		// selection.
		activity.selectedOperatorPos = activity.selectedAmountPos;
		activity.selectedAmountPos = position;
		activity.parValue = activity.parValues[position];
		RelativeLayout oldLayout = (RelativeLayout) activity.amountGrid.getChildAt(activity.selectedOperatorPos);
		oldLayout.getChildAt(0).setSelected(false);
		RelativeLayout layout = (RelativeLayout) view;
		ImageView amountBg = (ImageView) layout.getChildAt(0);
		amountBg.setSelected(true);
	}

}
