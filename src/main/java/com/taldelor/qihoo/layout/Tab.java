package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.util.ViewUtils;

public class Tab extends RelativeLayout implements ChatStyle {
	private TextView badge;
	private ImageView icon;
	private TextView title;
	private boolean textSelected;
	private ResourceLoader imageLoader = new ResourceLoader();
	public Tab(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams smileyParams = new RelativeLayout.LayoutParams(smileySize, smileySize);
		smileyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		icon = new ImageView(getContext());
		icon.setId(ViewUtils.generateId());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setAdjustViewBounds(true);
		addView(icon, smileyParams);
		
		//================= title ===========================
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		descParams.topMargin = DensityUtils.dpToPx(1);
		descParams.addRule(RelativeLayout.BELOW, icon.getId());
		descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title = new TextView(getContext());
		title.setId(ViewUtils.generateId());
		title.setGravity(Gravity.CENTER_HORIZONTAL);	
		title.setClickable(false);
		addView(title, descParams);
		
		//================= badge ===========================
		badge = new TextView(getContext());
		badge.setId(ViewUtils.generateId());
		badge.setTextColor(0xffffffff);
		badge.setTextSize(12);
		ViewUtils.setBackground(getContext(), badge, imageLoader.getDrawable(getContext(), "unread.png"));
		badge.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams nP = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
		nP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nP.rightMargin = DensityUtils.dpToPx(15);
		addView(badge, nP);
		
		badge.setVisibility(GONE);
		
		title.setTextColor(hintColor);
	}
	public boolean getTextSelected() {
		return textSelected;
	}
	public void setCount(int count) {
		if(count <= 0){
			badge.setVisibility(GONE);
		}else{
			badge.setVisibility(VISIBLE);
		}
	}
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
	public void setText(String text) {
		title.setText(text);
	}
	public void setTextSelect(boolean select) {
		this.textSelected = select;
		if(select){
			title.setTextColor(accentColor);
		}else{
			title.setTextColor(hintColor);
		}
	}
	public void setTextSize(int i, float unreadSize) {
		title.setTextSize(i, unreadSize);
	}
}
