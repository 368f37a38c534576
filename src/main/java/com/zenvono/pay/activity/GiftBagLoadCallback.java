/*
 * Processes one page of the gift list for AFGameGiftBag. The body is URL-decoded and parsed; page
 * 1 replaces the held response, later pages append their gifts, and the page counter advances
 * after each non-empty page. Empty pages and failures show the empty state on page 1 or set the
 * list footer on later pages.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.entity.GiftBagResponse;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.NetworkUtil;
import com.zenvono.pay.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class GiftBagLoadCallback implements ResponseCallback {

	final AFGameGiftBag activity;

	GiftBagLoadCallback(AFGameGiftBag activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String s, String obj) {
		// Loading stops before parsing, so the indicator ends even when the body proves unusable.
		activity.listView.stopLoading();
		String temp;
		try {
			temp = URLDecoder.decode(obj, "UTF-8");
			Logger.info("AFGameGiftBag", "obj----" + temp);
			GiftBagResponse giftBagResponse = GiftBagResponse.parse(temp);
			if (giftBagResponse != null) {
				if (giftBagResponse.data != null) {
					AFGameGiftBag.maxPage = giftBagResponse.data.maxPage;
					if (giftBagResponse.data.gifts != null
							&& giftBagResponse.data.gifts.size() > 0) {
						if (activity.page == 1) {
							activity.giftInfo = giftBagResponse;
							// The header is added only when exactly one header view is present.
							if (activity.listView.getHeaderViewsCount() == 1) {
								activity.addHeadView();
							}
						} else {
							activity.giftInfo.data.gifts
									.addAll(giftBagResponse.data.gifts);
						}

						activity.adapter
								.setGifts(activity.giftInfo.data.gifts);
						activity.adapter.notifyDataSetChanged();
						activity.page++;
						// A total not divisible by ten ends paging: 25 gifts leave 5, so
						// pull-to-load is turned off; 20 gifts keep it on.
						if (activity.giftInfo.data.gifts.size() % 10 != 0) {
							activity.listView.setPullLoadEnable(false);
							activity.listView.getFooterView().setState(4);
						}
					} else {
						if (activity.page == 1) {
							activity.setEmptyState(3);
						} else {
							activity.listView.getFooterView().setState(3);
						}
					}
				}
			} else {
				// A null parse result goes to onFailure with the decoded body as its first
				// argument.
				onFailure(temp, obj);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String s, String obj) {
		Logger.info("AFGameGiftBag", "s----" + s);
		if (activity.page == 1) {
			if (NetworkUtil.isConnected(activity)) {
				activity.setEmptyState(3);
			} else {
				activity.setEmptyState(1);
			}
		} else {
			activity.listView.getFooterView().setState(3);
		}
	}

}
