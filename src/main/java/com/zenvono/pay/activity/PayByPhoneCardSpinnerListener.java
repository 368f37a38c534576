/*
 * When an operator is picked, stores its type id from operatorTypeIds, resets the amount highlight
 * to the first grid cell and clears the card number and password fields.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

final class PayByPhoneCardSpinnerListener implements AdapterView.OnItemSelectedListener {

	final AFPayByPhoneCard activity;

	PayByPhoneCardSpinnerListener(AFPayByPhoneCard activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		activity.cardType = activity.operatorTypeIds[position];
		// The old cell is deselected before selectedAmountPos is overwritten with 0, since that
		// field is the only record of which cell was lit.
		RelativeLayout oldLayout = (RelativeLayout) activity.amountGrid.getChildAt(activity.selectedAmountPos);
		oldLayout.getChildAt(0).setSelected(false);
		RelativeLayout layout = (RelativeLayout) activity.amountGrid.getChildAt(0);
		layout.getChildAt(0).setSelected(true);
		activity.selectedAmountPos = 0;
		activity.cardNumEdit.setText("");
		activity.cardPwdEdit.setText("");
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

}
