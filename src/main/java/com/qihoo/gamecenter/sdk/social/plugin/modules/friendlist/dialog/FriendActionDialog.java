/*
 * Builds a confirm/cancel dialog. The constructor runs initViews, which creates the body, title
 * toggle and buttons through ViewFactory and looks them up by numeric id, so every setter can be
 * called before show(). Callers add content items through setContent, which setMessage and
 * setBitmapContent both call. They can show a collapsible title with setTitle and can label or
 * hide the two buttons. onCreate then attaches the prepared root layout. Both buttons dismiss the
 * dialog, and the cancel path also clears autoDismiss first.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ViewFactory;

public class FriendActionDialog extends AlertDialog {
	protected Context context;

	/**
	 * Requested dialog size in pixels. A value of zero or less makes onCreate fall back to full
	 * width and wrapped height.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Mirrors the selected state of toggleView. setExpanded keeps the two in step, and isExpanded
	 * reports this value.
	 */
	private boolean expanded = false;
	// Cleared when the dialog is closed through one of its buttons
	boolean autoDismiss = true;
	View toggleView;

	private TextView titleView;
	private Button confirmButton;
	private Button cancelButton;
	private LinearLayout rootLayout;
	protected LinearLayout contentContainer;
	private View expandedView;
	private View collapsedView;

	public FriendActionDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Shows exactly one of the toggle's two child views: expandedView when true, collapsedView
	 * when false. It also marks the toggle selected to match, so the next click can read
	 * isSelected to flip the state.
	 */
	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		toggleView.setSelected(expanded);
		if (expanded) {
			expandedView.setVisibility(View.VISIBLE);
			collapsedView.setVisibility(View.GONE);
		} else {
			collapsedView.setVisibility(View.VISIBLE);
			expandedView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		this.rootLayout = (LinearLayout) ViewFactory.createDialogLayout(context);

		this.contentContainer = (LinearLayout) rootLayout.findViewById(10000042);

		this.toggleView = rootLayout.findViewById(10000043);
		this.titleView = (TextView) this.rootLayout.findViewById(10000046);
		this.expandedView = toggleView.findViewById(10000044);
		this.collapsedView = toggleView.findViewById(10000045);

		this.confirmButton = (Button) rootLayout.findViewById(10000047);

		// The title toggle stays hidden until setTitle is given a non-empty title.
		this.toggleView.setVisibility(View.GONE);
		this.toggleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setExpanded(!toggleView.isSelected());
			}
		});
		// This default handler only dismisses. setConfirmButton replaces it when given a label; an
		// empty label keeps this handler but hides the button.
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		this.cancelButton = ((Button) rootLayout.findViewById(10000048));
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				autoDismiss = false;
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}


	public void setBitmapContent(Bitmap bitmap, String message, CharSequence content, boolean contentHtml) {
		BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(getContext().getResources(), bitmap);
		setContent(drawable, message, content, contentHtml);
	}

	/**
	 * Builds a fresh content item and appends it to contentContainer, so each call adds another
	 * item rather than replacing the last one. A null drawable, title or content hides the
	 * matching view.
	 */
	public void setContent(Drawable drawable, String title, CharSequence content, boolean contentHtml) {
		View rootView = ViewFactory.createContentItem(context);
		ImageView iconImageView = (ImageView) rootView.findViewById(10000035);
		if (drawable != null) {
			iconImageView.setImageDrawable(drawable);
			iconImageView.setVisibility(View.VISIBLE);
		} else {
			iconImageView.setVisibility(View.GONE);
		}
		TextView titleTextView = (TextView) rootView.findViewById(10000036);

		if (title != null) {
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		View divider = rootView.findViewById(10000037);
		// The divider separates the header (icon or title) from the body, so it is hidden only
		// when both of them are hidden.
		if (iconImageView.getVisibility() == View.GONE && titleTextView.getVisibility() == View.GONE) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}

		TextView contentTextView = (TextView) rootView.findViewById(10000038);
		if (content != null) {
			if (contentHtml) {
				// Markup in content is rendered through Html.fromHtml when contentHtml is true;
				// otherwise the text is shown as given.
				contentTextView.setText(Html.fromHtml(content.toString()));
			} else {
				contentTextView.setText(content);
			}
			contentTextView.setVisibility(View.VISIBLE);
		} else {
			contentTextView.setVisibility(View.GONE);
		}

		this.contentContainer.addView(rootView, new LinearLayout.LayoutParams(-1, -1));
	}

	public void setConfirmButton(String str, final ActionCallback callback) {
		if (TextUtils.isEmpty(str)) {
			this.confirmButton.setVisibility(View.GONE);
		} else {
			this.confirmButton.setText(str);
			this.confirmButton.setVisibility(View.VISIBLE);
			// The dialog is dismissed before the callback runs. A null callback just dismisses.
			this.confirmButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (isShowing())
						dismiss();
					if (callback != null)
						callback.onAction(view);
				}
			});
		}
	}
	/**
	 * Adds a text-only item with no icon, and message is treated as plain text, not HTML.
	 */
	public void setMessage(String title, CharSequence message) {
		setBitmapContent(null, title, message, false);
	}

	public void setTitle(String title, boolean expanded) {
		if (TextUtils.isEmpty(title)) {
			toggleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
			toggleView.setVisibility(View.VISIBLE);
			setExpanded(expanded);
		}
	}

	public boolean isExpanded() {
		return expanded;
	}


	public void setCancelButton(String str, final ActionCallback callback) {
		if (TextUtils.isEmpty(str)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(str);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					autoDismiss = false;
					if (isShowing())
						dismiss();
					if (callback != null)
						callback.onAction(view);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, used whenever width or height is not
		// positive. For example, width 0 and height 0 give a full-width dialog sized to its
		// content.
		setContentView(this.rootLayout, new ViewGroup.LayoutParams(this.width > 0 ? this.width : -1,
				this.height > 0 ? this.height : -2));
	}
}
