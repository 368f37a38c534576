/*
 * On click, casts the clicked view's tag to an Integer tab index, records it in the static
 * selectedTab and asks the layout to select that tab.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class ChatRoomSortClickListener implements View.OnClickListener {
	private ChatRoomLayout layout;

	ChatRoomSortClickListener(ChatRoomLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		ChatRoomLayout.selectedTab = (Integer) view.getTag();
		this.layout.selectTab(ChatRoomLayout.selectedTab);
	}
}
