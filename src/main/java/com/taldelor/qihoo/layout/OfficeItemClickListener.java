package com.taldelor.qihoo.layout;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.taldelor.qihoo.model.Room;

final class OfficeItemClickListener implements AdapterView.OnItemClickListener {
	private Office office;

	OfficeItemClickListener(Office office) {
		this.office = office;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Room room = (Room) ((Adapter) parent.getAdapter()).getItem(position);
		office.enterChannel(room);
	}
}
