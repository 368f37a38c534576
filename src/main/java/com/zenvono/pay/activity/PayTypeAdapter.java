/*
 * Adapts a list of PayType entries into icon views. Each row is an inflated layout whose root is
 * an ImageView showing the entry's icon.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvono.pay.entity.PayType;
import com.zenvono.pay.util.ResourceUtil;

import java.util.List;

/**
 * 支付方式列表适配器
 * 
 */
public final class PayTypeAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List items;

	public PayTypeAdapter(BaseActivity activity, List arrayList) {
		this.activity = activity;
		items = arrayList;
	}

	public final int getCount() {
		// items must not be null. The list is used as given, so changes to it appear after
		// notifyDataSetChanged.
		return items.size();
	}

	public final Object getItem(int position) {
		return (PayType) items.get(position);
	}

	public final PayType getItemAt(int position) {
		return (PayType) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflateLayout("anfan_item_pay_type");
		}
		PayType pView = (PayType) items.get(position);
		// The cast requires the root of the "anfan_item_pay_type" layout to be an ImageView.
		ImageView imgView = (ImageView) convertView;
		imgView.setImageDrawable(pView.icon);

		// Position 0 always gets the selected background and every other row the normal one. Both
		// branches set the background, so a recycled view never keeps a stale look.
		if (position == 0) {
			convertView
					.setBackgroundResource(ResourceUtil.getDrawableId(activity,
							"af_paytype_sel"));
		} else {
			convertView
					.setBackgroundResource(ResourceUtil.getDrawableId(activity,
							"af_paytype_normal_bg"));
		}
		return convertView;
	}
}
