/*
 * Builds, entirely in code, a screen for setting a new payment password, with one of two ways to
 * prove identity: a security question and answer when no phone number is given, or an SMS code
 * sent to the phone otherwise. The constructor stores its inputs, masks the phone, builds the
 * views, and only then creates SendSmsCodeUtil, because that helper is handed the code input and
 * the send button. On a configuration change buildLayout runs again into the same root layout. It
 * reuses that code input and button so the helper keeps pointing at attached views, while the
 * other fields and the commit button are recreated empty. Lifecycle calls are forwarded to the
 * helper when it exists, and both back paths report to PassWordCallback before stopping the
 * countdown.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.page.Page.PageCallback;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.resource.ResourceLoader;
import com.zentero.qcoinpay.utils.SendSmsCodeUtil;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * Owns the root view returned by getRootLayout and the input fields that CommitClickListener and
 * the getters read; the host must forward configuration and lifecycle events to it.
 */
public class PasswordResetPage implements PageCallback {

	/**
	 * Log tag used by the Logger.d call in initSmsCodeUtil.
	 */
	private static final String	TAG	= "PassWordResetPayPage";
	Activity	activity;
	String loginName;
	/**
	 * Display form of phone with characters 3 to 6 hidden, e.g. "12345678901" becomes
	 * "123****8901"; stays null when phone is empty.
	 */
	private String maskedPhone;
	String phone ;
	/**
	 * Created once and reused by every later buildLayout, because smsCodeUtil was built with this
	 * exact instance.
	 */
	private EditText identifyInput;          //短信验证码
	
	private ResourceLoader styleManager;
	/**
	 * Created once like identifyInput; it is the button SendSmsCodeUtil was given, so it must
	 * survive rebuilds.
	 */
	private TextView getIdentifyButton;//获取验证码
	/**
	 * Recreated on every buildLayout; only exists in the phone branch.
	 */
	private TextView identifyTip;
	/**
	 * Null when phone is empty or when construction in initSmsCodeUtil threw; setSmsCodeState,
	 * showTip and cancelSmsCode call it without a null check, so they are only usable in the phone
	 * branch.
	 */
	SendSmsCodeUtil smsCodeUtil;
    public final static int PAGE_ID = 1;
	private TextView	commitButton;
	
	/**
	 * Package-private and left null when an empty id was passed to the constructor.
	 */
	String		questionId;
	private String		question;
	
	private RelativeLayout rootLayout;
	
	/**
	 * Receives goBack notifications from both the title bar and goBack().
	 */
	PassWordCallback payCallback;

	/**
	 * The password fields are replaced with new empty EditTexts on every buildLayout, so any
	 * reference taken earlier points at a detached view.
	 */
	EditText	payPwdInput;
	EditText	confirmPwdInput;
	/**
	 * Only created in the security-question branch; it stays null when a phone number was
	 * supplied.
	 */
	EditText	answerInput;

	public PasswordResetPage(Activity activity, String loginName, String phone,
            String questionId, String question,
			PassWordCallback payCallback) {
		this.activity = activity;
		this.payCallback = payCallback;
		this.styleManager = ResourceLoader.getInstance(this.activity);
		this.loginName = loginName;
		this.phone = phone;
		if (!TextUtils.isEmpty(this.phone)){
		    // Assumes phone has at least 11 characters; a shorter non-empty number makes substring
		    // throw StringIndexOutOfBoundsException from the constructor.
		    maskedPhone = this.phone.substring(0, 3) + "****"
                    + this.phone.substring(7, 11);
		}
		
		// Empty strings are not stored, so these fields stay null rather than "".
		if (!TextUtils.isEmpty(questionId)) this.questionId = questionId;
		if (!TextUtils.isEmpty(question)) this.question = question;
		// Must run before initSmsCodeUtil, which needs identifyInput and getIdentifyButton to
		// already exist.
		buildLayout(ViewUtils.getConfiguration(activity));
		if (!TextUtils.isEmpty(this.phone)){
		    initSmsCodeUtil();
		}
	}

