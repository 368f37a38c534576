/*
 * Builds and runs the screen where the user enters an SMS verification code sent to a mobile
 * number being bound. initContentView puts a scroll view and content layout into the root, then
 * onConfigurationChanged picks a portrait or landscape builder. Both builders create the hint,
 * code row, label, get-code button, code input and next button once, keep them in fields, and
 * re-attach them with new layout rules on each orientation change, so typed text and listeners
 * survive. A SendSmsCodeUtil drives code requests and countdowns and reports each outcome through
 * callbacks that update bindSmsAct's progress dialog, success flag and toasts. The next button
 * passes a six-character code to bindSmsAct.onNextClick.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.Gravity;
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentero.framework.Logger;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.main.BindMobileSmsAct;
import com.zentero.qcoinpay.page.PageCallback;
import com.zentero.qcoinpay.payview.customview.CodeInputView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.SendSmsCodeUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 绑定手机号验证短信页面
 */
public class BindMobileSmsPage extends BasePage implements PageCallback {
	/**
	 * Tag for every Logger call made by this page, including calls from the inner callbacks.
	 */
	private static final String TAG = "BindMobileSmsActPage";

	/**
	 * Created in initContentView and never replaced; contentLayout is emptied and refilled on each
	 * orientation switch.
	 */
	private ScrollView scrollView;
	private RelativeLayout contentLayout;

	/**
	 * Created by whichever layout builder runs first, then reused by both builders.
	 */
	private RelativeLayout formLayout;
	private TextView hintText;
	private TextView validateCodeLabel;
	private TextView getCodeButton;
	/**
	 * Created once, so the typed code and its event listener stay the same across orientation
	 * rebuilds.
	 */
	CodeInputView codeInput;
	RelativeLayout codeRow;
	TextView nextButton;

	/**
	 * The raw number is what gets sent when the SMS helper asks for a web request; maskedMobile is
	 * only shown in the hint text.
	 */
	String mobile;
	private String maskedMobile;
	BindMobileSmsAct bindSmsAct;
	/**
	 * Stays null when no mobile was given or its constructor threw, which is why every method that
	 * delegates to it checks for null first.
	 */
	SendSmsCodeUtil smsCodeUtil;

	public BindMobileSmsPage(Activity act,
			BindMobileSmsAct bindMobileSmsAct, String mobile,
			String maskedMobile) {
		// The collaborators are stored before init() and the helper setup, so both can read
		// bindSmsAct, mobile and maskedMobile.
		super(act);
		this.bindSmsAct = bindMobileSmsAct;
		this.mobile = mobile;
		this.maskedMobile = maskedMobile;
		init();
		// With a null mobile no helper is created, and sendSmsCode, pauseSmsTimer, resumeSmsTimer,
		// startCountdown, cancelSmsCode and onDestroy all do nothing.
		if (this.mobile != null) {
			initSmsCodeUtil();
		}
	}

	/* <设备方向改变执行方法> */

	private void updateViewByDirection(String isPortOrLand) {
		// Accepts only the two tokens used by onConfigurationChanged; anything else is logged and
		// ignored. The value is compared with the inherited direction field, so a repeated event
		// for the same orientation rebuilds nothing: for example, a portrait event while direction
		// is already IS_PORT returns at once, while a landscape event then clears and rebuilds.
		if ("IS_PORT".equals(isPortOrLand) || "IS_LAND".equals(isPortOrLand)) {
			if (!isPortOrLand.equals(this.direction)) {
				this.direction = isPortOrLand;
				// Detaches formLayout from contentLayout so the builder can add it again; the
				// child views live on in their fields.
				this.contentLayout.removeAllViews();

				if ("IS_PORT".equals(this.direction)) {
					this.buildPortLayout();
				} else {
					this.buildLandLayout();
				}
			}
		} else {
			Logger.e(TAG, "illegal param for updateViewByDirection!");
		}
	}

