/*
 * Builds the payment screen inside one RelativeLayout. A PayPanel shows the mobile-coin options,
 * and a version label is pinned to the bottom-right corner. setPayInfo must run before
 * showPaymentType, whose state choice reads payInfo's amount, balance and preference flags.
 * updateVersionView re-places only the label after a configuration change.
 */
package com.zentero.qcoinpay.payview.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.json.models.PayMethodInfo;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.utils.VersionInfo;
import com.zentero.qcoinpay.utils.ViewUtils;

public class PaymentLayout
{
    public String paymentType;
	private Activity activity;
	private RelativeLayout rootLayout;
	public PayPanel methodView;
	private TextView versionView;
	private CustomScrollView scrollView;
	private PayInfo payInfo;
	private PassWordCallback settings;
	private RelativeLayout.LayoutParams versionParams;
	/**
	 * 布局初始化方法
	 * 
	 * @param activity  
	 */
	public PaymentLayout(Activity activity,PayMethodInfo payMethodInfo,PassWordCallback settings)
	{
		this.activity  = activity;
		this.settings = settings;
		// init runs once here, so rootLayout and the single PayPanel exist before any other method
		// uses them.
		init();
	}

	public void init()
	{
		rootLayout = new RelativeLayout(activity);
		methodView = new PayPanel(activity, settings);
	}

	public void updateVersionView(Configuration config)
	{
		layoutVersionView(config);
	}

	public void setPayInfo(PayInfo payInfo)
	{
		this.payInfo = payInfo;
	}

	public void showPaymentType(String paymentType)
	{
		// Calling again with the same type returns at once, so a newer payInfo set in between is
		// not applied until the type changes.
		if(this.paymentType != null && this.paymentType.equals(paymentType))
		{
			return;
		}
		this.paymentType = paymentType;

		rootLayout.removeAllViews();
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Only "MOBILE_QCOIN" adds content. Any other type leaves rootLayout holding just the
		// version label.
		if(paymentType.equals("MOBILE_QCOIN"))
		{
			methodView.setPayInfo(payInfo);

			// isAmountZero tests coinBalance, so a zero balance goes straight to state 4.
			if(!isAmountZero())
			{
				// With neither preference flag set to "Y", the state is 3 for payInfo.type "2" and
				// 2 otherwise.
				if(isPlainPayment())
				{
				    if ("2".equals(payInfo.type))
				    {
				        methodView.showState(3);
				    }
				    else
				    {
				        methodView.showState(2);
				    }
				}
				else
				{
					// isBalanceInsufficient is true when orderAmount is at most coinBalance. Order
					// 5.0 with balance 10.0 gives state 1 if bindPreferred is "Y", else 0. Order
					// 12.0 with balance 10.0 gives state 4.
					if(isBalanceInsufficient())
					{
						if(isBindPreferred())
							methodView.showState(1);
						else
							methodView.showState(0);
					}
					else
					{
						methodView.showState(4);
					}
				}
			}
			else
				methodView.showState(4);
			// A new scroll view wraps the same PayPanel root each time the type changes, after
			// removeAllViews has cleared the old one.
			scrollView = new CustomScrollView(activity);
			scrollView.addView(methodView.getRootLayout(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			rootLayout.addView(scrollView, scrollParams);
			methodView.setScrollView(scrollView);
		}
		// The label is re-added after the content, so it stays in rootLayout after removeAllViews.
		Configuration config = ViewUtils.getConfiguration(activity);
		layoutVersionView(config);
	}
	
	
	/**
	 * 获取当前视图
	 * @return  返回当前Layout
	 */
	public RelativeLayout getRootLayout()
	{
	    return rootLayout;
	}

	private void layoutVersionView(Configuration config)
	{
		// The label is created once. Later calls detach it and add it back with fresh params,
		// because a view can have only one parent.
		if(versionView == null)
		{
			versionView = new TextView(activity);
			versionView.setId(ViewUtils.generateViewId());
			versionView.setSingleLine();
			versionView.setTextColor(0xFF333333);
			versionView.setTextSize(10);
			versionView.setText(StringResources.getString(StringResources.StringKey.version_start) + VersionInfo.VERSION);
		}
		else
		{
			rootLayout.removeView(versionView);
		}
		// The right margin is 15dp in portrait and 25dp in landscape.
		int pd = ViewUtils.dip2px(activity, 15);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{ 
			pd = ViewUtils.dip2px(activity, 25);
		}
		
		versionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		versionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		versionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		versionParams.rightMargin = pd;

		rootLayout.addView(versionView, versionParams);
	}

	public boolean isBalanceInsufficient()
	{
		// Float.parseFloat throws on a null or non-numeric amount or balance.
		return Float.parseFloat(payInfo.orderAmount) <= Float.parseFloat(payInfo.coinBalance);
	}

	public boolean isAmountZero()
	{
		return Float.parseFloat(payInfo.coinBalance) == 0f ? true : false;
	}

	/**
	 * Neither preference flag is set to "Y".
	 */
	public boolean isPlainPayment()
	{
		return !"Y".equals(payInfo.coinPreferred) && !"Y".equals(payInfo.bindPreferred);
	}

	public boolean isCoinPreferred()
	{
		return "Y".equals(payInfo.coinPreferred);
	}

	public boolean isBindPreferred()
	{
		return "Y".equals(payInfo.bindPreferred);
	}
}
