package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String TITLE_BAR = "anfan_title anfan_back anfan_title_tv tv_back_game ";

    @Before
    public void setUp() {
        // requests the screens send on opening go to a closed local port
        RequestParams.serverUrl = "http://127.0.0.1:9/";
        GiftAdapter.GIFT_GET_URL = "http://127.0.0.1:9/cloud/sdk/game_gift_get";
        AFShare.shortUrlApi = "http://127.0.0.1:9/short_url/shorten.json";
        CPInfo cpInfo = new CPInfo("cp-key");
        cpInfo.setAppId("10001");
        ZenvoNoPaySDK.setCPInfo(cpInfo);
        UserInfo user = new UserInfo("player01", "secret1");
        user.ucid = "900001";
        user.uuid = "uuid-1";
        user.setFmoney("12.5");
        ZenvoNoPaySDK.setUserInfo(user);
    }

    @After
    public void tearDown() {
        RequestParams.serverUrl = null;
        BaseActivity.finishAll();
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        OrderInfo order = new OrderInfo("cp-order-1", "6.00", "60 钻石", "60 钻石");
        Object[][] screens = {
            { AFLogin.class, null,
                "et_name et_pwd anfan_login_loginbtn anfan_login_misspass tv_back iv_select_user ll_login tv_msg" },
            { AFRegister.class, null,
                "tv_title et_name et_pwd anfan_regist_email_regisbtn ll_bottom af_login af_tv_quick_reg" },
            { AFMissPass.class, null,
                "tv_login tv_service_qq et_user et_code et_pwd anfan_btn_getcode anfan_findpass_findbtn" },
            { AFMissPass.class, new Intent().setAction("AFManager"),
                TITLE_BAR + "et_user et_code et_pwd anfan_btn_getcode anfan_findpass_findbtn" },
            { AFUpdate.class, new Intent().putExtra("down", "http://127.0.0.1:9/game.apk").putExtra("ver", "1.2")
                    .putExtra("force_update", 1),
                "tv_update ll_update_content btn_update btn_cancel" },
            { AFPayType.class, new Intent().putExtra("orderInfo", order).putExtra("notifyUrl", "http://127.0.0.1:9/n"),
                TITLE_BAR + "ll_main tv_goods_name tv_amount ll_balance tv_balance cb_amount tv_pay_amount gv_pay_type"
                    + " tv_pay_hint bt_pay" },
            { AFPayByPhoneCard.class, new Intent().putExtra("orderInfo", order),
                TITLE_BAR + "anfan_container anfan_recharge_shouji_spinner anfan_recharge_shouji__gv"
                    + " anfan_recharge_shouji_num anfan_recharge_shouji_pass anfan_recharge_shouji_paybtn" },
            { AFPayByGameCard.class, new Intent().putExtra("orderInfo", order),
                TITLE_BAR + "anfan_recharge_dianka_spinner anfan_recharge_dianka__gv anfan_recharge_dianka_num"
                    + " anfan_recharge_dianka_pass anfan_recharge_dianka_btn" },
            { AFPayByM9.class, new Intent().putExtra("url", "http://127.0.0.1:9/mo9"),
                TITLE_BAR + "progressBar_top webView tv_noData" },
            { AFPayFmoney.class, null,
                TITLE_BAR + "et_uid et_amount tv_amount gv_pay_type bt_amount_0 bt_amount_5 bt_pay" },
            { AFPayRecord.class, new Intent().putExtra("tile", "消费记录"),
                TITLE_BAR + "anfan_anfan_record_lv tv_GameName tv_UserName" },
            { AFmoneyDetail.class, null, TITLE_BAR + "tv_balance" },
            { AFWelfare.class, null,
                TITLE_BAR + "tv_name tv_id tv_number iv_head ll_gift ll_strategy ll_forum iv_strategy iv_forum bt_hide"
                    + " rl_update_pwd rl_pay_fmoeny rl_account_safe rl_call_center rl_cost_record rl_recharge_record"
                    + " rl_fcoin_detail rl_share rl_about_us tb_auto_login iv_auto_login tv_risk" },
            { AFManager.class, null,
                TITLE_BAR + "anfan_manager_phone_num anfan_manager_gold_num tv_unbind_phone tv_unbind_email"
                    + " anfan_manager_uppass anfan_manager_miss_pwd" },
            { AFUpdatePWD.class, null, TITLE_BAR + "et_pwd et_pwd2 et_pwd3 anfan_uppass_updatebtn" },
            { AFUnBoundPhone.class, new Intent().putExtra("way", "phone"),
                TITLE_BAR + "tv_hint line_one et_user line_two et_phone et_code anfan_btn_getcode anfan_bound_phone_boundbtn" },
            { AFUnBoundEmail.class, new Intent().putExtra("way", "email"),
                TITLE_BAR + "tv_hint line_one et_user line_two et_email et_code anfan_btn_getcode anfan_bound_phone_boundbtn" },
            { AFBoundPhone.class, null, TITLE_BAR + "et_phone et_code anfan_btn_getcode anfan_bound_phone_boundbtn" },
            { AFBoundEmail.class, null, TITLE_BAR + "et_email et_code anfan_btn_getcode anfan_bound_phone_boundbtn" },
            { AFGameGiftBag.class, null, TITLE_BAR + "lv_gift tv_noData" },
            { AFShare.class, null, TITLE_BAR + "rl_wx rl_qq rl_wb rl_dx rl_copy" },
            { WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:9/help").putExtra("title", "客服"),
                TITLE_BAR + "progressBar_top webView tv_noData" },
            { AFProtocolActivity.class, null, "anfan_protocol_wv" },
        };
        for (Object[] screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Intent intent = screen[1] == null ? new Intent() : (Intent) screen[1];
            intent.setClass(RuntimeEnvironment.getApplication(), type);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertFalse(type.getSimpleName(), activity.isFinishing());
            for (String id : ((String) screen[2]).split(" ")) {
                assertNotNull(type.getSimpleName() + " " + id,
                        activity.findViewById(ResourceUtil.getIdId(activity, id)));
            }
        }
    }

    @Test
    public void boundPhoneShowsInAccountSafety() {
        AFManager manager = Robolectric.buildActivity(AFManager.class).setup().get();
        TextView unbindPhone = manager.findViewById(ResourceUtil.getIdId(manager, "tv_unbind_phone"));
        assertEquals("未设置", unbindPhone.getText().toString());
        unbindPhone.performClick();
        Intent bind = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(AFBoundPhone.class.getName(), bind.getComponent().getClassName());

        // the bind screen's result: phone bound; the email branch after it must not take this result
        shadowOf(manager).receiveResult(bind, AFBoundPhone.bindType, new Intent().putExtra("phone", "13800138000"));
        TextView phone = manager.findViewById(ResourceUtil.getIdId(manager, "anfan_manager_phone_num"));
        assertEquals("138****8000", phone.getText().toString());
        assertEquals("解除绑定", unbindPhone.getText().toString());
    }
}
