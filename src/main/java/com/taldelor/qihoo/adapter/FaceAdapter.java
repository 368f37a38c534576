package com.taldelor.qihoo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ResourceLoader;

/**
 * 表情面板：第 i 项是 taldelor_smiley_(i+1).png
 */
public class FaceAdapter extends BaseAdapter {
	// the number of taldelor_smiley_N.png images in the assets
	public static final int SMILEY_COUNT = 24;
	private Context context;
	private ResourceLoader resources;

	public FaceAdapter(Context context, ResourceLoader resources) {
		this.context = context;
		this.resources = resources;
	}

	@Override
	public int getCount() {
		return SMILEY_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return "[s" + (position + 1) + "]";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(25), DensityUtils.dpToPx(25)));
		}
		view.setImageDrawable(resources.getDrawable(context, "taldelor_smiley_" + (position + 1) + ".png"));
		return view;
	}
}
