/*
 * Passes each spinner selection position unchanged to selectCardType on the owning
 * AFPayByGameCard, so the spinner's item order must match what that method expects; an empty
 * selection is ignored.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.AdapterView;

final class PayByGameCardSpinnerListener implements AdapterView.OnItemSelectedListener {

	final AFPayByGameCard activity;

	PayByGameCardSpinnerListener(AFPayByGameCard activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		activity.selectCardType(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
