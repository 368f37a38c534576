package com.zentero.qcoinpay.payview.layout;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.resource.ResourceLoader;

/**
 * Builds a small panel with a "product" caption and the product name on one row. buildView creates
 * the views and returns the root. bindData then fills in the name.
 */
public class ProductView
{
	private LinearLayout root;
	private LinearLayout row;
	private TextView productText;

	private Activity activity;

	public ProductView(Activity activity)
	{
		this.activity = activity;
	}

	public LinearLayout buildView()
	{
		root = new LinearLayout(activity);

		ResourceLoader loader = ResourceLoader.getInstance(activity);
		// The background is a drawable fetched by id from the ResourceLoader singleton.
		root.setBackgroundDrawable(loader.getDrawable(1073741827));

		row = new LinearLayout(activity);
		TextView tag = new TextView(activity);
		tag.setTextSize(16);
		tag.setText(StringResources.getString(StringResources.StringKey.tip_product));
		tag.setTextColor(0xFF888888);

		productText = new TextView(activity);
		productText.setTextSize(16);
		productText.setTextColor(0xFF333333);
		// A single line keeps a long product name from wrapping the row.
		productText.setSingleLine();

		row.addView(tag);
		row.addView(productText);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The params lay out row inside root, centering it vertically.
		params.gravity = Gravity.CENTER_VERTICAL;
		root.addView(row, params);

		return root;
	}

	/**
	 * buildView must run first, or productText is still null here.
	 */
	public void bindData(PayInfo payInfo)
	{
		productText.setText(payInfo.productName);
	}
}