	/**
	 * In portrait the form has no padding of its own, the hint and code row carry 15dp side
	 * padding, and the next button has a fixed width and is centered.
	 */
	private void buildPortLayout() {
		if (this.formLayout == null) {
			// The 0x0 params are only a holder; the real size and rules are written into this same
			// params object below on every build.
			this.formLayout = new RelativeLayout(activity);
			this.formLayout.setLayoutParams(new RelativeLayout.LayoutParams(0,
					0));
		}
		// Removing the children first lets hintText, codeRow and nextButton be added again, since
		// Android's addView throws when a child still has a parent.
		this.formLayout.removeAllViews();
		this.formLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams formLayoutParams = (RelativeLayout.LayoutParams) this.formLayout
				.getLayoutParams();
		formLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		formLayoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
		// A value of -1 here is RelativeLayout.TRUE, which turns the rule on.
		formLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		this.contentLayout.addView(this.formLayout, formLayoutParams);

		// The hint text is composed only when the view is first made, so a later change to
		// bindSmsAct's label or reset flag does not show until the page is rebuilt from scratch.
		if (this.hintText == null) {
			this.hintText = new TextView(activity);
			this.hintText.setId(ViewUtils.generateId());
			this.hintText.setTextColor(0xff999999);
			this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			StringBuilder sb = new StringBuilder();
			// A non-empty custom label from bindSmsAct wins; otherwise the reset or normal "sent"
			// message is chosen by isReset. Example: empty label and isReset true gives the
			// identify_sended_reset text followed by the masked number.
			if (TextUtils.isEmpty(this.bindSmsAct.bindSmsLabel)) {
				if (this.bindSmsAct.isReset) {
					sb.append(StringResources
							.getString(StringKey.identify_sended_reset));
				} else {
					sb.append(StringResources.getString(StringKey.identify_sended));
				}
			} else {
				sb.append(this.bindSmsAct.bindSmsLabel);
			}
			sb.append(this.maskedMobile);
			this.hintText.setText(sb);
			this.hintText.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams hintTextParams = (RelativeLayout.LayoutParams) this.hintText
				.getLayoutParams();
		hintTextParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		hintTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		hintTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// Padding goes on the hint itself here because the portrait form is unpadded; the
		// landscape builder resets it to zero.
		hintTextParams.topMargin = ViewUtils.dip2px(activity, 18);
		this.hintText.setPadding(ViewUtils.dip2px(activity, 15), 0,
				ViewUtils.dip2px(activity, 15), 0);
		this.formLayout.addView(this.hintText, hintTextParams);

		// The code row is a bordered box holding the label, the input and the get-code button.
		if (this.codeRow == null) {
			this.codeRow = new RelativeLayout(activity);
			this.codeRow.setId(ViewUtils.generateId());
			this.codeRow.setBackgroundDrawable(DrawableFactory.createBorderDrawable(-1, 000000,
					0xffdddddd, 1));
			this.codeRow.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		// The row's own children are cleared too, since they are all re-added below in the same
		// order.
		this.codeRow.removeAllViews();
		RelativeLayout.LayoutParams codeRowParams = (RelativeLayout.LayoutParams) this.codeRow
				.getLayoutParams();
		codeRowParams.width = LayoutParams.FILL_PARENT;
		// A 51dp row leaves a little room around the 45dp get-code button, which is centered
		// vertically in it.
		codeRowParams.height = ViewUtils.dip2px(activity, 51);
		codeRowParams.addRule(RelativeLayout.BELOW, hintText.getId());
		codeRowParams.topMargin = ViewUtils.dip2px(activity, 10);
		this.codeRow.setPadding(ViewUtils.dip2px(activity, 15), 0,
				ViewUtils.dip2px(activity, 15), 0);
		this.formLayout.addView(this.codeRow, codeRowParams);

		// Left-aligned and vertically centered; the code input is placed to its right by id.
		if (this.validateCodeLabel == null) {
			this.validateCodeLabel = new TextView(activity);
			this.validateCodeLabel.setId(ViewUtils.generateId());
			this.validateCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.validateCodeLabel.setText(StringResources
					.getString(StringKey.validate_code));
			this.validateCodeLabel.setTextColor(0xff000000);
			this.validateCodeLabel.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams validateCodeLabelParams = (RelativeLayout.LayoutParams) this.validateCodeLabel
				.getLayoutParams();
		validateCodeLabelParams.width = LayoutParams.WRAP_CONTENT;
		validateCodeLabelParams.height = LayoutParams.WRAP_CONTENT;
		validateCodeLabelParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		validateCodeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.codeRow.addView(this.validateCodeLabel, validateCodeLabelParams);

		// Styled as an orange rounded button whose drawable takes three colors and a 3dp radius.
		if (this.getCodeButton == null) {
			this.getCodeButton = new TextView(activity);
			this.getCodeButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(
					0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils.dip2px(activity, 3)));
			this.getCodeButton.setGravity(Gravity.CENTER);
			this.getCodeButton.setTextColor(-1);
			this.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.getCodeButton.setText(StringResources.getString(StringKey.get_identify));
			this.getCodeButton
					.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams getCodeButtonParams = (RelativeLayout.LayoutParams) this.getCodeButton
				.getLayoutParams();
		getCodeButtonParams.width = ViewUtils.dip2px(activity, 110);
		getCodeButtonParams.height = ViewUtils.dip2px(activity, 45);
		getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		getCodeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The 5dp left margin keeps a small gap between the input area and the button.
		getCodeButtonParams.leftMargin = ViewUtils.dip2px(activity, 5);
		this.codeRow.addView(this.getCodeButton, getCodeButtonParams);

		// The count of 6 is set before the listener, and showCountdown later reuses setCount for
		// its own values.
		if (this.codeInput == null) {
			this.codeInput = new CodeInputView(activity);
			this.codeInput.setCount(6);
			this.codeInput
					.setEventListener(new CodeInputView.SmsIdCodeInputViewEventListener() {

						@Override
						public void onEvent(int event, int leftTimeCount) {
							// Event 2 passes its remaining time to startCountdown, which forwards
							// it to the helper; event 3 destroys the helper if there is one; other
							// events are ignored.
							if (event == 2) {
								startCountdown(leftTimeCount);
							}
							else if (event == 3 && BindMobileSmsPage.this.smsCodeUtil != null) {
								BindMobileSmsPage.this.smsCodeUtil.destroy();
							}

						}

					});
			this.codeInput.setInputType(2);
			this.codeInput.setId(ViewUtils.generateId());
			this.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.codeInput.setTextColor(0xff333333);
			this.codeInput.setHintTextColor(0xff999999);
			this.codeInput.setHint(StringResources
					.getString(StringKey.enter_identify));
			this.codeInput.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams codeInputParams = (RelativeLayout.LayoutParams) this.codeInput
				.getLayoutParams();
		// The input fills the space right of the label; the 120dp right margin leaves room for the
		// 110dp button plus its 5dp margin, 115dp in total.
		codeInputParams.width = LayoutParams.FILL_PARENT;
		codeInputParams.height = LayoutParams.WRAP_CONTENT;
		codeInputParams.leftMargin = ViewUtils.dip2px(activity, 15);
		codeInputParams.rightMargin = ViewUtils.dip2px(activity, 120);
		codeInputParams.addRule(RelativeLayout.RIGHT_OF, validateCodeLabel.getId());
		codeInputParams.addRule(RelativeLayout.LEFT_OF, getCodeButton.getId());
		codeInputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.codeRow.addView(this.codeInput, codeInputParams);

		// The click listener is set only once, when the button is first created.
		if (this.nextButton == null) {
			this.nextButton = new TextView(activity);
			this.nextButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The code must be exactly six characters long: "12345" shows the
							// code_size_error toast, while "123456" is passed as is to
							// bindSmsAct.onNextClick. Only length is checked here.
							if (BindMobileSmsPage.this.codeInput
									.getText()
									.toString()
									.length() != 6) {
								Toast.makeText(BindMobileSmsPage.this.activity,
										StringResources
												.getString(StringKey.code_size_error),
										Toast.LENGTH_SHORT).show();
							} else {
								BindMobileSmsPage.this.bindSmsAct.onNextClick(
										BindMobileSmsPage.this.codeInput
												.getText().toString());
							}
						}
					});

			this.nextButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(
					0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils.dip2px(activity, 3)));

			// Enabled from the start, so a tap is always handled by the length check above.
			this.nextButton.setEnabled(true);
			this.nextButton.setGravity(Gravity.CENTER);
			this.nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.nextButton.setTextColor(-1);
			this.nextButton.setText(StringResources.getString(StringKey.next_step));
			this.nextButton
					.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) this.nextButton
				.getLayoutParams();
		// A fixed 330dp width centered under the code row; the landscape layout fills the width
		// instead.
		nextButtonParams.width = ViewUtils.dip2px(activity, 330);
		nextButtonParams.height = ViewUtils.dip2px(activity, 45);
		nextButtonParams.addRule(RelativeLayout.BELOW, codeRow.getId());
		nextButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		nextButtonParams.topMargin = ViewUtils.dip2px(activity, 25);
		this.formLayout.addView(this.nextButton, nextButtonParams);
	}

