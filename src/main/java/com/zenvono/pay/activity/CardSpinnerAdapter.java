/*
 * Array adapter that builds the drop-down rows for AFPayByGameCard's typeSpinner. It inflates a
 * text row layout through the activity and highlights the row that matches the spinner's current
 * selection.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class CardSpinnerAdapter extends ArrayAdapter {
    final AFPayByGameCard activity;

    CardSpinnerAdapter(AFPayByGameCard afPayByGameCard, Context context, int textViewResId,
            CharSequence[] charSequenceArray) {
        super(context, textViewResId, charSequenceArray);
        this.activity = afPayByGameCard;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused rather than inflated again. The inflated view must be a
        // TextView, since it is cast directly.
        if (convertView == null) {
            view = this.activity.inflateLayout("anfan_pay_spinner_drop_view");
        } else {
            view = convertView;
        }
        TextView textView = (TextView) view;
        textView.setText((CharSequence) getItem(position));
        // Only the row at the spinner's selected position is recolored here.
        if (this.activity.typeSpinner.getSelectedItemPosition() == position) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundColor(Color.parseColor("#39C5A9"));
        }
        return textView;
    }
}
