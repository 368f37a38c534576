/*
 * Shows a full-size overlay holding a six-column grid of emoticons pinned to the bottom-right
 * corner; FaceAdapter supplies the cells and FaceItemClickListener receives the target EditText.
 * ChatRoomLayout attaches and detaches the overlay, and any touch that reaches it outside the grid
 * closes it through hideFace.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.adapter.FaceAdapter;
import com.taldelor.qihoo.util.ViewUtils;

public class Face extends RelativeLayout implements ChatStyle {

	private ResourceLoader resourceLoader;
	private ChatRoomLayout chatRoom;
	
	public Face(Context context, ChatRoomLayout chatRoom, EditText input) {
		super(context);
		this.resourceLoader = new ResourceLoader();
		this.chatRoom = chatRoom;
		
		
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(content, contentParams);
		// Right and bottom gravity pin the 150 by 160dp grid to the lower-right corner.
		content.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		
		GridView list = new GridView(getContext());
		list.setNumColumns(6);
		list.setAdapter(new FaceAdapter(getContext(), resourceLoader));
		list.setOnItemClickListener(new FaceItemClickListener(this, input));
		list.setGravity(Gravity.CENTER);
		ViewUtils.setBackground(getContext(), list, resourceLoader.getDrawable(getContext(), "bg_face.9.png"));
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(150), DensityUtils.dpToPx(160));
		// Landscape uses a 50dp right margin, portrait 120dp; the container must already be set on
		// chatRoom, since it is queried here.
		if(chatRoom.getContainer().isLandscape()){
			listParams.rightMargin = DensityUtils.dpToPx(50);
		}else{
			listParams.rightMargin = DensityUtils.dpToPx(120);
		}
		listParams.bottomMargin = DensityUtils.dpToPx(50);
		content.addView(list, listParams);
	}
	
	/**
	 * Empty: showing and hiding happen through ChatRoomLayout adding and removing this view.
	 */
	public void show(){
		
	}
	
	public void hide(){
		
	}
	
	/**
	 * Touches outside the grid land here, close the overlay and are consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		chatRoom.hideFace();
		return true;
	}
}
