package com.qihoo.gamecenter.sdk.common.messages;

import java.util.HashMap;

public final class StringTable {

	private static final HashMap messages = new HashMap();

	static {
		messages.put(MessageId.go_back, "返回");
		messages.put(MessageId.page_title_reg, "  360账号注册");
		messages.put(MessageId.page_title_contract, "  360用户服务协议");
		messages.put(MessageId.order_num_achieve_fail, "获取订单号失败");
		messages.put(MessageId.pay_on_going, "正在请求360安全支付...");
		messages.put(MessageId.confirm, "确定");
		messages.put(MessageId.confirm_tips, "您确定吗？");
		messages.put(MessageId.checking_safty_pay_ver, "正在检测安全支付服务版本");
		messages.put(MessageId.install_hint, "安装提示");
		messages.put(MessageId.alipay_install_hint,
				"为保证您的交易安全，需要您安装支付宝安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
		messages.put(MessageId.unionpay_install_hint,
				"获取支付控件失败，请先安装银联安全支付控件~");
		messages.put(MessageId.cancel, "取消");
		messages.put(MessageId.network_not_connected, "网络环境不通");
		messages.put(MessageId.pls_check_net_then_retry, "请检查网络环境后重试");
		messages.put(MessageId.loading, "加载中……");
		messages.put(MessageId.loading_tip, "努力加载中，请稍候……");
		messages.put(MessageId.loading_error_tips, "加载失败了，请稍后再试");
		messages.put(MessageId.exit_confirm, "您确认要退出登录?");
		messages.put(MessageId.waiting_for_recharge, "正在处理中 ，请稍候……");
		messages.put(MessageId.retry_for_recharge, "支付未成功，请重试……");
		messages.put(MessageId.retry_for_recharge_order, "支付未成功，请返回游戏重新下单");
		messages.put(MessageId.amount_format_fail, "支付金额不能被正确格式化！");
		messages.put(MessageId.amount_wrong, "金额有误！");
		messages.put(MessageId.game, "游    戏：");
		messages.put(MessageId.payment_info, "支付信息");
		messages.put(MessageId.user_name, "用户名：");
		messages.put(MessageId.commodity, "商    品：");
		messages.put(MessageId.warm_hint_by_360, "360温馨提示:");
		messages.put(MessageId.payment_info_confirm, "为了保证账户安全，请确认支付信息");
		messages.put(MessageId.payment_amount, "支付金额：");
		messages.put(MessageId.yuan, "元");
		messages.put(MessageId.pay_by_alipay, "支付宝支付");
		messages.put(MessageId.pay_by_unionpay, "银联支付");
		messages.put(MessageId.pay_by_credit_card, "信用卡快捷支付");
		messages.put(MessageId.pay_by_360_coin, "360币支付");
		messages.put(MessageId.pay_by_recharge_card, "充值卡支付");
		messages.put(MessageId.pay_zfb_tips, "请确认支付信息后，到支付宝支付");
		messages.put(MessageId.pay_mobile_card_tips, "支持移动、联通、电信充值卡");
		messages.put(MessageId.pay_qihoo_card_tips, "卡内余额将充入您的360币中");
		messages.put(MessageId.pay_qihoo_bi_tips, "请确认支付信息后，到支付中心支付");
		messages.put(MessageId.pay_jcard_tips, "为了保证账户安全，请确认支付信息");
		messages.put(MessageId.pay_jcard_input_tips, "请输入骏网卡卡号和密码");
		messages.put(MessageId.pay_quickly_tips, "请确认支付信息后，使用储蓄卡付费");
		messages.put(MessageId.pay_unpay_tips, "请确认支付信息后，到银联支付");
		messages.put(MessageId.pay_quickly_max_tips, "\n订单金额过大，请使用其它支付方式");
		messages.put(MessageId.pay_unpay_max_tips,
				"订单金额超过%d元，请使用其它支付方式");
		messages.put(
				MessageId.pay_qihoo_bi_not_enough,
				"\n360币余额不足!<br/>请访问 <a href=\"https://pay.example/\">pay.example</a> 充值，或使用其它支付方式");
		messages.put(MessageId.going_to_payment_center, "正在前往支付中心，请稍候……");
		messages.put(MessageId.other_amount, "支付金额：");
		messages.put(MessageId.tap_to_input, "点击输入");
		messages.put(MessageId.coin, "个币");
		messages.put(MessageId.min_amount, "最小金额：");
		messages.put(MessageId.max_amount, "最大金额：");
		messages.put(MessageId.denomination_tip, "面　　值：");
		messages.put(MessageId.card_num, "卡号");
		messages.put(MessageId.password, "密码");
		messages.put(MessageId.reinput_card_num, "请输入卡号");
		messages.put(MessageId.reinput_card_password, "请输入密码");
		messages.put(MessageId.error_card_num, "卡号错误，请重新输入");
		messages.put(MessageId.error_card_password, "密码错误，请重新输入");
		messages.put(MessageId.web_page_error, "您访问的页面无法显示！");
		messages.put(MessageId.restart_then_refresh, "重新启动网络再刷新试试：");
		messages.put(MessageId.refresh, "刷新");
		messages.put(MessageId.turn_off, "关闭");
		messages.put(MessageId.turn_on, "开启");
		messages.put(MessageId.wait_for_wifi_opt, "正在%1$sWifi,请稍候...");
		messages.put(MessageId.wait_for_data_connect, "正在%1$s数据连接,请稍候...");
		messages.put(MessageId.flight_mode_forbid_data, "飞行模式无法操作数据连接...");
		messages.put(MessageId.recharge_pay, "充值支付");
		messages.put(MessageId.congratulate_pay_succeed, "恭喜您已支付成功！");
		messages.put(MessageId.order_submitted, "订单已提交！");
		messages.put(MessageId.order_on_handling, "系统正在处理您的订单请求，请稍后查看到账情况。");
		messages.put(MessageId.order_submitted_tip,
				"系统正在处理您的订单请求，到账时间约为1-2分钟，请稍后到充值记录或应用中查看到账情况。");
		messages.put(MessageId.continue_recharge, "继续购买");
		messages.put(MessageId.back_to_game, "返回游戏");
		messages.put(MessageId.exchange_gold_succeed, "您已经成功兑换了%1$s两黄金");
		messages.put(MessageId.account, "用　　户：");
		messages.put(MessageId.purchase, "购买：");
		messages.put(MessageId.price_in_yuan, "金额：");
		messages.put(MessageId.order_num, "订单号：");
		messages.put(MessageId.recharge_illustration, "充值说明");
		messages.put(MessageId.order_account, "订单账号：");
		messages.put(MessageId.recharge_ammount, "金额：");
		messages.put(MessageId.recharge_mode, "充值方式：");
		messages.put(MessageId.recharge_record_ammount, "金额：");
		messages.put(MessageId.pay_result, "支付结果");
		messages.put(MessageId.pay_succeed, "成功");
		messages.put(MessageId.pay_fail, "未成功");
		messages.put(MessageId.pay_fail_info, "支付失败，请重试......");
		messages.put(MessageId.pay_fail_info_order, "支付失败，请返回游戏重新下单");
		messages.put(MessageId.pay_cancel, "支付取消");
		messages.put(MessageId.pay_proceeding, "支付进行中");
		messages.put(MessageId.no_recharge_record, "暂无360币充值记录");
		messages.put(MessageId.no_consume_record, "暂无消费记录");
		messages.put(MessageId.product_entry, "商品数量：");
		messages.put(MessageId.you_has_exchanged, "恭喜您成功购买");
		messages.put(MessageId.recharge_center, "360安全支付");
		messages.put(MessageId.liang_silver, "两银子");
		messages.put(MessageId.order_submitted_query_record_later,
				"订单已提交，请稍后查询充值记录结果！");
		messages.put(MessageId.wrong_custom_amount,
				"错误的支付金额，请重新选择或输入");
		messages.put(MessageId.unpay_error_amount, "订单金额超过%d元，请使用其它支付方式");
		messages.put(MessageId.please_select, "请选择");
		messages.put(MessageId.face_value, "面值：");
		messages.put(MessageId.exchange_from_360_coin, "个币=");
		messages.put(MessageId.exchange_from_renminbi, "元=");
		messages.put(MessageId.recharge_record, "充值记录");
		messages.put(MessageId.pay_mobile_card_tip, "支持移动、联通、电信充值卡");
		messages.put(MessageId.payment_amount_with_money, "支付金额：%1$s%2$s");
		messages.put(MessageId.payment_product_name, "商品：%1$s");
		messages.put(MessageId.payment_user_name, "用户：%1$s");
		messages.put(MessageId.card_money_choice, "请选择充值卡面值");
		messages.put(MessageId.pay_login_fail, "登录失败");
		messages.put(MessageId.pay_login_not_exist, "用户不存在");
		messages.put(MessageId.pay_login_account_invalid, "账号不可登录");
		messages.put(MessageId.pay_login_expiry, "用户会话已过期，请重新登录");
		messages.put(MessageId.pay_login_name_can_not_be_empty, "用户名不能为空");
		messages.put(MessageId.pay_login_name_or_pwd_error, "用户名或密码不正确");
		messages.put(MessageId.pay_login_too_times, "登录重试次数太多，账号封锁24小时");
		messages.put(MessageId.pay_login_tip, "360账号登录");
		messages.put(MessageId.pay_login_user_name_tip, "用户名:");
		messages.put(MessageId.pay_login_user_name_hint_tip,
				"360账号/手机号/邮箱");
		messages.put(MessageId.pay_login_user_pwd_tip, "密　码:");
		messages.put(MessageId.pay_login_user_pwd_hint_tip, "密码");
		messages.put(MessageId.pay_login_memory_pwd, "记住密码");
		messages.put(MessageId.pay_login_forget_pwd, "忘记密码");
		messages.put(MessageId.pay_qr_register_txt, "快速注册150");
		messages.put(MessageId.pay_login_txt, "立即登录");
		messages.put(MessageId.pay_security_code_tip, "校验码:");
		messages.put(MessageId.pay_security_code_hint_tip, "请输入校验码");
		messages.put(MessageId.pay_click_security_code_tip, "点击校验码,换一张");
		messages.put(MessageId.pay_security_code_error, "校验码错误");
		messages.put(
				MessageId.pay_find_password_tip,
				"• 请通过访问 http://account.example/findpwdwap 找回密码\n\n• 您也可以通过以下方式联系我们");
		messages.put(MessageId.pay_iknow_btn, "知道了");
		messages.put(MessageId.pay_username_or_password_null, "用户名或密码不能为空");
		messages.put(MessageId.my_pay_record_text, "我的充值记录：");
		messages.put(MessageId.pay_success_record, "成功");
		messages.put(MessageId.pay_fail_record, "未成功");
		messages.put(MessageId.pay_all_record, "全部");
		messages.put(MessageId.pay_succeed_tip, "您已成功充值%1$s元，兑换了%2$s%3$s。");
		messages.put(MessageId.pay_failed_tip, "充值未成功,");
		messages.put(MessageId.pay_errorcode_19, "正在处理中，请不要重复提交。");
		messages.put(MessageId.pay_errorcode_18, "已扣费，游戏正在发货中，若有疑问请联系游戏客服。");
		messages.put(MessageId.pay_errorcode_17, "已使用过，请到游戏中查询到账情况。");
		messages.put(MessageId.pay_errorcode_16, "充值未成功，请稍后再试。");
		messages.put(MessageId.pay_errorcode_15,
				"已使用过，请换张卡试试吧。若您之前已使用该卡成功充值，请到游戏中查询到账情况。");
		messages.put(MessageId.pay_errorcode_1014, "卡号密码验证失败，请稍后再试。");
		messages.put(MessageId.pay_errorcode_10119, "目前不支持该面值的充值卡。");
		messages.put(MessageId.pay_errorcode_prefix, "%1$s(尾号:%2$s)");
		messages.put(MessageId.input_integer, "请输入整数");
		messages.put(MessageId.security_code_tip, "校验码不能为空");
		messages.put(MessageId.congratulate_exchange_succeed, "恭喜您已成功兑换");
		messages.put(MessageId.pay_learn_more, "充值说明");
		messages.put(MessageId.pay_support_bank_tips, "目前仅支持以下银行的储蓄卡");
		messages.put(MessageId.reg_btn, "注册");
		messages.put(MessageId.reg_cancle, "取消注册");
		messages.put(MessageId.reg_phone_tab, "手机号注册");
		messages.put(MessageId.reg_name_tab, "用户名注册");
		messages.put(MessageId.reg_show_pwd, "  显示密码");
		messages.put(MessageId.reg_user_contract, " 360用户服务协议");
		messages.put(
				MessageId.reg_approve_contract,
				"<br/><font color='#ddaa00'>您尚未同意360用户服务协议和体验改进计划</font><br/>");
		messages.put(MessageId.reg_back_check, "返回勾选");
		messages.put(MessageId.reg_back_login, "返回登录");
		messages.put(MessageId.reg_name_empty, "请输入用户名");
		messages.put(MessageId.reg_name_used, "用户名已经被使用");
		messages.put(MessageId.reg_name_vacant, "用户名不能为空");
		messages.put(MessageId.reg_name_invalid, "用户名包含不适当内容");
		messages.put(MessageId.reg_name_too_long, "用户名太长，请使用%1$s位以内字符");
		messages.put(MessageId.reg_name_too_short, "用户名太短，请使用%1$s位以上字符");
		messages.put(MessageId.reg_name_only_digit, "用户名不能为纯数字");
		messages.put(MessageId.reg_name_start_360U, "用户名不能以 360U开头");
		messages.put(MessageId.reg_name_with_special, "用户名不能包含特殊字符");
		messages.put(MessageId.reg_mail_format, "邮箱格式错误");
		messages.put(MessageId.reg_mail_too_long, "邮箱用户名，请使用%1$s位以内字符");
		messages.put(MessageId.reg_name_hint, "数字字母组合，不含特殊符号");
		messages.put(MessageId.reg_account_process, "    正在创建账号...    ");
		messages.put(MessageId.reg_account_vacant, "账号不能为空");
		messages.put(MessageId.reg_account_type, "账号类型不合法");
		messages.put(MessageId.reg_account_length, "账号长度不合法");
		messages.put(MessageId.reg_account_invalid, "账号不合法");
		messages.put(MessageId.reg_account_used, "账号已存在");
		messages.put(MessageId.reg_phone_tips1,
				"将使用当前手机号码作为您的360账号");
		messages.put(MessageId.reg_phone_tips2,
				"将向服务器发送短信验证身份，0.1元通信费由运营商收取");
		messages.put(
				MessageId.reg_phone_invalid,
				"<br/><font size=\"18\" color=\"#ddaa00\">手机号不合法<br/>您可以使用用户名快速注册</font><br/>");
		messages.put(
				MessageId.reg_phone_inuse,
				"<br/><font size=\"18\" color=\"#ddaa00\">手机号码已被注册过！<br/>返回登录或用户名重新注册</font><br/>");
		messages.put(
				MessageId.reg_phone_no_sim,
				"<br/><font size=\"18\" color=\"#ddaa00\">未检测到SIM卡！<br/>您可以使用用户名快速注册</font><br/>");
		messages.put(
				MessageId.reg_net_err,
				"<br/><font size=\"18\" color=\"#ddaa00\">网络请求超时!<br/>您可以使用用户名快速注册</font><br/>");
		messages.put(
				MessageId.reg_sms_err,
				"<br/><font size=\"18\" color=\"#ddaa00\">本机号校验失败：%1$s<br/>您可以使用用户名快速注册</font><br/>");
		messages.put(
				MessageId.reg_sms_fail,
				"<br/><font size=\"18\" color=\"#ddaa00\">本机号校验失败<br/>您可以使用用户名快速注册</font><br/>");
		messages.put(MessageId.reg_pwd_empty, "请输入密码");
		messages.put(MessageId.reg_pwd_hint, "%1$s-%2$s个字符，区分大小写");
		messages.put(MessageId.reg_pwd_invalid, "密码不合法");
		messages.put(MessageId.reg_pwd_too_long, "密码太长，请使用%1$s位以内字符");
		messages.put(MessageId.reg_pwd_too_short, "密码太短，请使用%1$s位以上字符");
		messages.put(MessageId.reg_pwd_poor, "密码过于简单，安全级别太低");
		messages.put(MessageId.reg_req_source, "请求来源不合法");
		messages.put(MessageId.reg_encryption_invalid, "加密方式不合法");
		messages.put(MessageId.reg_mid_invalid, "客户端产品标示mid不合法");
		messages.put(MessageId.reg_network_error, "网络错误，注册失败！");
		messages.put(
				MessageId.reg_success,
				"<br/><font>注册成功！</font><br/>360账号: <font color='#55aa55'>%1$s</font><br/><font color='#ddaa00'>该账户可在360所以产品中使用</font><br/>");
		messages.put(MessageId.reg_fail, "操作失败");
		messages.put(MessageId.reg_sys_err_pls_try_again, "系统错误请重试!");
		messages.put(MessageId.reg_missing_params, "缺少参数");
		messages.put(MessageId.reg_sys_updating_pls_try_later, "系统升级中, 请稍候再试");
		messages.put(MessageId.reg_sys_maintenance, "系统维护中，暂停注册和修改操作");
		messages.put(MessageId.reg_verify_need, "连续注册过多，请输入校验码");
		messages.put(MessageId.reg_verify_error, "校验码不合法");
		messages.put(MessageId.reg_invalid_request, "无效的请求");
		messages.put(MessageId.ssl_error_msg, "SSL认证失败，请检查手机日期。");
		messages.put(MessageId.not_ask_intall_again, "不再提示");
		messages.put(MessageId.ask_install_title, "安装");
		messages.put(MessageId.ask_install_message, "为保障您的账号安全，请安装360账号安全登录器");
		messages.put(MessageId.ask_update_message, "检测到安全登录器有更新。\n立即安装？");
		messages.put(MessageId.install_failed_cos_io, "读写失败导致无法安装");
		messages.put(MessageId.login_ongoing, "正在登录……");
		messages.put(MessageId.switch_account, "切换账号");
		messages.put(MessageId.user360, "360用户");
		messages.put(MessageId.welcome, ",欢迎您！");
		messages.put(MessageId.starting_game, "正在进入游戏，请稍候...");
		messages.put(MessageId.mail_choice_title, "选择电子邮件客户端");
		messages.put(MessageId.kefu_email_tips, " 客服邮箱：");
		messages.put(MessageId.kefu_email, "service@support.example");
		messages.put(MessageId.real_name_reg_logo_tip, "  360手机游戏实名注册");
		messages.put(MessageId.real_name_reg_btn, "进入游戏");
		messages.put(MessageId.real_name_reg_tip,
				"根据《网游游戏管理暂行办法》，手机游戏用户需使用有效身份证进行实名注册。");
		messages.put(MessageId.real_name_reg_name_tip, "姓　名：");
		messages.put(MessageId.real_name_reg_id_number_tip, "身份证：");
		messages.put(MessageId.real_name_reg_name_hint, "张三");
		messages.put(MessageId.real_name_reg_id_number_hint, "110101199001011237");
		messages.put(MessageId.real_name_reg_name_input_right_name, "请输入正确的姓名");
		messages.put(MessageId.real_name_reg_id_number_input_right_number,
				"请输入正确身份证号");
		messages.put(MessageId.real_name_reg_id_number_invalid, "身份证校验未通过");
		messages.put(MessageId.real_name_reg_account_process, "    正在实名注册...    ");
		messages.put(MessageId.real_name_reg_account_request, "    正在发送请求...    ");
		messages.put(MessageId.quit_alert_title, "退出");
		messages.put(MessageId.to_bbs_btn, "进入论坛");
		messages.put(MessageId.quit_btn, "退出游戏");
		messages.put(MessageId.quit_alert_txt, "进入360论坛，炫战绩，求攻略。");
		messages.put(MessageId.quit_alert_tips, "进入论坛将打开浏览器，并退出游戏");
		messages.put(MessageId.pay_login_parent_guardianship_tip, "未成年人家长监护工程");
		messages.put(MessageId.reg_user_experience, "体验改进计划");
		messages.put(MessageId.page_tile_experience, "  体验改进计划");
		messages.put(MessageId.reg_user_experience_join, "参加用户体验改进计划");
		messages.put(MessageId.qib_balance_not_enough, "余额不足");
		messages.put(MessageId.qib_balance_label, "360币余额：");
		messages.put(MessageId.qib_query_success, "余额查询成功");
		messages.put(MessageId.qib_query_fail, "余额查询失败，请稍后再试");
		messages.put(MessageId.app_choice_tips, "请选择应用程序：");
		messages.put(MessageId.no_app_choice_tips, "没有可用的应用程序");
		messages.put(MessageId.app_open_fial, "打开应用程序失败");
		messages.put(MessageId.time_out, "请求超时，请稍后再试～");
		messages.put(MessageId.illegal_args, "错误的请求参数～");
		messages.put(MessageId.note_tips, "说明：");
		messages.put(MessageId.io_exception, "网络请求异常，请稍后再试～");
		messages.put(MessageId.http_req_success, "请求成功");
		messages.put(MessageId.http_req_fail, "不可预料的请求结果");
		messages.put(MessageId.ssl_exception, "连接服务器失败，请正确设置手机日期后重试");
		messages.put(MessageId.apn_wap_tips, "wap接入点异常，请切换网络至net接入点");
		messages.put(MessageId.try_account_is_registered,
				"您已经有360账号，请使用360账号登录");
		messages.put(MessageId.try_account_changed_to_formal_account,
				"您的试玩账号已注册为正式360账号：\n");
		messages.put(MessageId.try_account_is_expired, "您的试玩账号已过期，将生成新试玩账号");
		messages.put(MessageId.missing_try_account_name_or_id, "缺少试玩账号name或id");
		messages.put(MessageId.reg_qid_used, "该试玩账号已注册为360账号，请登录");
		messages.put(MessageId.user_cancel_login, "用户取消登录");
		messages.put(MessageId.quick_play_failed, "快速游戏失败");
		messages.put(MessageId.try_play_failed, "试玩失败");
		messages.put(MessageId.debug_mode_pro, "您正在使用Debug模式");
		messages.put(MessageId.sandbox_app_absent, "请安装沙盒测试程序");
		messages.put(MessageId.unknown_error, "未知错误");
		messages.put(MessageId.phone_logining, "正在登录...");
		messages.put(MessageId.phone_num_verifing, "正在校验手机号...");
		messages.put(MessageId.phone_num_unbinding, "正在解绑当前手机号...");
		messages.put(MessageId.phone_num_binding, "正在绑定手机号...");
		messages.put(MessageId.user360_html,
				"<font color='black'>360用户：</font><font color='#019a35'>%1$s</font>");
		messages.put(MessageId.bind_phone_title, "360账号绑定手机号");
		messages.put(MessageId.modify_bind_phone_title, "360账号修改绑定手机号");
		messages.put(MessageId.suggest_bind_text,
				"为了方便您找回密码，建议绑定手机号");
		messages.put(MessageId.suggest_bind_new_phone_text,
				"为了方便您找回密码，建议绑定新手机号");
		messages.put(MessageId.modify_bind_text,
				"您已绑定%1$s，修改绑定手机号，需验证用户身份");
		messages.put(MessageId.login_password_is, "登录密码：");
		messages.put(MessageId.input_password_hint, "请输入登录密码");
		messages.put(MessageId.phone_num_is, "手机号码：");
		messages.put(MessageId.input_phone_num_hint, "请输入您本人的手机号码");
		messages.put(MessageId.send_sms_code_note,
				"将发送校验码到您的手机并自动校验，请耐心等待");
		messages.put(MessageId.sms_code_is, "校验码：");
		messages.put(MessageId.input_sms_code_hint, "请输入校验码");
		messages.put(MessageId.get_sms_code, "获取校验码");
		messages.put(MessageId.after_x_sec_get_new_sms_code, "%1$s秒重新获取");
		messages.put(MessageId.bind_phone_now, "立即绑定手机");
		messages.put(MessageId.do_it_later, "以后再说");
		messages.put(MessageId.next_step, "下一步");
		messages.put(MessageId.bind_new_phone, "绑定新手机号");
		messages.put(MessageId.cancel_modify, "取消修改");
		messages.put(
				MessageId.bind_phone_note,
				"1、忘记密码或账号被盗时可以通过手机号快捷的找回密码\n"
						+ "2、绑定手机号后，可以使用手机号+密码登录360\n"
						+ "3、手机号仅作为您的身份校验，360不会用于其它途径\n");
		messages.put(MessageId.bind_x_phone_success, "您已成功绑定手机号%1$s");
		messages.put(MessageId.phone_sms_code_too_many_errors, "校验码错误次数过多，请改天再试吧");
		messages.put(MessageId.settings_bbs_text, "论坛");
		messages.put(MessageId.settings_screenshot_text, "截屏");
		messages.put(MessageId.settings_bindphone_text, "绑定手机");
		messages.put(MessageId.settings_close_text, "隐藏图标");
		messages.put(MessageId.settings_service_text, "客服");
		messages.put(MessageId.settings_sd_card_not_exist, "SD卡不存在!");
		messages.put(MessageId.settings_sd_card_is_full, "SD卡空间不足!");
		messages.put(MessageId.settings_save_picture_success, "截图成功保存至：");
		messages.put(MessageId.settings_save_picture_fail, "截图保存失败!");
		messages.put(MessageId.settings_context_wrong_tip, "保存失败!");
		messages.put(MessageId.cservice_new_replied, "新回复");
		messages.put(MessageId.cservice_had_reply, "已回复");
		messages.put(MessageId.cservice_had_send, "等待回复");
		messages.put(MessageId.cservice_btn_send, "发送");
		messages.put(MessageId.cservice_msg_sending, "消息发送中");
		messages.put(MessageId.cservice_editor_hint, "请继续说明您遇到的问题");
		messages.put(MessageId.cservice_last_refresh, "最后更新：");
		messages.put(MessageId.cservice_msg_send_failure, "发送失败，请稍后再试!");
		messages.put(MessageId.cservice_editor_too_more,
				"您的回复太过频繁，请耐心等待客服回应");
		messages.put(MessageId.bind_phone_password_cannot_empty, "密码不能为空");
		messages.put(MessageId.bind_phone_wrong_params, "参数不正确");
		messages.put(MessageId.bind_phone_account_cannot_empty, "帐号不能为空");
		messages.put(MessageId.bind_phone_already_unbind, "该手机号已经解除绑定了");
		messages.put(MessageId.bind_phone_account_not_login, "帐号不可登录");
		messages.put(MessageId.bind_phone_wrong_password, "密码错误");
		messages.put(MessageId.bind_phone_show_captcha, "需要显示校验码");
		messages.put(MessageId.bind_phone_wrong_captcha, "校验码错误");
		messages.put(MessageId.bind_phone_invalid_request, "无效的请求");
		messages.put(MessageId.bind_phone_reach_max_wrong_password_limit,
				"密码错误次数超限，请改天再试");
		messages.put(MessageId.bind_phone_unknown, "未知错误");
		messages.put(MessageId.bind_phone_unknown_errno, "未知错误码:");
		messages.put(MessageId.bind_phone_warn_tips,
				"为了您的账号安全，建议您绑定手机号，可凭手机找回密码");
		messages.put(MessageId.pls_input_sms_code, "请手动输入校验码");
		messages.put(MessageId.phone_num_illegal, "手机号不合法");
		messages.put(MessageId.phone_num_length_illegal, "手机号长度不合法");
		messages.put(MessageId.phone_num_not_exist, "手机号不存在");
		messages.put(MessageId.phone_num_already_bind_other_account,
				"该手机号已经绑定了其它360账号");
		messages.put(MessageId.phone_num_cannot_empty, "手机号不能为空");
		messages.put(MessageId.send_sms_code_condition_illegal, "短信发送条件不合法");
		messages.put(MessageId.send_sms_code_interval_too_short,
				"发送间隔太短 (限制间隔 120秒)");
		messages.put(MessageId.send_sms_code_too_many_times_today,
				"发送短信次数过多，请改天再试吧");
		messages.put(MessageId.send_sms_code_err_ip_forbid, "IP被封禁");
		messages.put(MessageId.send_sms_code_err_phone_forbid, "手机号被封禁");
		messages.put(MessageId.pls_login_to_continue, "请重新登录再操作");
		messages.put(MessageId.only_phone_account_cannot_modify_bind_quc_err_308,
				"无法修改绑定手机号，否则将不能正常登录");
		messages.put(MessageId.account_type_illegal, "帐号类型不合法");
		messages.put(MessageId.sms_code_cannot_empty, "手机短信校验码不能为空");
		messages.put(MessageId.sms_code_err, "校验码错误，请重新输入或获取");
		messages.put(MessageId.already_bind_a_phone_num, "您的360账号已经绑定过手机号了");
		messages.put(MessageId.wrong_phone_num_pls_input_again, "手机号码错误，请重新输入");
		messages.put(MessageId.already_bind_this_phone_num,
				"您的360账号已经绑定该手机号了");
		messages.put(MessageId.sms_code_keyword, "360安全中心");
		messages.put(MessageId.set_user_name_note,
				"您是手机号注册用户，为避免解绑后无法登录，请设置登录用户名");
		messages.put(MessageId.user_name_is, "用户名：");
		messages.put(MessageId.input_user_name_hint, "数字字母组合，不含特殊符号");
		messages.put(MessageId.setting_user_name, "正在设置用户名...");
		messages.put(MessageId.user_name_cannot_empty, "用户名不能为空");
		messages.put(MessageId.user_name_set_pls, "请设置登录用户名");
		messages.put(MessageId.account_type_error, "帐号类型不合法");
		messages.put(MessageId.user_name_length_error, "用户名长度不合法");
		messages.put(MessageId.user_name_contain_improper_content,
				"用户名包含不适当内容");
		messages.put(MessageId.user_name_invalid, "用户名无效");
		messages.put(MessageId.user_not_exist, "用户名不存在");
		messages.put(MessageId.user_name_already_set, "用户名已设置");
		messages.put(MessageId.bbs_header_title, "  360论坛");
		messages.put(MessageId.topic_header_title, "  发帖到游戏论坛");
		messages.put(MessageId.topic_user_name_hint, "先给自己取个用户名吧");
		messages.put(MessageId.topic_title_hint, "请输入帖子的标题");
		messages.put(MessageId.topic_content_hint, "说点什么吧~");
		messages.put(MessageId.topic_post_btn, "发表帖子");
		messages.put(MessageId.topic_change_img_btn, "更换图片");
		messages.put(MessageId.topic_del_img_btn, "删除图片");
		messages.put(MessageId.topic_view_btn, "去看看");
		messages.put(MessageId.topic_retry_btn, "再试一次");
		messages.put(MessageId.topic_posting_tips, "发送中");
		messages.put(MessageId.topic_post_success_tips, "发帖成功");
		messages.put(MessageId.topic_post_fail_tips, "发帖失败");
		messages.put(MessageId.topic_post_fast_tips, "您的操作过于频繁，请休息片刻");
		messages.put(MessageId.topic_img_over_limit_tips, "请选择5MB以内的截图，进行上传");
		messages.put(MessageId.topic_img_open_failed_tips, "您选择的截图可能太大了，无法打开");
		messages.put(MessageId.topic_img_type_error_tips,
				"请选择|.jpg|.jpeg|.gif|.png|格式截图，进行上传");
		messages.put(MessageId.topic_img_not_exist_tips, "您选择的截图不存在或无法打开");
		messages.put(MessageId.topic_title_empty_tips, "帖子的标题不能为空");
		messages.put(MessageId.topic_title_too_long_tips, "帖子的标题不能超出%1$s个字符");
		messages.put(MessageId.topic_content_empty_tips, "帖子的内容不能为空");
		messages.put(MessageId.topic_content_too_short_tips, "帖子的内容不能低出%1$s个字符");
		messages.put(MessageId.topic_content_too_long_tips, "帖子的内容不能超出%1$s个字符");
		messages.put(MessageId.name_set_tips, "用户名是360身份的展示，一经确认，不可修改");
		messages.put(MessageId.name_set_error, "设置用户名失败，请稍后重试");
		messages.put(MessageId.suggest_name_none_tips, "用户名已被占用");
		messages.put(MessageId.suggest_name_tips, "用户名已被占用，推荐用户名：");
		messages.put(MessageId.name_setting_tips, "正在设置用户名,请稍候...");
		messages.put(MessageId.name_set_btn, "立即设置");
		messages.put(MessageId.query_user_info, "正在检测用户信息...");
		messages.put(MessageId.pay_user_guide_money_title, "敢买敢赔的 \"先赔机制\"");
		messages.put(MessageId.pay_user_guide_money_tips, "手机游戏本身恶意扣费，360将先行赔付");
		messages.put(MessageId.pay_user_guide_guard_title,
				"360手机卫士为支付保驾护航");
		messages.put(MessageId.pay_user_guide_guard_tips, "为您全方位打造放心的付费环境");
		messages.put(MessageId.pay_user_guide_jump_btn, "跳过");
		messages.put(MessageId.pay_user_guide_try_btn, "立即体验>");
		messages.put(MessageId.sms_pay_sms_sending_success, "支付短信发送成功！");
		messages.put(MessageId.sms_pay_sms_sending_fail, "支付短信发送失败！");
		messages.put(MessageId.sms_pay_sms_only_support_cmcc, "目前短信支付只支持移动卡！");
		messages.put(MessageId.sms_pay_sms_not_work_on_air_mode,
				"飞行模式无法进行短信支付");
		messages.put(MessageId.sms_pay_sms_only_support_fixed_amount,
				"目前短信支付只支持定额支付！");
		messages.put(MessageId.sms_pay_sms_please_set_params, "请设置正确的短信支付参数!");
		messages.put(MessageId.sms_pay_sms_please_add_white,
				"使用短信支付的应用程序需要加入到白名单!");
		messages.put(MessageId.sms_pay_sandbox_success, "沙箱模拟短信支付成功");
		messages.put(MessageId.account_setting, "账户管理");
		messages.put(MessageId.account_recharge, "账户充值");
		messages.put(MessageId.manage_bind_bank_card, "银行卡管理");
		messages.put(MessageId.manage_bind_phone_num, "手机号管理");
		messages.put(MessageId.manage_pay_password, "支付密码");
		messages.put(MessageId.account_recharge_record, "交易记录");
		messages.put(MessageId.account_360_name, "360帐号：");
		messages.put(MessageId.unbind_btn, "解除绑定");
		messages.put(MessageId.unbind_success_tips, "解绑成功！");
		messages.put(MessageId.unbind_fail_tips, "解绑失败，请稍后重试！");
		messages.put(MessageId.bind_card_label, "卡号：**** **** **** %1$s");
		messages.put(MessageId.bind_card_tips, "已绑定的银行卡");
		messages.put(MessageId.bind_no_card_tips, "你尚未绑定任何银行卡");
		messages.put(MessageId.bind_phone_tips, "已绑定的手机号");
		messages.put(MessageId.bind_phone_comment1, "交易出现风险时，用于接收短信校验码。");
		messages.put(MessageId.bind_phone_comment2,
				"请绑定本人手机号，出现支付风险时用于接收短信校验码。");
		messages.put(MessageId.unbind_phone_tips, "解除绑定的手机号");
		messages.put(MessageId.unbind_phone_comment, "修改绑定手机号，需要验证用户身份。");
		messages.put(MessageId.unbind_phone_input_pwd_too_times,
				"密码错误次数超限，请改天再试。");
		messages.put(MessageId.manage_my_right, "我的特权");
		messages.put(MessageId.discountimfo,
				"充值享<font color='#019a35'>%1$s</font>折");
	}

	
	public static String getMessage(MessageId engStringId ) {
		return (String) messages.get(engStringId);
	}

	/** The keys of the messages above. */
	public enum MessageId {
		go_back, page_title_reg, page_title_contract, order_num_achieve_fail, pay_on_going, confirm, confirm_tips,
		checking_safty_pay_ver, install_hint, alipay_install_hint, unionpay_install_hint, cancel,
		network_not_connected, pls_check_net_then_retry, loading, loading_tip, loading_error_tips, exit_confirm,
		waiting_for_recharge, retry_for_recharge, retry_for_recharge_order, amount_format_fail, amount_wrong, game,
		payment_info, user_name, commodity, warm_hint_by_360, payment_info_confirm, payment_amount, yuan,
		pay_by_alipay, pay_by_unionpay, pay_by_credit_card, pay_by_360_coin, pay_by_recharge_card, pay_zfb_tips,
		pay_mobile_card_tips, pay_qihoo_card_tips, pay_qihoo_bi_tips, pay_jcard_tips, pay_jcard_input_tips,
		pay_quickly_tips, pay_unpay_tips, pay_quickly_max_tips, pay_unpay_max_tips, pay_qihoo_bi_not_enough,
		going_to_payment_center, other_amount, tap_to_input, coin, min_amount, max_amount, denomination_tip,
		card_num, password, reinput_card_num, reinput_card_password, error_card_num, error_card_password,
		web_page_error, restart_then_refresh, refresh, turn_off, turn_on, wait_for_wifi_opt, wait_for_data_connect,
		flight_mode_forbid_data, recharge_pay, congratulate_pay_succeed, order_submitted, order_on_handling,
		order_submitted_tip, continue_recharge, back_to_game, exchange_gold_succeed, account, purchase,
		price_in_yuan, order_num, recharge_illustration, order_account, recharge_ammount, recharge_mode,
		recharge_record_ammount, pay_result, pay_succeed, pay_fail, pay_fail_info, pay_fail_info_order, pay_cancel,
		pay_proceeding, no_recharge_record, no_consume_record, product_entry, you_has_exchanged, recharge_center,
		liang_silver, order_submitted_query_record_later, wrong_custom_amount, unpay_error_amount, please_select,
		face_value, exchange_from_360_coin, exchange_from_renminbi, recharge_record, pay_mobile_card_tip,
		payment_amount_with_money, payment_product_name, payment_user_name, card_money_choice, pay_login_fail,
		pay_login_not_exist, pay_login_account_invalid, pay_login_expiry, pay_login_name_can_not_be_empty,
		pay_login_name_or_pwd_error, pay_login_too_times, pay_login_tip, pay_login_user_name_tip,
		pay_login_user_name_hint_tip, pay_login_user_pwd_tip, pay_login_user_pwd_hint_tip, pay_login_memory_pwd,
		pay_login_forget_pwd, pay_qr_register_txt, pay_login_txt, pay_security_code_tip,
		pay_security_code_hint_tip, pay_click_security_code_tip, pay_security_code_error, pay_find_password_tip,
		pay_iknow_btn, pay_username_or_password_null, my_pay_record_text, pay_success_record, pay_fail_record,
		pay_all_record, pay_succeed_tip, pay_failed_tip, pay_errorcode_19, pay_errorcode_18, pay_errorcode_17,
		pay_errorcode_16, pay_errorcode_15, pay_errorcode_1014, pay_errorcode_10119, pay_errorcode_prefix,
		input_integer, security_code_tip, congratulate_exchange_succeed, pay_learn_more, pay_support_bank_tips,
		reg_btn, reg_cancle, reg_phone_tab, reg_name_tab, reg_show_pwd, reg_user_contract, reg_approve_contract,
		reg_back_check, reg_back_login, reg_name_empty, reg_name_used, reg_name_vacant, reg_name_invalid,
		reg_name_too_long, reg_name_too_short, reg_name_only_digit, reg_name_start_360U, reg_name_with_special,
		reg_mail_format, reg_mail_too_long, reg_name_hint, reg_account_process, reg_account_vacant,
		reg_account_type, reg_account_length, reg_account_invalid, reg_account_used, reg_phone_tips1,
		reg_phone_tips2, reg_phone_invalid, reg_phone_inuse, reg_phone_no_sim, reg_net_err, reg_sms_err,
		reg_sms_fail, reg_pwd_empty, reg_pwd_hint, reg_pwd_invalid, reg_pwd_too_long, reg_pwd_too_short,
		reg_pwd_poor, reg_req_source, reg_encryption_invalid, reg_mid_invalid, reg_network_error, reg_success,
		reg_fail, reg_sys_err_pls_try_again, reg_missing_params, reg_sys_updating_pls_try_later,
		reg_sys_maintenance, reg_verify_need, reg_verify_error, reg_invalid_request, ssl_error_msg,
		not_ask_intall_again, ask_install_title, ask_install_message, ask_update_message, install_failed_cos_io,
		login_ongoing, switch_account, user360, welcome, starting_game, mail_choice_title, kefu_email_tips,
		kefu_email, real_name_reg_logo_tip, real_name_reg_btn, real_name_reg_tip, real_name_reg_name_tip,
		real_name_reg_id_number_tip, real_name_reg_name_hint, real_name_reg_id_number_hint,
		real_name_reg_name_input_right_name, real_name_reg_id_number_input_right_number,
		real_name_reg_id_number_invalid, real_name_reg_account_process, real_name_reg_account_request,
		quit_alert_title, to_bbs_btn, quit_btn, quit_alert_txt, quit_alert_tips, pay_login_parent_guardianship_tip,
		reg_user_experience, page_tile_experience, reg_user_experience_join, qib_balance_not_enough,
		qib_balance_label, qib_query_success, qib_query_fail, app_choice_tips, no_app_choice_tips, app_open_fial,
		time_out, illegal_args, note_tips, io_exception, http_req_success, http_req_fail, ssl_exception,
		apn_wap_tips, try_account_is_registered, try_account_changed_to_formal_account, try_account_is_expired,
		missing_try_account_name_or_id, reg_qid_used, user_cancel_login, quick_play_failed, try_play_failed,
		debug_mode_pro, sandbox_app_absent, unknown_error, phone_logining, phone_num_verifing, phone_num_unbinding,
		phone_num_binding, user360_html, bind_phone_title, modify_bind_phone_title, suggest_bind_text,
		suggest_bind_new_phone_text, modify_bind_text, login_password_is, input_password_hint, phone_num_is,
		input_phone_num_hint, send_sms_code_note, sms_code_is, input_sms_code_hint, get_sms_code,
		after_x_sec_get_new_sms_code, bind_phone_now, do_it_later, next_step, bind_new_phone, cancel_modify,
		bind_phone_note, bind_x_phone_success, phone_sms_code_too_many_errors, settings_bbs_text,
		settings_screenshot_text, settings_bindphone_text, settings_close_text, settings_service_text,
		settings_sd_card_not_exist, settings_sd_card_is_full, settings_save_picture_success,
		settings_save_picture_fail, settings_context_wrong_tip, cservice_new_replied, cservice_had_reply,
		cservice_had_send, cservice_btn_send, cservice_msg_sending, cservice_editor_hint, cservice_last_refresh,
		cservice_msg_send_failure, cservice_editor_too_more, bind_phone_password_cannot_empty,
		bind_phone_wrong_params, bind_phone_account_cannot_empty, bind_phone_already_unbind,
		bind_phone_account_not_login, bind_phone_wrong_password, bind_phone_show_captcha, bind_phone_wrong_captcha,
		bind_phone_invalid_request, bind_phone_reach_max_wrong_password_limit, bind_phone_unknown,
		bind_phone_unknown_errno, bind_phone_warn_tips, pls_input_sms_code, phone_num_illegal,
		phone_num_length_illegal, phone_num_not_exist, phone_num_already_bind_other_account,
		phone_num_cannot_empty, send_sms_code_condition_illegal, send_sms_code_interval_too_short,
		send_sms_code_too_many_times_today, send_sms_code_err_ip_forbid, send_sms_code_err_phone_forbid,
		pls_login_to_continue, only_phone_account_cannot_modify_bind_quc_err_308, account_type_illegal,
		sms_code_cannot_empty, sms_code_err, already_bind_a_phone_num, wrong_phone_num_pls_input_again,
		already_bind_this_phone_num, sms_code_keyword, set_user_name_note, user_name_is, input_user_name_hint,
		setting_user_name, user_name_cannot_empty, user_name_set_pls, account_type_error, user_name_length_error,
		user_name_contain_improper_content, user_name_invalid, user_not_exist, user_name_already_set,
		bbs_header_title, topic_header_title, topic_user_name_hint, topic_title_hint, topic_content_hint,
		topic_post_btn, topic_change_img_btn, topic_del_img_btn, topic_view_btn, topic_retry_btn,
		topic_posting_tips, topic_post_success_tips, topic_post_fail_tips, topic_post_fast_tips,
		topic_img_over_limit_tips, topic_img_open_failed_tips, topic_img_type_error_tips, topic_img_not_exist_tips,
		topic_title_empty_tips, topic_title_too_long_tips, topic_content_empty_tips, topic_content_too_short_tips,
		topic_content_too_long_tips, name_set_tips, name_set_error, suggest_name_none_tips, suggest_name_tips,
		name_setting_tips, name_set_btn, query_user_info, pay_user_guide_money_title, pay_user_guide_money_tips,
		pay_user_guide_guard_title, pay_user_guide_guard_tips, pay_user_guide_jump_btn, pay_user_guide_try_btn,
		sms_pay_sms_sending_success, sms_pay_sms_sending_fail, sms_pay_sms_only_support_cmcc,
		sms_pay_sms_not_work_on_air_mode, sms_pay_sms_only_support_fixed_amount, sms_pay_sms_please_set_params,
		sms_pay_sms_please_add_white, sms_pay_sandbox_success, account_setting, account_recharge,
		manage_bind_bank_card, manage_bind_phone_num, manage_pay_password, account_recharge_record,
		account_360_name, unbind_btn, unbind_success_tips, unbind_fail_tips, bind_card_label, bind_card_tips,
		bind_no_card_tips, bind_phone_tips, bind_phone_comment1, bind_phone_comment2, unbind_phone_tips,
		unbind_phone_comment, unbind_phone_input_pwd_too_times, manage_my_right, discountimfo
	}
}
