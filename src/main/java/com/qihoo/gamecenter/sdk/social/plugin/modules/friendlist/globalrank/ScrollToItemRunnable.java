package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

/** Scrolls the global ranking so that the row shown with its options is whole on screen. */
class ScrollToItemRunnable implements Runnable {
	final ItemViewHolder holder;
	final int position;

	ScrollToItemRunnable(ItemViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void run() {
		holder.adapter.scrollToItem(position);
	}
}
