/*
 * Account security screen that shows the bound phone and email in masked form and routes each one
 * to binding, unbinding, password change or password recovery. createContentView fills the views
 * from the user read at construction, and clicks on the two status labels choose the next screen
 * based on which contacts are bound and whether a contact is also the uid. Sub-screens use request
 * codes 1 (bind phone), 2 (bind email), 4 (unbind phone) and 8 (unbind email); onActivityResult
 * updates the labels on success and passes a result code back to the caller.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.util.Logger;

public class AFManager extends BaseActivity {


    RelativeLayout changePwdLayout;
    RelativeLayout missPwdLayout;
    TextView phoneText;
    TextView emailText;
    TextView unbindPhoneText;
    TextView unbindEmailText;

    /**
     * Read once when the activity is created and may be null; the label click handlers then do
     * nothing.
     */
    public UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phone;
        String email;
        switch (requestCode) {
            case 1:
                if (resultCode == AFBoundPhone.bindType) {
                    phone = data.getStringExtra("phone");
                    // Masks the four characters at indices 3 to 6: for "13812345678" the substring
                    // "1234" is replaced, giving "138****5678". The phone needs at least seven
                    // characters.
                    phone = phone.replaceFirst(phone.substring(3, 7), "****");
                    phoneText.setText(phone);
                    unbindPhoneText.setText("解除绑定");
                    // A bind sets 64, a phone unbind 16 and an email unbind 32, so the caller can
                    // tell which change happened.
                    setResult(64);
                }
            case 2:
                if (resultCode == AFBoundEmail.bindType) {
                    email = data.getStringExtra("email");
                    // Only the email is written back into userInfo, so later clicks treat it as
                    // bound.
                    userInfo.setEmail(email);
                    email = email.substring(0, 3).concat("****").concat(email.substring(email.indexOf("@")));
                    emailText.setText(email);
                    unbindEmailText.setText("解除绑定");
                    setResult(64);
                }
                break;
            case 4:
                if (resultCode == AFUnBoundPhone.defaultType) {
                    unbindPhoneText.setText("未设置");
                    phoneText.setText("");
                    Logger.info(getClass().getSimpleName(), "更新用户名");
                    setResult(16);
                }
                break;
            case 8:
                if (resultCode == AFUnBoundEmail.defaultCode) {
                    unbindEmailText.setText("未设置");
                    emailText.setText("");
                    setResult(32);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onViewClicked(View view) {
        if (changePwdLayout == view) {
            startActivity(new Intent(this, AFUpdatePWD.class));
        } else if (unbindEmailText == view) {
            // No email bound leads to the bind screen. With both contacts bound the user picks
            // which one to unbind. With only the email bound, an email equal to the uid first
            // needs a new username, so a confirm dialog appears; otherwise the email route opens
            // directly.
            if (userInfo != null && TextUtils.isEmpty(userInfo.getEmail())) {
                Intent i = new Intent(this, AFBoundEmail.class);
                startActivityForResult(i, 2);
            } else if (userInfo == null) {
                return;
            } else if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                showUnbindChoice(UnbindType.UNBINDEMAIL);
            } else {
                if (userInfo.getUid().equals(userInfo.getEmail())) {
                    showUnbindConfirm(1, UnbindType.UNBINDEMAIL);
                } else {
                    gotoUnBoundEmail();
                }
            }

        } else if (unbindPhoneText == view) {
            // Same decision as for the email label, with phone and email swapped and choice 0
            // instead of 1.
            if (userInfo != null && TextUtils.isEmpty(userInfo.getPhoneNum())) {
                Intent i = new Intent(this, AFBoundPhone.class);
                startActivityForResult(i, 1);
            } else if (userInfo == null) {
                return;
            } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                showUnbindChoice(UnbindType.UNBINDPHONE);
            } else {
                if (userInfo.getUid().equals(userInfo.getPhoneNum())) {
                    showUnbindConfirm(0, UnbindType.UNBINDPHONE);
                } else {
                    gotoUnBoundPhone();
                }
            }
        } else if (missPwdLayout == view) {
            Intent intent = new Intent(this, AFMissPass.class);
            // The action carries this class's simple name, "AFManager", so the opened screen can
            // see where it was started from.
            intent.setAction(AFManager.class.getSimpleName());
            startActivity(intent);
        }

    }

    /**
     * choice is 0 for phone and 1 for email in the callers shown, and the message defaults to the
     * phone wording. The only button is wired as the negative one and passes choice and type to
     * UnbindDialogListener.
     */
    void showUnbindConfirm(final int choice, final UnbindType type) {
        String message = "由于手机与用户名相同,解绑手机需要填写新的用户名";

        if (type == UnbindType.UNBINDEMAIL) {
            message = "由于邮箱与用户名相同,解绑邮箱需要填写新的用户名";
        }

        new AlertDialog.Builder(this).setMessage(message)
                .setCancelable(true).setNegativeButton("确定", new UnbindDialogListener(this, choice, type)).show();
    }

    /**
     * Shown when both contacts are bound; item 0 is phone and item 1 is email, and
     * ManagerDialogListener receives the picked index together with the type being unbound.
     */
    private void showUnbindChoice(final UnbindType type) {
        new AlertDialog.Builder(this).setTitle("选择解绑方式")
                .setCancelable(true).setItems(new String[]{"手机", "邮箱"}, new ManagerDialogListener(this, type)).show();
    }

    enum UnbindType {
        UNBINDPHONE, UNBINDEMAIL
    }

    /**
     * The four goto methods choose the unbind screen, pass the route in the "way" extra, and use
     * request codes 8 or 4 so the result returns to onActivityResult.
     */
    final void gotoUnBoundEmailByPhone() {
        Intent intent = new Intent(this, AFUnBoundEmail.class);
        intent.putExtra("way", "phone");
        startActivityForResult(intent, 8);
    }

    final void gotoUnBoundEmail() {
        Intent intent = new Intent(this, AFUnBoundEmail.class);
        intent.putExtra("way", "email");
        startActivityForResult(intent, 8);
    }

    final void gotoUnBoundPhoneByEmail() {
        Intent intent = new Intent(this, AFUnBoundPhone.class);
        intent.putExtra("way", "email");
        startActivityForResult(intent, 4);
    }

    final void gotoUnBoundPhone() {


        Intent intent = new Intent(this, AFUnBoundPhone.class);
        intent.putExtra("way", "phone");
        startActivityForResult(intent, 4);
    }

    @Override
    public final String getPageTitle() {
        return "账号安全";
    }

    @Override
    public final View createContentView() {

        View managerView = inflateLayout("anfan_account_safe");
        emailText = (TextView) findViewByName(managerView, "anfan_manager_gold_num");


        unbindPhoneText = (TextView) findViewByName(managerView, "tv_unbind_phone");
        unbindEmailText = (TextView) findViewByName(managerView, "tv_unbind_email");

        // setFlags replaces all paint flags with underline alone, so anti-aliasing is switched
        // back on right after.
        unbindEmailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        unbindEmailText.getPaint().setAntiAlias(true);//抗锯齿

        unbindEmailText.setOnClickListener(this);

        unbindPhoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        unbindPhoneText.getPaint().setAntiAlias(true);//抗锯齿

        unbindPhoneText.setOnClickListener(this);
        String email;
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                // With no email only the action label changes; emailText keeps the text from the
                // layout.
                unbindEmailText.setText("未设置");
            } else {
                email = userInfo.getEmail();
                email = email.substring(0, 3).concat("****").concat(email.substring(email.indexOf("@")));
                emailText.setText(email);
                unbindEmailText.setText("解除绑定");
            }
        }
        String phone;
        phoneText = (TextView) findViewByName(managerView, "anfan_manager_phone_num");
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getPhoneNum())) {
                unbindPhoneText.setText("未设置");

            } else {
                phone = userInfo.getPhoneNum();
                phone = phone.replaceFirst(phone.substring(3, 7), "****");
                phoneText.setText(phone);
                unbindPhoneText.setText("解除绑定");

            }
        }
        changePwdLayout = (RelativeLayout) findViewByName(managerView, "anfan_manager_uppass");
        missPwdLayout = (RelativeLayout) findViewByName(managerView, "anfan_manager_miss_pwd");
        changePwdLayout.setOnClickListener(this);
        unbindEmailText.setOnClickListener(this);
        unbindPhoneText.setOnClickListener(this);
        missPwdLayout.setOnClickListener(this);
        return managerView;

    }
}
