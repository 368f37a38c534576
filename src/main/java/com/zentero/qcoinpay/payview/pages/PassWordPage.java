/*
 * Builds a form with a title bar and a header image, then fields for a login password, a new
 * password entered twice, a security question picker, its answer and a commit button, all in a
 * scroll view. The whole tree is built in the constructor, and the host takes it through
 * getRootLayout. Touching the question row opens an overlay list, created on first use, whose
 * selection sets questionType and the displayed text. The commit button hands the page to
 * PassWordPageCommitListener, which reads the package-visible fields directly. Back presses close
 * the overlay first if it is showing and otherwise go through callback.goBack.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.Gravity;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.page.InitPayPwdRequest;
import com.zentero.qcoinpay.payview.adapter.QuestionAdapter;
import com.zentero.qcoinpay.payview.customview.QuestionTextView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.resource.ResourceLoader;
import com.zentero.qcoinpay.utils.ScreenUtils;
import com.zentero.qcoinpay.utils.ViewUtils;

public class PassWordPage {

    /**
     * Package-visible, like callback, logName, questionType and the input fields, so
     * PassWordPageCommitListener can read them.
     */
    Activity activity;

    private ResourceLoader resourceProvider;

    private static final String TAG = "PassWordPage";

    PassWordCallback callback;

    private RelativeLayout rootLayout;

    private RelativeLayout maskLayout;

    /**
     * The name passed to the constructor; it is shown in the first text line and later handed to
     * the password check.
     */
    String logName;

    // id of the chosen security question, 7 until one is picked
    int questionType = 7;

    /**
     * Created together with the overlay; onBackPressed uses its visibility to decide whether back
     * closes the overlay or leaves the page.
     */
    private ListView listView;

    EditText loginPwdField;

    EditText newPwdField;

    EditText confirmPwdField;

    EditText answerField;

    QuestionTextView questionView;

    /**
     * Builds the whole view tree immediately. resourceProvider must be set before buildLayout
     * because every drawable comes from it.
     */
    public PassWordPage(Activity activity, String paramString,PassWordCallback paramPasswordCallback) {
        this.activity = activity;
        this.callback = paramPasswordCallback;
        resourceProvider = ResourceLoader.getInstance(this.activity);
        this.logName = paramString;
        buildLayout(paramString);
    }

    private void buildLayout(String paramString) {
        // pad is the inner padding of each input box. marginTop spaces rows within a group, and
        // margin separates the question and answer headings from the rows above them.
        int pad = ViewUtils.dip2px(this.activity, 3);
        int padding = 0;
        // padding is a twelfth of the shorter screen side
        if(ScreenUtils.getScreenWidth(this.activity)>ScreenUtils.getScreenHeight(this.activity)){
            padding=ScreenUtils.getScreenHeight(this.activity)/12;
        }else{
            // For example, on a 1080 x 1920 portrait screen the width is the shorter side, so
            // padding = 1080 / 12 = 90 px on all four sides of the form.
            padding=ScreenUtils.getScreenWidth(this.activity)/12;
        }
        int marginTop = ViewUtils.dip2px(this.activity, 8);
        int margin = ViewUtils.dip2px(this.activity, 12);

        rootLayout = new RelativeLayout(this.activity);

        LinearLayout widgetLayout = new LinearLayout(this.activity);
        widgetLayout.setOrientation(LinearLayout.VERTICAL);

        // The title bar's back arrow takes the same route as the non-overlay branch of
        // onBackPressed.
        TitleBar ttitle = new TitleBar(this.activity,null);
        ttitle.setId(ViewUtils.generateViewId());
        ttitle.setOnBackClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                callback.goBack(PassWordPage.class.getName(), 200);
            }
        });
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(this.activity, 48));
        widgetLayout.addView(ttitle, layoutParam);

        ImageView img = new ImageView(this.activity);
        img.setScaleType(ScaleType.FIT_XY);
        img.setImageDrawable(resourceProvider.getDrawable(1073741842));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        widgetLayout.addView(img, layoutParam);

        LinearLayout lLayout = new LinearLayout(this.activity);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(this.activity);
        textView.setSingleLine();
        textView.setTextColor(-13421773);
        textView.setTextSize(16.0F);
        // The constructor's name string is appended to the label text.
        textView.setText(StringResources.getString(StringKey.tip_logname) + paramString);
        lLayout.addView(textView);

        loginPwdField = new EditText(this.activity);
        loginPwdField.setSingleLine();
        loginPwdField.setTextColor(-13421773);
        loginPwdField.setTextSize(14.0F);
        loginPwdField.setHintTextColor(-7829368);
        loginPwdField.setPadding(pad, pad, pad, pad);
        loginPwdField.setBackgroundDrawable(resourceProvider.getDrawable(-1073741820));
        loginPwdField.setHint(StringResources.getString(StringKey.tip_logpwd));
        loginPwdField.setInputType(129);
        // Each input row is a fixed 33.5dp high with marginTop above it.
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 33.5F));
        layoutParam.topMargin = marginTop;
        lLayout.addView(loginPwdField, layoutParam);

        newPwdField = new EditText(this.activity);
        newPwdField.setSingleLine();
        newPwdField.setTextColor(-13421773);
        newPwdField.setTextSize(14.0F);
        // The new and confirmation passwords are capped at 18 characters as typed; the login
        // password and answer fields have no length cap.
        newPwdField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        newPwdField.setHintTextColor(-7829368);
        newPwdField.setPadding(pad, pad, pad, pad);
        newPwdField.setBackgroundDrawable(resourceProvider.getDrawable(-1073741820));
        newPwdField.setHint(StringResources.getString(StringKey.tip_setpay_pwd));
        newPwdField.setInputType(129);
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 33.5F));
        layoutParam.topMargin = marginTop;
        lLayout.addView(newPwdField, layoutParam);

        confirmPwdField = new EditText(this.activity);
        confirmPwdField.setSingleLine();
        confirmPwdField.setTextColor(-13421773);
        confirmPwdField.setTextSize(14.0F);
        confirmPwdField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        confirmPwdField.setHintTextColor(-7829368);
        confirmPwdField.setPadding(pad, pad, pad, pad);
        confirmPwdField.setBackgroundDrawable(resourceProvider.getDrawable(-1073741820));
        confirmPwdField.setHint(StringResources.getString(StringKey.tip_surepay_pwd));
        confirmPwdField.setInputType(129);
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 33.5F));
        layoutParam.topMargin = marginTop;
        lLayout.addView(confirmPwdField, layoutParam);

        textView = new TextView(this.activity);
        textView.setTextColor(-7829368);
        textView.setTextSize(12.0F);
        textView.setText(StringResources.getString(StringKey.tip_pwd_des_new));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);
        layoutParam.topMargin = marginTop;
        lLayout.addView(textView, layoutParam);

        textView = new TextView(this.activity);
        textView.setTextColor(-13421773);
        textView.setTextSize(16.0F);
        textView.setText(StringResources.getString(StringKey.tip_setsafe_question));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);
        layoutParam.topMargin = margin;
        lLayout.addView(textView, layoutParam);

        Drawable selectedDrawable = resourceProvider.getDrawable(-1073741817);
        Drawable normalDrawable = resourceProvider.getDrawable(-1073741818);
        // The question row acts as a dropdown. It is focusable and swaps between the two drawables
        // to show a pressed state.
        RelativeLayout questionLayout = new RelativeLayout(activity);
        questionLayout.setBackgroundDrawable(normalDrawable);
        questionLayout.setPadding(pad, pad, pad, pad);
        questionLayout.setFocusable(true);
        questionLayout.setFocusableInTouchMode(true);
        // On press the row shows the selected drawable and opens the overlay; on release it
        // restores the normal drawable. Every branch returns false, so this listener never marks
        // the event consumed.
        questionLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundDrawable(selectedDrawable);
                    PassWordPage.this.showQuestionList();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundDrawable(normalDrawable);
                    return false;
                } 
                return false;
            }
        });

        ImageView arrawImage = new ImageView(this.activity);
        arrawImage.setId(ViewUtils.generateViewId());
        resourceProvider.setBackground(arrawImage, 1073741839);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewUtils.dip2px(this.activity, 12.5F),
                ViewUtils.dip2px(this.activity, 7.5F));
        param.setMargins(pad, pad, pad, pad);
        // The arrow is pinned to the right edge and centred vertically.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        param.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        questionLayout.addView(arrawImage, param);

        questionView = new QuestionTextView(this.activity);
        questionView.setTextSize(14.0F);
        questionView.setTextColor(-13421773);

        // The text view gets the same array the overlay's adapter is built from and shows its
        // first entry until a selection is made.
        questionView.setQuestions(InitPayPwdRequest.QUESTION_SUBSET);
        questionView.setText(InitPayPwdRequest.QUESTION_SUBSET[0]);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(-1, -2);
        param2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // Placed left of the arrow so long question text stops before it instead of overlapping.
        param2.addRule(RelativeLayout.LEFT_OF, arrawImage.getId());
        questionLayout.addView(questionView, param2);

        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 33.5F));
        layoutParam.topMargin = marginTop;
        lLayout.addView(questionLayout, layoutParam);

        textView = new TextView(this.activity);
        textView.setTextSize(16.0F);
        textView.setTextColor(-13421773);
        textView.setText(StringResources.getString(StringKey.tip_setsafe_answer));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);
        layoutParam.topMargin = margin;
        lLayout.addView(textView, layoutParam);

        answerField = new EditText(this.activity);
        answerField.setSingleLine();
        answerField.setTextColor(-13421773);
        answerField.setPadding(pad, pad, pad, pad);
        answerField.setBackgroundDrawable(resourceProvider.getDrawable(-1073741820));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 33.5F));
        layoutParam.topMargin = marginTop;
        lLayout.addView(answerField, layoutParam);

        textView = new TextView(this.activity);
        textView.setTextColor(-7829368);
        textView.setTextSize(12.0F);
        textView.setText(StringResources.getString(StringKey.tip_answer_des_new));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);
        layoutParam.topMargin = marginTop;
        lLayout.addView(textView, layoutParam);

        TextView nextButton = new TextView(this.activity);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setTextSize(16.0F);
        nextButton.setTextColor(-1);
        resourceProvider.setBackgroundStates(nextButton, -1073741814, -1073741813, -1073741814);
        nextButton.setText(StringResources.getString(StringKey.tip_sure_commit));
        // Validation and submission live in PassWordPageCommitListener, which gets this page so it
        // can read the fields.
        nextButton.setOnClickListener(new PassWordPageCommitListener(this));
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 45));
        layoutParam.topMargin = ViewUtils.dip2px(this.activity, 20);
        lLayout.addView(nextButton, layoutParam);

        // Only the form scrolls; the title bar and image stay fixed above it.
        ScrollView scrollLayout = new ScrollView(this.activity);
        ViewGroup.LayoutParams paramazz = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollLayout.addView(lLayout, paramazz);

        layoutParam = new LinearLayout.LayoutParams(-1, -1);
        widgetLayout.addView(scrollLayout, layoutParam);

        // rootLayout holds only this column at first; showQuestionList later adds the mask on top
        // of it.
        param = new RelativeLayout.LayoutParams(-1, -1);
        rootLayout.addView(widgetLayout, param);
    }

    // shows a dimmed overlay with the list of security questions, built on first use
    final void showQuestionList() {
        // Built only on the first call; later calls just make the existing overlay visible again,
        // so its list size and listeners stay fixed from the first opening.
        if (maskLayout == null) {
            maskLayout = new RelativeLayout(this.activity);
            listView = new ListView(this.activity);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(resourceProvider.getDrawable(1073741840));
            resourceProvider.setBackground(listView, -1073741824);
            // The adapter uses the same QUESTION_SUBSET array the click handler matches against.
            QuestionAdapter adpter = new QuestionAdapter(this.activity, InitPayPwdRequest.QUESTION_SUBSET);
            listView.setAdapter(adpter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView localAdapterView, View paramAnonymousView, int position, long paramAnonymousLong) {


                    // Maps the clicked text back to an id by comparing it with QUESTION_SUBSET
                    // entries 0 to 6 in order and taking QUESTION_ID at the same index. For
                    // example, text equal to QUESTION_SUBSET[2] sets questionType to
                    // QUESTION_ID[2]. If texts repeat, the first equal entry wins, and text
                    // matching none of the seven resets questionType to 7.
                    String str = adpter.getItem(position).toString();
                    if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[0])) {
                        int id = InitPayPwdRequest.QUESTION_ID[0];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[1])) {
                        int id = InitPayPwdRequest.QUESTION_ID[1];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[2])) {
                        int id = InitPayPwdRequest.QUESTION_ID[2];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[3])) {
                        int id = InitPayPwdRequest.QUESTION_ID[3];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[4])) {
                        int id = InitPayPwdRequest.QUESTION_ID[4];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[5])) {
                        int id = InitPayPwdRequest.QUESTION_ID[5];
                        PassWordPage.this.questionType = id;
                    } else if (str.equals(InitPayPwdRequest.QUESTION_SUBSET[6])) {
                        int id = InitPayPwdRequest.QUESTION_ID[6];
                        PassWordPage.this.questionType = id;
                    } else {
                        questionType = 7;
                    }
                    // Whichever branch ran, the row shows the clicked text and the overlay closes
                    // after the pick.
                    questionView.setText(str);
                    PassWordPage.this.hideQuestionList();
                }
            });
            // The list is three quarters of the root's shorter side, measured when the overlay is
            // first built, and its height wraps its content. For example, a 1080 x 1700 root gives
            // 1080 * 3 / 4 = 810 px wide, multiplied before the integer division.
            int width = rootLayout.getWidth();
            int height = rootLayout.getHeight();
            RelativeLayout.LayoutParams listViewParam = null;
            if(width>height){
            	listViewParam = new RelativeLayout.LayoutParams(height*3/4, -2);
            }else{
            	listViewParam = new RelativeLayout.LayoutParams(width*3/4, -2);
            }
            listViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            maskLayout.setBackgroundColor(-2013265920);
            // A press on the dimmed area closes the overlay and is consumed; other actions are
            // left unconsumed.
            maskLayout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PassWordPage.this.hideQuestionList();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    } else {
                        return false;
                    } 
                    return false;
                }
            });
            // Added after the form column, so the full-size mask draws over it and takes presses
            // aimed at the form while visible.
            rootLayout.addView(maskLayout, new RelativeLayout.LayoutParams(-1, -1));
            maskLayout.addView(listView, listViewParam);
        }
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the overlay has never been built. GONE keeps it attached so the next
     * showQuestionList can reuse it.
     */
    final void hideQuestionList() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isShown is true only when the list and all its ancestors are visible. While the overlay is
     * up, back only closes it; once it is hidden, back leaves the page.
     */
    public void onBackPressed() {
        if (listView == null || !listView.isShown()) {
            callback.goBack(PassWordPage.class.getName(), 200);
        } else {
            hideQuestionList();
        }
    }

    /**
     * Returns the tree built in the constructor for the host to attach; every call returns the
     * same instance.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
