/*
 * Chat bubble for a media message: the constructor places a title above a 50 dp picture with a
 * description to its right, and bind fills them from the message text parsed as JSON. Code 1 sets
 * the title with smileys, the picture URL and cache path, the description and a click handler that
 * opens the message's url. Other codes change nothing, and a JSON error clears the click handler.
 */
package com.taldelor.qihoo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.util.SmileyHelper;
import com.taldelor.qihoo.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaView extends RelativeLayout implements ChatStyle {

	private TextView titleView;
	private TextView descView;
	private AsyncImageView picView;

	public MediaView(Context context) {
		super(context);
		new ResourceLoader();
		titleView = new TextView(getContext());
		titleView.setId(ViewUtils.generateId());
		titleView.setHorizontallyScrolling(false);
		titleView.setVerticalScrollBarEnabled(false);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(textColorDark);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		picView = new AsyncImageView(getContext());
		picView.setId(ViewUtils.generateId());
		picView.disableRounding(false);

		descView = new TextView(getContext());
		descView.setId(ViewUtils.generateId());
		descView.setHorizontallyScrolling(false);
		descView.setVerticalScrollBarEnabled(false);
		descView.setGravity(Gravity.TOP);
		descView.setTextColor(Color.GRAY);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		descView.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams titleViewLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(titleView, titleViewLayout);

		LayoutParams picLayout = new LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		picLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The picture is pinned to the left edge and the title's left side, directly below the
		// title.
		picLayout.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		picLayout.addRule(BELOW, titleView.getId());
		addView(picView, picLayout);

		// The description box is 50 dp tall; at a density where that is 150 px and 12 sp is 36 px,
		// the line limit set below is 150 / 36 - 1 = 3 by integer division.
		LayoutParams descLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(50));
		descLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		descLayout.addRule(BELOW, titleView.getId());
		descLayout.addRule(RIGHT_OF, picView.getId());
		// Aligning to the picture's top and bottom keeps the description exactly level with the
		// picture, to its right.
		descLayout.addRule(ALIGN_BOTTOM, picView.getId());
		descLayout.addRule(ALIGN_TOP, picView.getId());
		descLayout.leftMargin = DensityUtils.dpToPx(5);
		// as many description lines as fit beside the picture, minus one
		descView.setMaxLines(DensityUtils.dpToPx(50) / DensityUtils.spToPx(getContext(), 12) - 1);
		addView(descView, descLayout);

	}

	public void bind(ChatMessage message) {
		String msg = message.getTextContent();
		try {
			JSONObject json = new JSONObject(msg);
			// getInt throws JSONException when code is missing or not a number, so such a message
			// goes to the catch and loses its click handler.
			int code = json.getInt("code");

			if (code == 1) {
				String pic = json.getString("pic");
				String url = json.getString("url");
				// Only title is optional and defaults to empty; pic, url and message are required,
				// and a missing one throws before any view is changed.
				String title = "";
				if (json.has("title")) {
					title = json.getString("title");
				}
				String description = json.getString("message");
				titleView.setText(SmileyHelper.addSmileys(getContext(), title));
				picView.setUrl(pic);
				// The local cache path joins the image cache directory and the hashed picture URL
				// with a slash.
				picView.setLocalPath(new StringBuilder(String.valueOf(CacheDirs.getImageDir())).append("/").append(AndroidHelper.hashString(pic)).toString());
				picView.setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
				picView.load();
				setOnClickListener(new MediaViewClickListener(this,url));
				descView.setText(description);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			setOnClickListener(null);
		}
	}
}