	/**
	 * Landscape differs from portrait in four places: the form gets 15dp side padding, the hint
	 * has none, the code row pads only on the left, and the next button fills the width without
	 * centering.
	 */
	private void buildLandLayout() {
		if (this.formLayout == null) {
			this.formLayout = new RelativeLayout(activity);
			this.formLayout.setLayoutParams(new RelativeLayout.LayoutParams(0,
					0));
		}
		this.formLayout.removeAllViews();
		int padding = ViewUtils.dip2px(activity, 15);
		// Side padding moves onto the form in landscape, so every child gets the same 15dp inset.
		this.formLayout.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams formLayoutParams = (RelativeLayout.LayoutParams) this.formLayout
				.getLayoutParams();
		formLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		formLayoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
		formLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		this.contentLayout.addView(this.formLayout, formLayoutParams);

		if (this.hintText == null) {
			this.hintText = new TextView(activity);
			this.hintText.setId(ViewUtils.generateId());
			this.hintText.setTextColor(0xff999999);
			this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			StringBuilder sb = new StringBuilder();
			if (TextUtils.isEmpty(this.bindSmsAct.bindSmsLabel)) {
				if (this.bindSmsAct.isReset) {
					sb.append(StringResources
							.getString(StringKey.identify_sended_reset));
				} else {
					sb.append(StringResources.getString(StringKey.identify_sended));
				}
			} else {
				sb.append(this.bindSmsAct.bindSmsLabel);
			}
			sb.append(this.maskedMobile);
			this.hintText.setText(sb);
			this.hintText.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		// Resets padding that an earlier portrait build may have set, since the padded form
		// already insets it.
		this.hintText.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams hintTextParams = (RelativeLayout.LayoutParams) this.hintText
				.getLayoutParams();
		hintTextParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		hintTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		hintTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		hintTextParams.topMargin = ViewUtils.dip2px(activity, 18);
		this.formLayout.addView(this.hintText, hintTextParams);

		if (this.codeRow == null) {
			this.codeRow = new RelativeLayout(activity);
			this.codeRow.setId(ViewUtils.generateId());
			this.codeRow.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
			this.codeRow.setBackgroundDrawable(DrawableFactory.createBorderDrawable(-1, 000000,
					0xffdddddd, 1));
		}
		this.codeRow.removeAllViews();
		RelativeLayout.LayoutParams codeRowParams = (RelativeLayout.LayoutParams) this.codeRow
				.getLayoutParams();
		codeRowParams.width = LayoutParams.FILL_PARENT;
		codeRowParams.height = ViewUtils.dip2px(activity, 51);
		codeRowParams.addRule(RelativeLayout.BELOW, hintText.getId());
		codeRowParams.topMargin = ViewUtils.dip2px(activity, 10);
		// Left-only padding keeps the label off the border while the button sits flush with the
		// row's right edge.
		this.codeRow.setPadding(ViewUtils.dip2px(activity, 15), 0, 0, 0);
		this.formLayout.addView(this.codeRow, codeRowParams);

		if (this.validateCodeLabel == null) {
			this.validateCodeLabel = new TextView(activity);
			this.validateCodeLabel.setId(ViewUtils.generateId());
			this.validateCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.validateCodeLabel.setText(StringResources
					.getString(StringKey.validate_code));
			this.validateCodeLabel.setTextColor(0xff000000);
			this.validateCodeLabel
					.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams validateCodeLabelParams = (RelativeLayout.LayoutParams) this.validateCodeLabel
				.getLayoutParams();
		validateCodeLabelParams.width = LayoutParams.WRAP_CONTENT;
		validateCodeLabelParams.height = LayoutParams.WRAP_CONTENT;
		validateCodeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		validateCodeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.codeRow.addView(this.validateCodeLabel, validateCodeLabelParams);

		if (this.getCodeButton == null) {
			this.getCodeButton = new TextView(activity);
			this.getCodeButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(
					0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils.dip2px(activity, 3)));
			this.getCodeButton.setGravity(Gravity.CENTER);
			this.getCodeButton.setTextColor(-1);
			this.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.getCodeButton.setText(StringResources.getString(StringKey.get_identify));
			this.getCodeButton.setLayoutParams(new RelativeLayout.LayoutParams(
					0, 0));
		}
		RelativeLayout.LayoutParams getCodeButtonParams = (RelativeLayout.LayoutParams) this.getCodeButton
				.getLayoutParams();
		getCodeButtonParams.width = ViewUtils.dip2px(activity, 110);
		getCodeButtonParams.height = ViewUtils.dip2px(activity, 45);
		getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		getCodeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		getCodeButtonParams.leftMargin = ViewUtils.dip2px(activity, 5);
		this.codeRow.addView(this.getCodeButton, getCodeButtonParams);

		// Same setup as in portrait, so whichever builder runs first makes an equivalent input
		// with the same event handling.
		if (this.codeInput == null) {
			this.codeInput = new CodeInputView(activity);
			this.codeInput.setCount(6);
			this.codeInput
					.setEventListener(new CodeInputView.SmsIdCodeInputViewEventListener() {

						@Override
						public void onEvent(int event, int leftTimeCount) {
							if (event == 2) {
								startCountdown(leftTimeCount);
							}
							else if (event == 3 && BindMobileSmsPage.this.smsCodeUtil != null) {
								BindMobileSmsPage.this.smsCodeUtil.destroy();
							}
						}
					});
			this.codeInput.setInputType(2);
			this.codeInput.setId(ViewUtils.generateId());
			this.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.codeInput.setTextColor(0xff333333);
			this.codeInput.setHintTextColor(0xff999999);
			this.codeInput.setHint(StringResources
					.getString(StringKey.enter_identify));
			this.codeInput.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}

		RelativeLayout.LayoutParams codeInputParams = (RelativeLayout.LayoutParams) this.codeInput
				.getLayoutParams();
		codeInputParams.width = LayoutParams.FILL_PARENT;
		codeInputParams.height = LayoutParams.WRAP_CONTENT;
		codeInputParams.rightMargin = ViewUtils.dip2px(activity, 120);
		codeInputParams.leftMargin = ViewUtils.dip2px(activity, 15);
		codeInputParams.addRule(RelativeLayout.RIGHT_OF, this.validateCodeLabel.getId());
		codeInputParams.addRule(RelativeLayout.LEFT_OF, this.getCodeButton.getId());
		codeInputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.codeRow.addView(this.codeInput, codeInputParams);

		if (this.nextButton == null) {
			this.nextButton = new TextView(activity);
			this.nextButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same six-character rule as in portrait: a shorter or longer code
							// shows a toast, and an exact one goes to onNextClick.
							if (BindMobileSmsPage.this.codeInput
									.getText()
									.toString()
									.length() != 6) {
								Toast.makeText(BindMobileSmsPage.this.activity,
										StringResources
												.getString(StringKey.code_size_error),
										Toast.LENGTH_SHORT).show();
							} else {
								BindMobileSmsPage.this.bindSmsAct.onNextClick(
										BindMobileSmsPage.this.codeInput.getText()
												.toString());
							}
						}
					});

