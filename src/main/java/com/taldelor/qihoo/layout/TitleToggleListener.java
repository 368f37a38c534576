/*
 * Toggles the search input: GONE becomes VISIBLE and is raised above its siblings. Any other
 * state, INVISIBLE included, becomes GONE.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class TitleToggleListener implements View.OnClickListener {
	private Title title;

	TitleToggleListener(Title title) {
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		if (this.title.searchInput.getVisibility() == View.GONE) {
			this.title.searchInput.setVisibility(View.VISIBLE);
			this.title.searchInput.bringToFront();
		} else {
			this.title.searchInput.setVisibility(View.GONE);
		}
	}
}
