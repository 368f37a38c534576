/*
 * Handles the server reply that fills in the logout dialog, then shows the dialog on every path. A
 * good reply sets the banner image, the extra button's text and its link. Any other reply, a parse
 * error or a failed request falls back to a text message with a "再玩玩" button that only dismisses.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.ImageLoadManager;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is not shown until this callback runs, so it appears only after the request completes
 * or fails.
 */
final class LogoutInfoCallback implements ResponseCallback {
	
	final ZenvoNoPaySDK sdk;
	private final Button textButton;
	private final Activity activity;
	private final ImageView imageView;
	private final AlertDialog dialog;
	private final View dialogView;
	private final TextView messageView;
	
	LogoutInfoCallback(
			ZenvoNoPaySDK sdk,
			Button textButton,
			Activity activity,
			ImageView imageView,
			AlertDialog dialog,
			View dialogView,
			TextView messageView
	) {
		this.sdk = sdk;
		this.textButton = textButton;
		this.activity = activity;
		this.imageView = imageView;
		this.dialog = dialog;
		this.dialogView = dialogView;
		this.messageView = messageView;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onSuccess(String url, String response) {
		// 有数据
		Logger.info("ZenvoNoPaySDK", "有数据");
		try {
			// Missing returnCode or msg keys throw JSONException, which leads to the fallback
			// below.
			JSONObject jb = new JSONObject(response);
			int returnCode = jb.getInt(ResponseKeys.returnCodeKey);
			String msg = jb.getString(ResponseKeys.msgKey);
			if(returnCode == 0) {
				// msg holds a JSON document as a string, so it is parsed a second time.
				JSONObject jo = new JSONObject(msg);
				String bannerUrl = jo.getString("url");
				String desc = jo.getString("txt");
				String targetUrl = jo.getString("img");
				textButton.setText(desc);
				// The tag set here is the link LogoutDialogListener opens when the extra button is
				// tapped.
				textButton.setTag(targetUrl);
				ImageLoadManager load = new ImageLoadManager(activity);
				load.display(ImageLoadManager.ImageSource.FILE_URL, bannerUrl, imageView);
				
				// 点击图片要转到某个发过来的URL
				imageView.setOnClickListener(new ImageClickListener(LogoutInfoCallback.this, activity, targetUrl));
				
				dialog.show();
				// The custom layout is set on the window after show(), so it replaces the default
				// AlertDialog content.
				dialog.getWindow().setContentView(dialogView);
			} else {
				// The fallback leaves the button untagged, so tapping it only dismisses the
				// dialog.
				imageView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
				textButton.setText("再玩玩");
				dialog.show();
				dialog.getWindow().setContentView(dialogView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			imageView.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			textButton.setText("再玩玩");
			dialog.show();
			dialog.getWindow().setContentView(dialogView);
		}
	}

	@Override
	public final void onFailure(String url, String response) {
		Logger.info("ZenvoNoPaySDK", "没数据");
		imageView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		textButton.setText("再玩玩");
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
	}
	
}