			this.nextButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(
					0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils.dip2px(activity, 3)));

			this.nextButton.setEnabled(true);
			this.nextButton.setGravity(Gravity.CENTER);
			this.nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			this.nextButton.setTextColor(-1);
			this.nextButton.setText(StringResources.getString(StringKey.next_step));
			this.nextButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		}
		RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) this.nextButton
				.getLayoutParams();
		// Fills the width inside the form's 15dp padding rather than using the portrait fixed
		// width.
		nextButtonParams.width = LayoutParams.FILL_PARENT;
		nextButtonParams.height = ViewUtils.dip2px(activity, 45);
		nextButtonParams.addRule(RelativeLayout.BELOW, codeRow.getId());
		nextButtonParams.topMargin = ViewUtils.dip2px(activity, 25);
		this.formLayout.addView(this.nextButton, nextButtonParams);
	}

	/* <初始化SMSCodeUtil> */

	private void initSmsCodeUtil() {
		// The guard keeps one helper per page; if its constructor throws, the field stays null and
		// the exception is only printed.
		if (this.smsCodeUtil == null) {
			Logger.d(TAG, "init SendSMSCodeUtil.");
			try {
				// The helper receives whatever the input and button fields hold at the moment this
				// runs.
				this.smsCodeUtil = new SendSmsCodeUtil(this.codeInput,
						this.getCodeButton);
				this.smsCodeUtil
						.setEventListener(new SendSmsCodeUtil.SmsIdCodeControllerEventListener() {

							@Override
							public void smsIdCodeRequesting() {
								// Every callback checks bindSmsAct for null and otherwise does
								// nothing.
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									// 设置获取短信验证码成功为false
									BindMobileSmsPage.this.bindSmsAct
											.setSendSmsSuccessFlag(false);
									BindMobileSmsPage.this.bindSmsAct
											.showProgressDialog(StringResources
													.getString(StringKey.now_getting_smscode));
								}
							}

							@Override
							public void smsIdCodeNoResponse() {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									// A missing response and a plain requestError show the same
									// get_validatecode_failed toast.
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											StringResources
													.getString(StringKey.get_validatecode_failed),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void smsIdCodeRequesterError(int errorCode) {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									// The toast text comes from bindSmsAct, mapped from the
									// numeric error code.
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											BindMobileSmsPage.this.bindSmsAct
													.getNoCardErrorMsg(errorCode),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void smsIdCodeNewError(int bankId,
									String errorMessage) {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									// Unlike the other errors, no toast is shown here;
									// bindSmsAct's handler gets the bank id and message.
									BindMobileSmsPage.this.bindSmsAct
											.noCardErrorHandler(bankId, errorMessage);
								}
							}

							@Override
							public void smsIdCodeNoSuchMobile() {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									// Shown when the helper reports that the number is unknown.
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											StringResources
													.getString(StringKey.error_uin_code),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void smsIdCodeFrequently() {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											StringResources
													.getString(StringKey.bind_phone_getting_way_frequently),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void smsIdCodeRequestWeb() {
								Logger.i(BindMobileSmsPage.TAG,
										"smsIdCodeRequestWeb Requesting Server.");
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									// The request goes out with the mobile field, not a per-call
									// argument, and the success flag is set right after
									// sendSmsCode returns, before webWasDone reports a response.
									BindMobileSmsPage.this.bindSmsAct
											.sendSmsCode(BindMobileSmsPage.this.mobile);
									// 设置获取短信验证码成功为true
									BindMobileSmsPage.this.bindSmsAct
											.setSendSmsSuccessFlag(true);
								}
							}

							@Override
							public void webWasDone(String response) {
								// The full background response is written to the debug log before
								// the dialog closes and the "sent" toast appears.
								Logger.d(BindMobileSmsPage.TAG, "BackGround Response: "
										+ response);
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											StringResources
													.getString(StringKey.sended_note),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void requestError(String errorMessage) {
								if (BindMobileSmsPage.this.bindSmsAct != null) {
									BindMobileSmsPage.this.bindSmsAct
											.dismissProgressDialog();
									// Closes the progress dialog opened by smsIdCodeRequesting
									// before showing the failure toast.
									Toast.makeText(
											BindMobileSmsPage.this.activity,
											StringResources
													.getString(StringKey.get_validatecode_failed),
											Toast.LENGTH_SHORT).show();
								}
							}

						});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* <标题栏构建> */

	@Override
	protected TitleBar createTitleBar() {
		// The title is set from string resources, and the bar gets a generated id.
		Logger.d(TAG, "enter initTileBar.");

		TitleBar titleBar = new TitleBar(activity, null);
		titleBar.setTitle(StringResources.getString(StringKey.validate_phone_number));
		titleBar.setId(ViewUtils.generateId());
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The title-bar back button goes to bindSmsAct.onBackPressed, while the page's
					// own onBackPressed calls handleExit; any exception here is printed and
					// swallowed.
					bindSmsAct.onBackPressed();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return titleBar;
	}

	/* <倒计时显示> */

	public void showCountdown(int time) {
		// A positive time is passed to setCount; zero or a negative value calls resetCount.
		// Example: showCountdown(0) resets the input's count.
		if (time > 0) {
			try {
				codeInput.setCount(time);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			this.codeInput.resetCount();
		}
	}

	/* <PageCallback> */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is ORIENTATION_LANDSCAPE; any
		// other value falls back to the portrait layout.
		if (newConfig.orientation == 1) {
			updateViewByDirection("IS_PORT");
		} else if (newConfig.orientation == 2) {
			updateViewByDirection("IS_LAND");
		} else {
			updateViewByDirection("IS_PORT");
		}
	}

	@Override
	public void initContentView(RelativeLayout root, Configuration currentConfig) {
		// Both views use -1, which is MATCH_PARENT, so the scroll area fills the root and the
		// content fills the scroll view.
		this.scrollView = new ScrollView(this.activity);
		root.addView(this.scrollView, new RelativeLayout.LayoutParams(-1, -1));

		this.contentLayout = new RelativeLayout(this.activity);
		this.scrollView.addView(this.contentLayout, new ViewGroup.LayoutParams(
				-1, -1));

		// Builds the first layout; this must run after contentLayout exists, because
		// updateViewByDirection clears and fills it.
		onConfigurationChanged(currentConfig);
	}

	/* <发送短信> */
	@Override
	public void sendSmsCode(String mobile) {
		// Forwards the given number, which may differ from the mobile field used by the
		// web-request callback.
		if (this.smsCodeUtil != null) {
			this.smsCodeUtil.sendSmsCode(mobile);
		}
	}

	/* <暂停定时> */
	@Override
	public void pauseSmsTimer() {
		if (this.smsCodeUtil != null) {
			// Pauses the helper's timer; resumeSmsTimer below continues it.
			this.smsCodeUtil.pause();
		}
	}

	/* <开始倒计时> */
	public void startCountdown(int leftSeconds) {
		// Reached from the code input's event 2 with the seconds left.
		if (this.smsCodeUtil != null) {
			this.smsCodeUtil.startCountdown(leftSeconds);
		}
	}

	/* <恢复定时> */
	@Override
	public void resumeSmsTimer() {
		if (this.smsCodeUtil != null) {
			this.smsCodeUtil.resume();
		}
	}

	/* <按键事件 回退退出> */

	@Override
	protected void onBackPressed() {
		// The hardware back key asks bindSmsAct to exit rather than go through onBackPressed as
		// the title bar does.
		bindSmsAct.handleExit();
	}

	/* <Page 销毁> */

	@Override
	public void onDestroy() {
		if (this.smsCodeUtil != null) {
			// Also reachable earlier through the code input's event 3, which destroys the same
			// helper.
			this.smsCodeUtil.destroy();
		}
	}

	/* <取消发送短信> */
	public void cancelSmsCode() {
		if (this.smsCodeUtil != null) {
			// Cancels through the helper only when one exists.
			this.smsCodeUtil.cancel();
		}
	}

}
