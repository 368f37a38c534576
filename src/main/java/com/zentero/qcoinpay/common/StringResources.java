package com.zentero.qcoinpay.common;

/**
 * 界面文字表
 */
public class StringResources {

    public enum StringKey {
        alipay_wap_error("支付页面加载失败，请检查网络后重试"),
        bind_mobile("绑定手机"),
        bind_mobile_hint1("绑定手机后，可用手机找回密码，保障账号安全"),
        bind_phone("已绑定手机"),
        bind_phone_getting_way_frequently("获取验证码过于频繁，请稍后再试"),
        code_size_error("请输入6位验证码"),
        confirm("确定"),
        confirm_mobile_pwd("验证手机支付密码"),
        enter_identify("请输入验证码"),
        enter_mobile_hint("请输入11位手机号码"),
        error_pwd_none("请输入支付密码"),
        error_set_identify("请输入短信验证码"),
        error_set_pwd_none("请输入新的支付密码"),
        error_uin_code("验证码错误，请重新输入"),
        forget_mobile_pwd("忘记手机支付密码"),
        getIdentify_datainfo_isempty_toast("获取验证码失败：返回数据为空"),
        getIdentify_datainfo_parameter_error_toast("获取验证码失败：返回数据有误"),
        getIdentify_para_error_toast("获取验证码失败：参数错误"),
        getIdentify_parsedata_error_toast("获取验证码失败：数据解析错误"),
        getIdentify_phone_error_toast("获取验证码失败：手机号码有误"),
        getIdentify_sys_error_toast("获取验证码失败：系统繁忙"),
        getIdentify_sysneterror_toast("获取验证码失败：网络异常"),
        get_identify("获取验证码"),
        get_validatecode_failed("获取验证码失败，请重试"),
        goback("返回"),
        has_got_authenticode("验证码已发送"),
        identify_ori("验证码将发送到"),
        identify_sended("验证码已发送到"),
        identify_sended_reset("重新获取"),
        illegal_input_loopdown("密码不能是连续递减的数字"),
        illegal_input_loopup("密码不能是连续递增的数字"),
        illegal_input_other("密码过于简单，请重新输入"),
        illegal_input_repeat("密码不能是重复的数字"),
        input_mobile_pwd_to_validate_identity("请输入手机支付密码，验证身份"),
        mobile_phone_number("手机号码"),
        mobile_pwd("手机支付密码"),
        mobile_pwd_hint("手机支付密码用于360币支付"),
        mobile_pwd_hint1("请设置6位数字手机支付密码"),
        mobile_pwd_hint3("请再次输入手机支付密码"),
        modify_mobile_pwd("修改手机支付密码"),
        mp_check_fail("两次输入的密码不一致"),
        next_step("下一步"),
        now_getting_smscode("正在获取验证码..."),
        pay_amount("支付金额："),
        paymode_btn_nor("确认支付"),
        result_msg_back("返回游戏"),
        result_msg_card_title("充值卡已提交"),
        result_msg_content("支付结果以游戏到账为准"),
        result_msg_order("订单号："),
        result_msg_title("支付成功"),
        sended_note("短信已发送，请注意查收"),
        set_confirm_mobile_pwd("确认手机支付密码"),
        set_mobile_pwd("设置手机支付密码"),
        set_mobile_pwd_succ("手机支付密码设置成功"),
        tip_answer_des_new("用于找回支付密码"),
        tip_answer_hint("请输入答案"),
        tip_findpassword("找回支付密码"),
        tip_forget_answer("忘记答案？请联系客服"),
        tip_ge("个"),
        tip_logname("账号："),
        tip_logpwd("请输入登录密码"),
        tip_nomobilepwd("您还没有设置手机支付密码"),
        tip_nomore("360币余额不足"),
        tip_nomore2("请先到 "),
        tip_nomore3(" 充值360币"),
        tip_nopaypwd("您还没有设置支付密码"),
        tip_paypwd("请输入支付密码"),
        tip_product("商品："),
        tip_pwd_des_new("6-20位字母、数字或符号，不能与登录密码相同"),
        tip_qcoin_amount("360币余额："),
        tip_setmobilepwd("设置手机支付密码"),
        tip_setpay_pwd("请输入新的支付密码"),
        tip_setpaypwd("设置支付密码"),
        tip_setsafe_answer("安全问题答案："),
        tip_setsafe_question("安全问题："),
        tip_sure_commit("确认提交"),
        tip_surepay_pwd("请再次输入支付密码"),
        tip_yuan("元"),
        validate_code("验证码"),
        validate_phone_number("验证手机号码"),
        version_start("版本：");

        private final String text;

        StringKey(String text) {
            this.text = text;
        }
    }

    public static String getString(StringKey key) {
        return key.text;
    }

    public static String get(StringKey key) {
        return getString(key);
    }
}