	/**
	 * Builds the whole view tree for the given orientation into rootLayout, and can be called
	 * repeatedly. The branch is chosen only by whether phone is empty. In landscape every row gets
	 * 25 dp side margins and its own bordered background. In portrait the rows have no side
	 * margins but 15 dp left padding, and the two password fields share one bordered box with a
	 * divider.
	 */
	private void buildLayout(Configuration cg) {
		// Keeping the same RelativeLayout and only clearing it means the view the host got from
		// getRootLayout stays valid after a rotation.
		if (rootLayout == null)
			rootLayout = new RelativeLayout(activity);
		else
			rootLayout.removeAllViews();
		
		int	pixel10px,pixel5px;
		pixel10px = ViewUtils.dip2px(activity, 15);
		pixel5px = ViewUtils.dip2px(activity, 8);
		int	transverseMargin,portraitMargin;
		transverseMargin = 0;
		portraitMargin = 0;
		// Portrait keeps both margins at 0, so the leftMargin and rightMargin assignments below
		// only have effect in landscape.
		if (cg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			transverseMargin = ViewUtils.dip2px(activity, 25);
			portraitMargin = ViewUtils.dip2px(activity, 25);
		}
		LinearLayout totalLayout = new LinearLayout(activity);
		totalLayout.setOrientation(LinearLayout.VERTICAL);

		TitleBar titleBar = new TitleBar(activity, null);
		titleBar.setId(ViewUtils.generateViewId());
		titleBar.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button does the same as goBack(): notify the callback first, then stop
				// any running SMS countdown.
				payCallback.goBack(PasswordResetPage.class.getName(), 200);
				// smsCodeUtil may be null even with a phone if its construction failed, hence the
				// second check.
				if (!TextUtils.isEmpty(phone) && smsCodeUtil != null) {
					smsCodeUtil.stopCountDown();
				}
			}
		});
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 48f));
		totalLayout.addView(titleBar, lp1);

		LinearLayout scrollLayout = new LinearLayout(activity);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout passwordLayout = new LinearLayout(activity);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			TextView tip = new TextView(activity);
			tip.setTextColor(0xff333333);
			tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tip.setText(StringResources.getString(StringKey.tip_logname));
			passwordLayout.addView(tip);
			TextView nameTip = new TextView(activity);
			nameTip.setTextColor(0xfffb6a00);
			nameTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nameTip.setText(loginName);
			passwordLayout.addView(nameTip);
			passwordLayout.setBackgroundDrawable(DrawableFactory
					.createLineDrawable(0xfffff7f0, Color.TRANSPARENT,
							0xffdddddd, 1));
			
			int	pixel50px = ViewUtils.dip2px(activity, 50);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel50px);
			passwordLayout.setLayoutParams(lp);
			
			passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
			passwordLayout.setPadding(pixel10px, 0, 0, 0);
			scrollLayout.addView(passwordLayout);
		}
		// No phone number means identity is proven by the security question; otherwise by an SMS
		// code.
		if (TextUtils.isEmpty(phone)) {
			int pixel35 = ViewUtils.dip2px(activity, 35);
			{
				TextView safeQuestionPrompt = new TextView(activity);
				safeQuestionPrompt.setTextColor(0xff666666);
				safeQuestionPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				safeQuestionPrompt.setText(StringResources.getString(StringKey.tip_setsafe_question));
				// In landscape the 25 dp margin replaces this left padding, so the text is not
				// indented twice.
				if (cg.orientation == Configuration.ORIENTATION_PORTRAIT)
					safeQuestionPrompt.setPadding(pixel10px, 0, 0, 0);
				safeQuestionPrompt.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel35);
				p.leftMargin = transverseMargin;
				p.rightMargin = portraitMargin;
				scrollLayout.addView(safeQuestionPrompt, p);
				TextView safeQuestion = new TextView(activity);
				safeQuestion.setPadding(pixel10px, 0, 0, 0);
				safeQuestion.setTextColor(0xff333333);
				safeQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				safeQuestion.setGravity(Gravity.CENTER_VERTICAL);
				safeQuestion.setText(question);
				safeQuestion.setBackgroundDrawable(DrawableFactory
						.createLineDrawable(0xffffffff, Color.TRANSPARENT,
								0xffdddddd, 1));
				safeQuestion.setPadding(pixel10px, 0, 0, 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 50));
				lp.leftMargin = transverseMargin;
				lp.rightMargin = portraitMargin;
				scrollLayout.addView(safeQuestion, lp);
			}
			{
				TextView answerPrompt = new TextView(activity);
				answerPrompt.setTextColor(0xff666666);
				answerPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				answerPrompt.setText(StringResources.getString(StringKey.tip_setsafe_answer));
				if (cg.orientation == Configuration.ORIENTATION_PORTRAIT)
					answerPrompt.setPadding(pixel10px, 0, 0, 0);
				answerPrompt.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel35);
				p.leftMargin = transverseMargin;
				p.rightMargin = portraitMargin;
				scrollLayout.addView(answerPrompt, p);

				answerInput = new EditText(activity);
				answerInput.setPadding(pixel10px, 0, 0, 0);
				answerInput.setSingleLine();
				answerInput.setTextColor(0xff333333);
				answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				answerInput.setHint(StringResources.getString(StringKey.tip_answer_hint));
				answerInput.setHintTextColor(0xff666666);
				answerInput.setGravity(Gravity.CENTER_VERTICAL);
				answerInput.setBackgroundDrawable(DrawableFactory
						.createLineDrawable(0xffffffff, Color.TRANSPARENT,
								0xffdddddd, 1));
				int	pixel50px = ViewUtils.dip2px(activity, 50);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel50px);
				lp.leftMargin = transverseMargin;
				lp.rightMargin = portraitMargin;
				scrollLayout.addView(answerInput, lp);

				TextView forgetAnswerTip = new TextView(activity);
				forgetAnswerTip.setTextColor(0xff666666);
				forgetAnswerTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				forgetAnswerTip.setText(StringResources.getString(StringKey.tip_forget_answer));
				// The 10 dp top padding with Gravity.TOP pins the text to the top of its fixed 50
				// dp row.
				if (cg.orientation == Configuration.ORIENTATION_PORTRAIT)
					forgetAnswerTip.setPadding(pixel10px, ViewUtils.dip2px(
							activity, 10), 0, 0);
				else
					forgetAnswerTip.setPadding(0, ViewUtils.dip2px(activity, 10), 0, 0);
				forgetAnswerTip.setGravity(Gravity.TOP);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel50px);
				p1.leftMargin = transverseMargin;
				p1.rightMargin = portraitMargin;
				scrollLayout.addView(forgetAnswerTip, p1);
			}
		} else { // 输入手机获取验证码
			// Only reached when phone is non-empty, so maskedPhone is set here.
			TextView phoneTipText = new TextView(activity);
			StringBuilder sb = new StringBuilder();
			sb.append(StringResources.getString(StringKey.bind_phone)).append(
					maskedPhone);
			phoneTipText.setTextColor(0xff333333);
			// The one-argument setTextSize uses sp, unlike the rows built with COMPLEX_UNIT_DIP.
			phoneTipText.setTextSize(16);
			phoneTipText.setText(sb);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.topMargin = pixel5px;
			scrollLayout.addView(phoneTipText, params);

			RelativeLayout inputRelativeLayout = new RelativeLayout(activity);
			// The same LayoutParams object is shared with phoneTipText above.
			scrollLayout.addView(inputRelativeLayout, params);
			// A view may have only one parent, and addView throws IllegalStateException for a
			// child that is still attached. On a rebuild the kept button is therefore detached
			// from the old, now cleared-out, container first.
			if (getIdentifyButton == null) {
				getIdentifyButton = new TextView(activity);			// 获取验证码
				getIdentifyButton.setText(StringResources.getString(StringKey.get_identify));
			} else { // the screen turned: the same button, still counting down for smsCodeUtil
				((ViewGroup) getIdentifyButton.getParent()).removeView(getIdentifyButton);
			}
			styleManager.setBackgroundStates(getIdentifyButton, 1073741825, 
					1073741826, 1073741825);
			// A fresh id on every build; it must be set before the LEFT_OF rule below refers to
			// it.
			getIdentifyButton.setId(ViewUtils.generateViewId());
			getIdentifyButton.setSingleLine();
			getIdentifyButton.setTextColor(0xff333333);
			getIdentifyButton.setGravity(Gravity.CENTER);
			getIdentifyButton.setTextSize(13);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					ViewUtils.dip2px(activity, 105.5f),
					ViewUtils.dip2px(activity, 42.5f));
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			inputRelativeLayout.addView(getIdentifyButton, rlp);
			// Same detach-and-reuse pattern as the button, so text already typed survives a
			// rotation.
			if (identifyInput == null) {
				identifyInput = new EditText(activity);					//短信验证码
			} else { // the same field, with the code typed before the screen turned
				((ViewGroup) identifyInput.getParent()).removeView(identifyInput);
			}
			identifyInput.setSingleLine();
			identifyInput.setTextColor(0xff333333);
			identifyInput.setTextSize(14);
			// At most 6 characters, entered on the numeric keyboard.
			identifyInput.setFilters(new InputFilter[] { new LengthFilter(6) });
			identifyInput.setHint(StringResources.getString(StringKey.enter_identify));
			identifyInput.setPadding(pixel10px, pixel10px, pixel10px,
					pixel10px);
			identifyInput.setBackgroundDrawable(styleManager
					.getDrawable(-1073741820));
			identifyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			RelativeLayout.LayoutParams rlpIdentifyInputRL = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ViewUtils.dip2px(
							activity, 33.5f));
			rlpIdentifyInputRL.rightMargin = ViewUtils.dip2px(activity, 2.5f);
			// Places the code input to the left of the send button, filling the remaining width
			// with a 2.5 dp gap.
			rlpIdentifyInputRL.addRule(RelativeLayout.LEFT_OF,
					getIdentifyButton.getId());
			rlpIdentifyInputRL.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			inputRelativeLayout.addView(identifyInput, rlpIdentifyInputRL);
			identifyTip = new TextView(activity);
			identifyTip.setTextColor(0xff888888);
			identifyTip.setTextSize(12);
			identifyTip.setText(StringResources.getString(
					StringKey.identify_ori) +
					maskedPhone);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params1.topMargin = pixel5px;
			scrollLayout.addView(identifyTip, params1);
		}
		
		
		// In portrait this container draws the single border around both password fields; in
		// landscape each field draws its own.
		LinearLayout setPwdLayout = new LinearLayout(activity);
		setPwdLayout.setOrientation(LinearLayout.VERTICAL);
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPwdLayout.setBackgroundDrawable(DrawableFactory
					.createLineDrawable(0xffffffff, Color.TRANSPARENT,
							0xffdddddd, 1));
		}
		
		payPwdInput = new EditText(activity);
		payPwdInput.setSingleLine();
		payPwdInput.setTextColor(0xff333333);
		payPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		payPwdInput.setHintTextColor(0xff666666);
		payPwdInput.setHint(StringResources.getString(StringKey.tip_setpay_pwd));
		// Up to 18 characters, shown masked as a password.
		payPwdInput.setFilters(new InputFilter[] { new LengthFilter(18) });
		payPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		payPwdInput.setGravity(Gravity.CENTER_VERTICAL);
		payPwdInput.setPadding(0, 0, 0, 0);
		
		int	pixel50px = ViewUtils.dip2px(activity, 50);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, pixel50px);
		lp.leftMargin = transverseMargin;
		lp.rightMargin = portraitMargin;
		// Portrait clears the EditText's default background so only the container border and
		// divider show; landscape gives the field its own border and a 5 dp gap below.
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			payPwdInput.setBackgroundDrawable(null);
		} else {
			payPwdInput.setBackgroundDrawable(DrawableFactory
					.createLineDrawable(0xffffffff, Color.TRANSPARENT,
							0xffdddddd, 1));
			lp.bottomMargin = ViewUtils.dip2px(activity, 5);
		}
		setPwdLayout.addView(payPwdInput, lp);
		// A 1-pixel-high divider between the two password fields, only in portrait.
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ImageView fgLine = new ImageView(activity);
			fgLine.setBackgroundColor(0xffdddddd);
			setPwdLayout.addView(fgLine, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
		}
		confirmPwdInput = new EditText(activity);
		confirmPwdInput.setSingleLine();
		confirmPwdInput.setTextColor(0xff333333);
		confirmPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		confirmPwdInput.setHintTextColor(0xff666666);
		confirmPwdInput.setHint(StringResources.getString(StringKey.tip_surepay_pwd));
		confirmPwdInput.setFilters(new InputFilter[] { new LengthFilter(18) });
		confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPwdInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmPwdInput.setPadding(0, 0, 0, 0);
		// A new params object is needed because the previous one now belongs to payPwdInput.
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel50px);
		lp.leftMargin = transverseMargin;
		lp.rightMargin = portraitMargin;
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			confirmPwdInput.setBackgroundDrawable(null);
		} else {
			confirmPwdInput.setBackgroundDrawable(DrawableFactory
					.createLineDrawable(0xffffffff, Color.TRANSPARENT,
							0xffdddddd, 1));
		}
		setPwdLayout.addView(confirmPwdInput, lp);
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT)
			setPwdLayout.setPadding(pixel10px, 0, 0, 0);
		
		scrollLayout.addView(setPwdLayout);
		
		TextView tip = new TextView(activity);
		tip.setTextColor(0xff666666);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tip.setText(StringResources.getString(StringKey.tip_pwd_des_new));
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			tip.setPadding(pixel10px, ViewUtils.dip2px(activity, 10), 0, 0);
		} else {
			tip.setPadding(0, ViewUtils.dip2px(activity, 10), 0, 0);
		}
		tip.setGravity(Gravity.TOP);
		int	pixel70px = ViewUtils.dip2px(activity, 70);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, pixel70px);
		tipParams.leftMargin = transverseMargin;
		tipParams.rightMargin = portraitMargin;
		scrollLayout.addView(tip, tipParams);

		// Recreated on every build, which resets it to enabled; a prior disableCommit does not
		// carry over a rotation.
		commitButton = new TextView(activity);
		commitButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils.dip2px(activity, 3)));
		commitButton.setGravity(Gravity.CENTER);
		commitButton.setTextColor(Color.WHITE);
		commitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		commitButton.setText(StringResources.getString(StringKey.tip_sure_commit));
		// Clicks go to CommitClickListener, which is given this page.
		commitButton.setOnClickListener(new CommitClickListener(this));

		LinearLayout.LayoutParams commitButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 45));
		if (cg.orientation == Configuration.ORIENTATION_PORTRAIT){
			commitButtonParams.leftMargin = ViewUtils.dip2px(activity, 15);
			commitButtonParams.rightMargin = ViewUtils.dip2px(activity, 15);
		}
		else{
			commitButtonParams.leftMargin = transverseMargin;
			commitButtonParams.rightMargin = portraitMargin;
		}
		commitButtonParams.bottomMargin = ViewUtils.dip2px(activity, 15);
		scrollLayout.addView(commitButton, commitButtonParams);
		ScrollView v = new ScrollView(activity);
		v.addView(scrollLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// -1 is LayoutParams.MATCH_PARENT in both directions.
		totalLayout.addView(v, new LinearLayout.LayoutParams(-1, -1));
		rootLayout.addView(totalLayout, new RelativeLayout.LayoutParams(-1, -1));
	}
	
	/**
	 * Creates the SMS helper only once, bound to identifyInput and getIdentifyButton, and installs
	 * a Handler that turns failure codes into toasts. Any exception is printed and swallowed. If
	 * the constructor throws, smsCodeUtil stays null and every null-guarded call below becomes a
	 * no-op.
	 */
	private void initSmsCodeUtil() {
	    if (smsCodeUtil == null) {
	      Logger.d(TAG, "init SendSMSCodeUtil.");
	      try {
	        smsCodeUtil = new SendSmsCodeUtil(
	            identifyInput,
	            getIdentifyButton);
	        // The no-argument Handler binds to the Looper of the thread running the constructor,
	        // so the toasts are shown on that thread.
	        smsCodeUtil.setHandler(new Handler() {
	          @Override
	          public void handleMessage(Message msg) {
	            String errMsg = "";
	            // Codes 1 to 7 each map to their own message, e.g. what = 7 shows
	            // has_got_authenticode; any other value falls back to
	            // getIdentify_datainfo_parameter_error_toast.
	            switch (msg.what) {
	              case 1:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_para_error_toast);
	                break;
	              case 2:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_phone_error_toast);
	                break;
	              case 3:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_sysneterror_toast);
	                break;
	              case 4:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_sys_error_toast);
	                break;
	              case 5:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_parsedata_error_toast);
	                break;
	              case 6:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_datainfo_isempty_toast);
	                break;
	              case 7:
	                errMsg = StringResources.getString(
	                    StringKey.has_got_authenticode);
	                break;
	              default:
	                errMsg = StringResources.getString(
	                    StringKey.getIdentify_datainfo_parameter_error_toast);
	            }
	            ToastUtil.show(activity, errMsg);
	          }
	        });
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    }
	}

	/**
	 * Returns the same instance across rebuilds, so the host attaches it once.
	 */
	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Passes the state straight to the helper; only valid when a phone was given and the helper
	 * was created.
	 */
	public void setSmsCodeState(int state) {
		smsCodeUtil.setState(state);
	}

	/**
	 * Rebuilds for the new orientation. The SMS code and countdown survive, but the answer and
	 * password fields and the commit button are new and empty.
	 */
	public void onConfigurationChanged(Configuration cg) {
		buildLayout(cg);
	}
	
  /**
   * Needs smsCodeUtil to exist, unlike the null-guarded lifecycle methods below.
   */
  @Override
  public void showTip(String tip) {
    smsCodeUtil.showTip(tip);
  }
  /**
   * Null-guarded, so it is harmless in the security-question branch.
   */
  @Override
  public void onPause() {
    if (smsCodeUtil != null) smsCodeUtil.onPause();
  }

  @Override
  public void onResume() {
    if (smsCodeUtil != null) smsCodeUtil.onResume();
  }
  /**
   * Acts on the button from the latest build only.
   */
  public void enableCommit() {
	    commitButton.setEnabled(true);
	}
  
  @Override
  public void onDestroy() {
    if (smsCodeUtil != null) smsCodeUtil.onDestroy();
  }

  public void disableCommit() {
	commitButton.setEnabled(false);
  }
  
	public TextView getCommitButton() {
		return commitButton;
	}
	
	/**
	 * Returns the trimmed new password only; the confirmation field is read elsewhere through the
	 * package-private confirmPwdInput.
	 */
	public String	getPayPwd(){
	    return payPwdInput.getText().toString().trim();
	}
	
	/**
	 * Same sequence as the title bar's back button, for callers that trigger back navigation in
	 * code.
	 */
	public void goBack() {
		payCallback.goBack(PasswordResetPage.class.getName(), 200);
		if (!TextUtils.isEmpty(phone) && smsCodeUtil != null) {
			smsCodeUtil.stopCountDown();
		}
	}
	
	/**
	 * Needs smsCodeUtil to exist, so it only applies in the phone branch.
	 */
	public void cancelSmsCode (){
		smsCodeUtil.cancel();
	}
}
