/*
 * Maps each TextKey constant to a fixed Chinese interface string used for login, registration,
 * phone binding and unbinding, password recovery, profile editing, dialog titles and error
 * messages. The static block fills one shared map when the class is first initialized, and
 * getMessage only reads from it afterwards, so the table is complete before any lookup runs. Some
 * values are plain text. Some are format patterns with %s or %1$s slots that the caller fills with
 * String.format. Some carry HTML-style tags that show as literal characters unless the displaying
 * view parses them. No locale is consulted, so a key always yields the same text.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import java.util.HashMap;

/**
 * Every member is static and no instance state exists, so callers reach the table through the
 * class name, e.g. LoginTexts.getMessage(TextKey.confirm).
 */
public final class LoginTexts {

	/**
	 * Raw HashMap with TextKey keys and String values; every put below stores a string literal or
	 * a concatenation of literals, which is why the cast in getMessage holds. The map is written
	 * only inside the static block, and JVM class initialization finishes before any thread can
	 * call getMessage, so later unsynchronized reads see every entry as long as nothing writes to
	 * the map after initialization.
	 */
	private static final HashMap messages = new HashMap();

	static {
        // The puts run once, top to bottom, and a HashMap keeps one value per key, so if a key is
        // put twice the later value is the one returned. The leading spaces in this title and in
        // similar titles are part of the text and shift it on screen, so keep them when editing.
        messages.put(TextKey.page_title_reg, "  360帐号注册");

        messages.put(TextKey.page_title_contract, "  360用户服务协议");

        messages.put(TextKey.confirm, "确定");

        messages.put(TextKey.confirm_tips, "您确定吗？");

        messages.put(TextKey.cancel, "取消");

		messages.put(TextKey.network_not_connected, "无法连接到网络，请检查您的手机网络设置！");

		messages.put(TextKey.pay_login_fail, "登录失败");
		messages.put(TextKey.pay_login_account_invalid, "帐号不可登录");
		messages.put(TextKey.pay_login_expiry, "用户会话已过期，请重新登录");
		// The same wording is stored under several keys, e.g. this one, reg_name_vacant,
		// reg_account_vacant and serverret_account_empty; they are separate entries, so editing
		// one leaves the others unchanged.
		messages.put(TextKey.pay_login_name_can_not_be_empty, "帐号不能为空");
		messages.put(TextKey.pay_login_name_or_pwd_error, "帐号或密码不正确");
		messages.put(TextKey.pay_login_too_times, "密码错误次数过多，请改天再试");

		messages.put(TextKey.pay_login_user_name_tip, "帐号:");
		messages.put(TextKey.pay_login_user_name_hint_tip, "用户名/手机号/邮箱");
		messages.put(TextKey.pay_login_user_pwd_tip, "密码:");
		messages.put(TextKey.pay_login_user_pwd_hint_tip, "密码");

		messages.put(TextKey.pay_login_forget_pwd, "找回密码");
		messages.put(TextKey.pay_qr_register_txt, "手机号一键登录");
		messages.put(TextKey.pay_login_txt, "立即登录");


		messages.put(TextKey.pay_security_code_tip, "验证码:");
		messages.put(TextKey.pay_security_code_hint_tip, "请输入验证码");
		messages.put(TextKey.pay_click_security_code_tip, "点击验证码,换一张");
		messages.put(TextKey.pay_security_code_error, "验证码错误");
		// The two literals are joined at compile time into one value; the \n\n puts a blank line
		// between the two bullet lines when shown in a plain text view.
		messages.put(TextKey.pay_find_password_tip, "• 您可以访问account.example找回密码\n\n" +
				"• 您也可以通过以下方式联系我们");
		messages.put(TextKey.pay_iknow_btn, "知道了");
        messages.put(TextKey.pay_username_or_password_null,"帐号或密码不能为空");

		//手机注册相关文本
		messages.put(TextKey.reg_phone_account, "帐　　号：");
		// The account label above is padded with two full-width spaces so that it, like this one,
		// takes four character cells before the colon; this lines up the two values when the
		// labels are stacked.
		messages.put(TextKey.reg_phone_pwd, "初始密码：");
		messages.put(TextKey.reg_phone_set_pwd_tip, "为方便您记忆，可输入新密码");
		messages.put(TextKey.security_code_tip, "验证码不能为空");

		//帐号注册相关文本
		messages.put(TextKey.reg_btn, "立即注册");
		messages.put(TextKey.reg_cancle, "取消注册");
		messages.put(TextKey.reg_name_tab, "帐号注册");
		messages.put(TextKey.reg_show_pwd, "  显示密码");
		messages.put(TextKey.reg_user_contract, " 360用户服务协议");
		// The br and font tags, including the color attribute, are literal characters in the
		// value; they become line breaks and colored text only if the view interprets HTML,
		// otherwise the tags are shown as typed.
		messages.put(TextKey.reg_approve_contract, "<br/><font color='#ddaa00'>您尚未同意360用户服务协议和体验改进计划</font><br/>");
		messages.put(TextKey.reg_back_check, "返回勾选");
		messages.put(TextKey.reg_back_login, "返回登录");
		messages.put(TextKey.reg_name_empty, "请输入帐号");
		messages.put(TextKey.reg_name_used, "帐号已经被使用");
		messages.put(TextKey.reg_name_vacant, "帐号不能为空");
		messages.put(TextKey.reg_name_invalid, "帐号包含不适当内容");
		// %1$s is a positional slot for a length the caller supplies:
		// String.format(getMessage(TextKey.reg_name_too_long), 16) returns "帐号太长，请使用16位以内字符".
		// Calling String.format with no argument throws MissingFormatArgumentException, and
		// showing the raw value shows the slot text itself.
		messages.put(TextKey.reg_name_too_long, "帐号太长，请使用%1$s位以内字符");
		messages.put(TextKey.reg_name_too_short, "帐号太短，请使用%1$s位以上字符");
		messages.put(TextKey.reg_name_only_digit, "帐号不能为纯数字");
		messages.put(TextKey.reg_name_start_360U, "帐号不能以 360U开头");
		messages.put(TextKey.reg_name_with_special, "帐号不能包含特殊字符");
		messages.put(TextKey.reg_name_have_chinese, "帐号不能包含中文");
		messages.put(TextKey.reg_mail_format, "邮箱格式错误");
		// Takes one argument through the same %1$s slot as the name-length messages above; any
		// literal percent sign added to this or any other format pattern here must be written as
		// %% or String.format will reject it.
		messages.put(TextKey.reg_mail_too_long, "邮箱帐号，请使用%1$s位以内字符");
		messages.put(TextKey.reg_name_hint, "数字字母组合");
		messages.put(TextKey.reg_mail_invalid, "请输入有效的邮箱地址");
		// The spaces on both sides of this progress text are part of the value and widen the
		// message wherever it is displayed; the later progress texts padded the same way keep
		// matching widths only if both sides keep their spaces.
		messages.put(TextKey.reg_account_process, "    正在创建帐号...    ");
		messages.put(TextKey.reg_account_vacant, "帐号不能为空");
		messages.put(TextKey.reg_account_type, "帐号类型不合法");
		messages.put(TextKey.reg_account_length, "帐号长度不合法");
		messages.put(TextKey.reg_account_invalid, "帐号不合法");
		messages.put(TextKey.reg_account_used, "帐号已存在");
		// This uses the same key as the put two lines up with identical text; since the map keeps
		// only the last value, an edit made only to the earlier line would never reach getMessage.
		messages.put(TextKey.reg_account_invalid, "帐号不合法");
		messages.put(TextKey.reg_phone_tips1, "将使用当前手机号码作为您的360帐号");
		messages.put(TextKey.reg_phone_tips2, "将用您的手机发送一条短信");
		messages.put(TextKey.reg_phone_invalid, "网络请求超时！ 您可以使用帐号快速注册");
		messages.put(TextKey.reg_phone_inuse, "手机号码已被注册过！您可以使用帐号快速注册");
		messages.put(TextKey.reg_phone_no_sim, "未检测到SIM卡！您可以使用帐号快速注册");
		messages.put(TextKey.reg_phone_success, "注册成功");
		messages.put(TextKey.reg_start_game, "进入游戏");
		messages.put(TextKey.reg_setpwd_start_game, "设置密码并进入游戏");
		messages.put(TextKey.reg_set_pwd_fail, "设置密码失败");
		messages.put(TextKey.reg_set_pwd_process, "正在设置密码...    ");
        messages.put(TextKey.reg_phone_used_dlg_tip, "若忘记密码，可在此处重置密码");
        messages.put(TextKey.reg_resetpwd_start_game, "重置密码并进入游戏");
		messages.put(TextKey.reg_pwd_empty, "请输入密码");
		// Two positional slots: String.format(value, 6, 20) gives "6-20个字符". Swapping the
		// arguments gives "20-6个字符", because %1$s always takes the first argument and %2$s the
		// second.
		messages.put(TextKey.reg_pwd_hint, "%1$s-%2$s个字符");
		messages.put(TextKey.reg_pwd_invalid, "密码不合法");
		messages.put(TextKey.reg_pwd_too_long, "密码太长，请使用%1$s位以内字符");
		messages.put(TextKey.reg_pwd_too_short, "密码太短，请使用%1$s位以上字符");
		messages.put(TextKey.reg_pwd_poor, "密码过于简单，安全级别太低");
		messages.put(TextKey.reg_req_source, "请求来源不合法");
		messages.put(TextKey.reg_encryption_invalid, "加密方式不合法");
		messages.put(TextKey.reg_mid_invalid, "客户端产品标示mid不合法");
		messages.put(TextKey.reg_network_error, "网络错误，注册失败！");
		// Mixes HTML tags with a %1$s slot for an account name. String.format replaces only the
		// slot and leaves the tags untouched, so String.format(value, "abc") keeps every br and
		// font tag and puts abc inside the colored font element.
		messages.put(TextKey.reg_success, "<br/><font>注册成功！</font><br/>360帐号: <font color='#55aa55'>%1$s</font><br/><font color='#ddaa00'>该账户可在360所以产品中使用</font><br/>");
		messages.put(TextKey.reg_verify_need, "连续注册过多，请输入验证码");
		messages.put(TextKey.reg_verify_error, "验证码不合法");
		messages.put(TextKey.install_failed_cos_io, "读写失败导致无法安装");
		// 登录
		messages.put(TextKey.login_ongoing, "正在登录...");
        messages.put(TextKey.switch_account, "切换帐号");
		messages.put(TextKey.user360, "360帐号");
		messages.put(TextKey.mail_choice_title, "选择电子邮件客户端");

        messages.put(TextKey.kefu_email_tips, " 客服邮箱：");
        messages.put(TextKey.kefu_email, "service@mail.example");
        messages.put(TextKey.feedback_label, " 用户反馈：");
        messages.put(TextKey.feedback_tips, " 进入反馈页面");
        messages.put(TextKey.real_name_reg_logo_tip,"  360手机游戏实名注册");
        messages.put(TextKey.real_name_reg_btn,"进入游戏");

        messages.put(TextKey.real_name_reg_tip,"根据《网游游戏管理暂行办法》，手机游戏用户需使用有效身份证进行实名注册。");
        // Padded with one full-width space so that it spans three character cells before the
        // colon, the same as the label on the next line.
        messages.put(TextKey.real_name_reg_name_tip,"姓　名：");
        messages.put(TextKey.real_name_reg_id_number_tip,"身份证：");
        messages.put(TextKey.real_name_reg_name_hint, "张三");
        messages.put(TextKey.real_name_reg_id_number_hint,"420106198205192017");
        messages.put(TextKey.real_name_reg_name_input_right_name,"请输入正确的姓名");
        messages.put(TextKey.real_name_reg_id_number_input_right_number, "请输入正确身份证号");
        messages.put(TextKey.real_name_reg_account_process, "    正在实名注册...    ");

        messages.put(TextKey.reg_user_experience, "体验改进计划");
        messages.put(TextKey.page_tile_experience,"  体验改进计划");
        messages.put(TextKey.reg_user_experience_join,"参加用户体验改进计划");

        //error code
        messages.put(TextKey.time_out, "请求超时，请稍后再试～");
        // time_out, io_exception and ssl_exception hold their own wording, separate from
        // error_timeout further down; edit whichever key the calling screen actually passes.
        messages.put(TextKey.io_exception, "请求失败，请稍后再试～");
        messages.put(TextKey.ssl_exception,"连接服务器失败，请正确设置手机日期后重试");
		messages.put(TextKey.apn_wap_tips,"wap接入点异常，请切换网络至net接入点");

//手机帐号相关-----------------------------------------------------------
		messages.put(TextKey.phone_number, "手机号：");
		messages.put(TextKey.verify_phone_number_message, "绑定手机号可以找到更多好友，还能用于找回密码哦~");
		messages.put(TextKey.verify_phone_number_hint, "用于接收验证短信");
		messages.put(TextKey.verify_phone_number_action, "验证手机号");
		messages.put(TextKey.verify_phone_number_progress, "正在验证手机号...");

		messages.put(TextKey.sms_code, "验证码：");

		messages.put(TextKey.verify_bind_phone_title, "绑定手机号");
		messages.put(TextKey.verify_unbind_phone_title, "解绑手机号");
		messages.put(TextKey.verify_phone_number_bind_current, "绑定当前手机号");
		messages.put(TextKey.verify_phone_number_bind_other, "绑定其它手机号");
		messages.put(TextKey.verify_phone_number_request_timeout, "绑定请求超时");
		messages.put(TextKey.verify_phone_number_phone_has_bind, "该手机号已被绑定，请输入其它手机号");
		messages.put(TextKey.verify_phone_number_account_has_bind, "该360帐号已经绑定过其它手机号");
		messages.put(TextKey.verify_phone_number_other_tip, "绑定当前手机号失败，请绑定其它手机号");
		messages.put(TextKey.verify_phone_number_wrong, "获取校验码失败，请稍后重试");


		messages.put(TextKey.verify_sms_code_message, "已向您的手机发送短信验证码，邮递员已经在路上了哦...");
		messages.put(TextKey.verify_sms_code_hint, "输入验证码");
		messages.put(TextKey.verify_sms_code_action, "立刻绑定手机");
		messages.put(TextKey.verify_sms_code_progress, "手机号绑定成功！");
		messages.put(TextKey.verify_sms_code_refresh, "重新获取");

		//错误码
		messages.put(TextKey.error_empty_phone_number, "请输入手机号");
		// This text is identical to the pay_security_code_hint_tip entry, but the two keys are
		// stored separately, so changing one does not change the other.
		messages.put(TextKey.error_empty_sms_code, "请输入验证码");
		messages.put(TextKey.error_invaid_phone_number, "手机号无效，请重新输入");
		messages.put(TextKey.error_invaid_phone_number_len, "手机号长度不合法，请检查");
		messages.put(TextKey.error_invaid_sms_code, "验证码输入不正确");
		messages.put(TextKey.error_invaid_sms_code_len, "验证码长度不正确");
		messages.put(TextKey.error_timeout, "请求超时");
		messages.put(TextKey.error_invaid_sms_code_server, "短信验证码错误");
		messages.put(TextKey.error_try_sms_code_too_more_server, "验证码错误次数过多，请改天再试");

		messages.put(TextKey.login_success, "登录成功!");

	    messages.put(TextKey.find_pwd_tip_1, "您可以通过手机或电脑");
	    messages.put(TextKey.find_pwd_url, "访问account.example找回密码");
	    messages.put(TextKey.find_pwd_tip_2, "您也可以通过以下方式联系我们");
	    messages.put(TextKey.find_pwd_email, "客服邮箱：service@mail.example");
	    messages.put(TextKey.find_pwd_input_tip1_1, "已绑定手机号，通过手机验证找回");
	    messages.put(TextKey.find_pwd_input_tip1_2, "抱歉，帐号不存在，您可以立即抢注或核对后重新输入帐号");
	    messages.put(TextKey.find_pwd_input_tip1_3, "抱歉，帐号不存在，请核对后重新输入帐号");
	    messages.put(TextKey.find_pwd_input_edit_hint, "请输入帐号/绑定的手机号");
	    messages.put(TextKey.find_pwd_input_edit_txt, "帐号：");
	    messages.put(TextKey.find_pwd_input_btn_txt, "验证身份");
	    messages.put(TextKey.find_pwd_input_tip2, "未绑定手机号，通过其它方式找回");
	    messages.put(TextKey.reg_wait_sms_edit_code_txt, "验证码：");
	    messages.put(TextKey.reg_wait_sms_refetch_btn_txt, "重新获取");
	    messages.put(TextKey.reg_wait_sms_btn_txt, "立即验证");
	    messages.put(TextKey.reset_pwd_sms_send, "已向您的手机发送短信验证码");
	    messages.put(TextKey.reset_pwd_sms_code_input_hint, "输入验证码");
	    messages.put(TextKey.reset_pwd_refetch_btn_txt, "重新获取");
	    messages.put(TextKey.reset_pwd_newpwd_txt, "新密码：");
	    // The 6 and 20 here are literal text, unlike reg_pwd_hint, which takes its bounds as
	    // format arguments. Any change to the numbers in this message has to be made by hand in
	    // this string.
	    messages.put(TextKey.reset_pwd_newpwd_hint, "6-20个字符，区分大小写");
	    messages.put(TextKey.reset_pwd_btn_txt, "重置密码并进入游戏");
		messages.put(TextKey.reset_pwd_sms_code_getted_txt, "已自动为您获取了验证码：");
		messages.put(TextKey.use_other_phone_tip, "您可以使用其它手机号进行注册");
		messages.put(TextKey.use_other_phone_tip2, "使用手机号注册可以找到更多好友");
		messages.put(TextKey.use_other_phone_edit_txt, "手机号：");
		messages.put(TextKey.use_other_phone_edit_hint, "用于接收验证短信");
		messages.put(TextKey.use_ohter_phone_btn, "验证身份");
		messages.put(TextKey.use_other_phone_second_choice, "您也可以用用户名注册");

		// Several entries in this group repeat wording found under other keys, e.g.
		// serverret_phonenum_invilad matches error_invaid_phone_number and serverret_smscode_wrong
		// matches error_invaid_sms_code_server; each key is still its own entry.
		messages.put(TextKey.serverret_account_disabled, "帐号被封禁，请改天再试");
		messages.put(TextKey.serverret_account_invalid, "该帐号已经失效");
		messages.put(TextKey.serverret_phonenum_empty, "手机号不能为空");
		messages.put(TextKey.serverret_phone_length, "手机号长度不合法");
		messages.put(TextKey.serverret_login_failed, "登录失败");
		messages.put(TextKey.serverret_account_empty, "帐号不能为空");
		messages.put(TextKey.serverret_account_length, "帐号长度不合法");
		messages.put(TextKey.serverret_account_not_exist, "帐号不存在");
		messages.put(TextKey.serverret_pwd_set_toomuch_times, "重设密码次数过多，请改天再试");
		messages.put(TextKey.serverret_smscode_empty, "短信验证码不能为空");
		messages.put(TextKey.serverret_smscode_wrong, "短信验证码错误");
		messages.put(TextKey.serverret_smscode_wrong_toomuch_times, "验证码错误次数过多，请改天再试");
		messages.put(TextKey.serverret_phonenum_invilad, "手机号无效，请重新输入");
		messages.put(TextKey.serverret_account_has_phonenum, "360帐号已经绑定过手机号了");
		messages.put(TextKey.serverret_phonenum_bind_other_account, "手机号已绑定至其它360帐号");
		messages.put(TextKey.serverret_resetpwd_toomuch_times, "重设密码次数过多，请改天再试");
		messages.put(TextKey.serverret_sms_send_toomuch_times, "同一手机当天发送短信次数超限");
		messages.put(TextKey.serverret_account_format_wronge, "帐号不合法");
		messages.put(TextKey.serverret_autch_wronge_toomuch_times, "验证码错误次数过多，请稍后重试");

		// 昵称
		messages.put(TextKey.profile_modify_nickname_errtip_success, "修改成功");
		messages.put(TextKey.profile_modify_nickname_errtip_name_empty, "昵称不能为空");
		messages.put(TextKey.profile_modify_nickname_errtip_name_no_user, "用户不存在");
		messages.put(TextKey.profile_modify_nickname_errtip_name_invailed, "昵称包含不适当内容");
		messages.put(TextKey.profile_modify_nickname_errtip_name_used, "昵称已被使用");
		messages.put(TextKey.profile_modify_nickname_errtip_name_alldigtal, "昵称不能全部是数字");
		messages.put(TextKey.profile_modify_nickname_errtip_name_360U, "昵称不能以360U开头");
		messages.put(TextKey.profile_modify_nickname_errtip_name_specialCode, "昵称不能包含特殊字符");
		messages.put(TextKey.profile_modify_nickname_errtip_authentication_fail, "用户验证失败需重新登录");
		// The limits of 14 characters or 7 Chinese characters, and the minimum of 2 in the next
		// entry, are written into the text itself and not read from any value in this class.
		messages.put(TextKey.profile_modify_nickname_errtip_name_too_long, "昵称过长（超过14个字符、7个汉字）");
		messages.put(TextKey.profile_modify_nickname_errtip_name_too_short, "昵称过短（少于2个字符）");
		messages.put(TextKey.profile_modify_nickname_errtip_modified_fail, "网络错误，无法修改昵称");
		messages.put(TextKey.profile_modify_nickname_errtip_modified_more, "帐号信息修改次数超限，请改天再试");

		// 头像
		messages.put(TextKey.profile_modify_headshot_errtip_success, "修改成功");
		messages.put(TextKey.profile_modify_headshot_errtip_authentication_fail, "用户验证失败需重新登录");
		messages.put(TextKey.profile_modify_headshot_errtip_no_file, "没有上传图片");
		messages.put(TextKey.profile_modify_headshot_errtip_size_error, "头像尺寸不正确");
		messages.put(TextKey.profile_modify_headshot_errtip_format_error, "只支持jpg、png格式头像");
		messages.put(TextKey.profile_modify_headshot_errtip_image_file_error, "图片资源文件错误");
		// The 3M size limit appears only as text; nothing here formats it from a number, so a
		// different limit means editing this string.
		messages.put(TextKey.profile_modify_headshot_errtip_size_overflow, "图片最大允许3M");
		messages.put(TextKey.profile_modify_headshot_errtip_upload_fail, "网络错误，无法修改头像");
		messages.put(TextKey.profile_modify_headshot_errtip_file_null, "修改头像失败");
		messages.put(TextKey.profile_modify_headshot_errtip_upload_more, "帐号信息修改次数超限，请改天再试");
        // Toast
        messages.put(TextKey.profile_modify_headshot_toast_no_gallery, "对不起，您的手机没有安装图库");
        messages.put(TextKey.profile_modify_headshot_toast_no_thumbnail, "截取头像失败");
        // 头像保存
        messages.put(TextKey.profile_upload_ongoing, "正在保存头像...");
        // 拍照
        messages.put(TextKey.profile_take_picture, "马上拍照");
        // 本地相册
        messages.put(TextKey.profile_native_album, "本地相册");
        // 头像保存
        messages.put(TextKey.profile_btn_save, "确定");
        // 推荐头像
        messages.put(TextKey.profile_recommend_pic, "推荐\n头像");
		//登录环节的一键登录相关文案
		messages.put(TextKey.login_onekey_first_title, "立即进入");
		messages.put(TextKey.login_onekey_second_title, "发送验证短信登录，手机号即帐号");
		messages.put(TextKey.login_onekey_first_title_nogame, "一键登录");
		messages.put(TextKey.login_onekey_other_account, "其他方式注册登录");
		messages.put(TextKey.phone_check_failed, "手机号验证失败");
		messages.put(TextKey.reg_quick_register, "用户名密码注册");
		messages.put(TextKey.serverret_phonenum_bind_phonenum_has_used, "手机号已被绑定");

		//绑定手机相关文案
		messages.put(TextKey.login_password_is, "登录密码：");
		messages.put(TextKey.input_password_hint, "请输入登录密码");
		messages.put(TextKey.next_step, "下一步");
		// One %1$s slot: String.format(value, "X") gives "您已绑定X，修改绑定手机号，需验证用户身份", with X being
		// whatever the caller passes.
		messages.put(TextKey.modify_bind_text, "您已绑定%1$s，修改绑定手机号，需验证用户身份");
		messages.put(TextKey.set_user_name_note, "您是手机号注册用户，为避免解绑后无法登录，请设置登录用户名");

		//其它文案
		messages.put(TextKey.pay_login_not_exist, "用户不存在");
        messages.put(TextKey.suggest_name_none_tips, "用户名已被占用");
		messages.put(TextKey.name_set_error,"设置用户名失败，请稍后重试");
		
		//解绑手机相关文案
        messages.put(TextKey.reinput_card_password, "请输入密码");
        messages.put(TextKey.unbind_phone_input_pwd_too_times, "密码错误次数超限，请改天再试。");
        messages.put(TextKey.error_card_password, "密码错误，请重新输入");
        messages.put(TextKey.unbind_fail_tips,"解绑失败，请稍后重试！");
        messages.put(TextKey.unbind_success_tips, "解绑成功！");
        messages.put(TextKey.pls_login_to_continue,"请重新登录再操作");

        //发送短信
        messages.put(TextKey.verify_sms_code_message_1, "请输入发送至手机%1$s的6位校验码，完成绑定");
        //绑定手机文案提示
        messages.put(TextKey.bind_phone_comment2,"请绑定本人手机号，出现支付风险时用于接收短信校验码。");
        messages.put(TextKey.no_web_brower_tip, "对不起，您的手机没有安装浏览器");
        messages.put(TextKey.no_mail_client_tip,"对不起，您的手机没有安装邮件客户端");

        //modify nick
        messages.put(TextKey.modify_nick_empty,"请输入昵称");
        // These short nickname checks hold their own texts separate from the
        // profile_modify_nickname_errtip entries above, so the same rule can show different
        // wording depending on which key a screen uses.
        messages.put(TextKey.modify_nick_too_short, "昵称太短");
        messages.put(TextKey.modify_nick_too_long, "昵称太长了");
        messages.put(TextKey.modify_nick_360U_start, "昵称不能以360U开头");
        messages.put(TextKey.modify_nick_allnumber, "昵称不能全是数字");

        //dialog title
        messages.put(TextKey.onkeylogin_dlg_title, "360帐号为您护航");
        // Dialog titles carry no padding or placeholders, unlike the page titles at the top of the
        // block, so they can be shown without String.format.
        messages.put(TextKey.logininput_dlg_title, "360帐号登录");
        messages.put(TextKey.bindphone_dlg_title, "绑定手机号");
        messages.put(TextKey.checkphone_dlg_title, "验证手机号");
        messages.put(TextKey.checkphone_resetpwd_dlg_title, "验证手机号&重置密码");
        messages.put(TextKey.nosimcard_dlg_title, "未检测到sim卡");
        messages.put(TextKey.findpwd_dlg_title, "找回密码");
        messages.put(TextKey.phonenumgetfailed_dlg_title, "当前手机号获取失败");
        messages.put(TextKey.phonenumused_dlg_title, "手机号已被注册");
        messages.put(TextKey.sethead_dlg_title, "设置头像，让好友认识我~");
        messages.put(TextKey.reg360account_dlg_title, "360帐号注册");
        messages.put(TextKey.resetpwd_dlg_title, "重置密码");
        messages.put(TextKey.setnick_dlg_title, "设置昵称");


        // Two non-positional %s slots take the arguments in order: String.format(value, "A", "7")
        // gives "（错误码：A7）". With only one argument String.format throws
        // MissingFormatArgumentException. The parentheses and colon are full-width characters.
        messages.put(TextKey.login_errcode_tip_fmt, "（错误码：%s%s）");
        messages.put(TextKey.login_parent_guardianship_tip,"未成年人家长监护工程");
        messages.put(TextKey.soft_license_tip, "阅读产品许可协议");

        messages.put(TextKey.loading_tip,"努力加载中，请稍候……");
    }


	/**
	 * Looks the key up by enum identity and casts the stored value back to String. It returns null
	 * for a key that has no put in the static block, and for a null key, since no null key is
	 * stored. Passing a null result as the format to String.format throws NullPointerException.
	 */
	public static String getMessage(TextKey key) {
		return (String)messages.get(key);
	}

	// the keys of the texts above
	public enum TextKey {
		page_title_reg, page_title_contract, confirm, confirm_tips, cancel, network_not_connected,
		pay_login_fail, pay_login_account_invalid, pay_login_expiry, pay_login_name_can_not_be_empty, pay_login_name_or_pwd_error, pay_login_too_times,
		pay_login_user_name_tip, pay_login_user_name_hint_tip, pay_login_user_pwd_tip, pay_login_user_pwd_hint_tip, pay_login_forget_pwd, pay_qr_register_txt,
		pay_login_txt, pay_security_code_tip, pay_security_code_hint_tip, pay_click_security_code_tip, pay_security_code_error, pay_find_password_tip,
		pay_iknow_btn, pay_username_or_password_null, reg_phone_account, reg_phone_pwd, reg_phone_set_pwd_tip, security_code_tip,
		reg_btn, reg_cancle, reg_name_tab, reg_show_pwd, reg_user_contract, reg_approve_contract,
		reg_back_check, reg_back_login, reg_name_empty, reg_name_used, reg_name_vacant, reg_name_invalid,
		reg_name_too_long, reg_name_too_short, reg_name_only_digit, reg_name_start_360U, reg_name_with_special, reg_name_have_chinese,
		reg_mail_format, reg_mail_too_long, reg_name_hint, reg_mail_invalid, reg_account_process, reg_account_vacant,
		reg_account_type, reg_account_length, reg_account_invalid, reg_account_used, reg_phone_tips1, reg_phone_tips2,
		reg_phone_invalid, reg_phone_inuse, reg_phone_no_sim, reg_phone_success, reg_start_game, reg_setpwd_start_game,
		reg_set_pwd_fail, reg_set_pwd_process, reg_phone_used_dlg_tip, reg_resetpwd_start_game, reg_pwd_empty, reg_pwd_hint,
		reg_pwd_invalid, reg_pwd_too_long, reg_pwd_too_short, reg_pwd_poor, reg_req_source, reg_encryption_invalid,
		reg_mid_invalid, reg_network_error, reg_success, reg_verify_need, reg_verify_error, install_failed_cos_io,
		login_ongoing, switch_account, user360, mail_choice_title, kefu_email_tips, kefu_email,
		feedback_label, feedback_tips, real_name_reg_logo_tip, real_name_reg_btn, real_name_reg_tip, real_name_reg_name_tip,
		real_name_reg_id_number_tip, real_name_reg_name_hint, real_name_reg_id_number_hint, real_name_reg_name_input_right_name, real_name_reg_id_number_input_right_number, real_name_reg_account_process,
		reg_user_experience, page_tile_experience, reg_user_experience_join, time_out, io_exception, ssl_exception,
		apn_wap_tips, phone_number, verify_phone_number_message, verify_phone_number_hint, verify_phone_number_action, verify_phone_number_progress,
		sms_code, verify_bind_phone_title, verify_unbind_phone_title, verify_phone_number_bind_current, verify_phone_number_bind_other, verify_phone_number_request_timeout,
		verify_phone_number_phone_has_bind, verify_phone_number_account_has_bind, verify_phone_number_other_tip, verify_phone_number_wrong, verify_sms_code_message, verify_sms_code_hint,
		verify_sms_code_action, verify_sms_code_progress, verify_sms_code_refresh, error_empty_phone_number, error_empty_sms_code, error_invaid_phone_number,
		error_invaid_phone_number_len, error_invaid_sms_code, error_invaid_sms_code_len, error_timeout, error_invaid_sms_code_server, error_try_sms_code_too_more_server,
		login_success, find_pwd_tip_1, find_pwd_url, find_pwd_tip_2, find_pwd_email, find_pwd_input_tip1_1,
		find_pwd_input_tip1_2, find_pwd_input_tip1_3, find_pwd_input_edit_hint, find_pwd_input_edit_txt, find_pwd_input_btn_txt, find_pwd_input_tip2,
		reg_wait_sms_edit_code_txt, reg_wait_sms_refetch_btn_txt, reg_wait_sms_btn_txt, reset_pwd_sms_send, reset_pwd_sms_code_input_hint, reset_pwd_refetch_btn_txt,
		reset_pwd_newpwd_txt, reset_pwd_newpwd_hint, reset_pwd_btn_txt, reset_pwd_sms_code_getted_txt, use_other_phone_tip, use_other_phone_tip2,
		use_other_phone_edit_txt, use_other_phone_edit_hint, use_ohter_phone_btn, use_other_phone_second_choice, serverret_account_disabled, serverret_account_invalid,
		serverret_phonenum_empty, serverret_phone_length, serverret_login_failed, serverret_account_empty, serverret_account_length, serverret_account_not_exist,
		serverret_pwd_set_toomuch_times, serverret_smscode_empty, serverret_smscode_wrong, serverret_smscode_wrong_toomuch_times, serverret_phonenum_invilad, serverret_account_has_phonenum,
		serverret_phonenum_bind_other_account, serverret_resetpwd_toomuch_times, serverret_sms_send_toomuch_times, serverret_account_format_wronge, serverret_autch_wronge_toomuch_times, profile_modify_nickname_errtip_success,
		profile_modify_nickname_errtip_name_empty, profile_modify_nickname_errtip_name_no_user, profile_modify_nickname_errtip_name_invailed, profile_modify_nickname_errtip_name_used, profile_modify_nickname_errtip_name_alldigtal, profile_modify_nickname_errtip_name_360U,
		profile_modify_nickname_errtip_name_specialCode, profile_modify_nickname_errtip_authentication_fail, profile_modify_nickname_errtip_name_too_long, profile_modify_nickname_errtip_name_too_short, profile_modify_nickname_errtip_modified_fail, profile_modify_nickname_errtip_modified_more,
		profile_modify_headshot_errtip_success, profile_modify_headshot_errtip_authentication_fail, profile_modify_headshot_errtip_no_file, profile_modify_headshot_errtip_size_error, profile_modify_headshot_errtip_format_error, profile_modify_headshot_errtip_image_file_error,
		profile_modify_headshot_errtip_size_overflow, profile_modify_headshot_errtip_upload_fail, profile_modify_headshot_errtip_file_null, profile_modify_headshot_errtip_upload_more, profile_modify_headshot_toast_no_gallery, profile_modify_headshot_toast_no_thumbnail,
		profile_upload_ongoing, profile_take_picture, profile_native_album, profile_btn_save, profile_recommend_pic, login_onekey_first_title,
		login_onekey_second_title, login_onekey_first_title_nogame, login_onekey_other_account, phone_check_failed, reg_quick_register, serverret_phonenum_bind_phonenum_has_used,
		login_password_is, input_password_hint, next_step, modify_bind_text, set_user_name_note, pay_login_not_exist,
		suggest_name_none_tips, name_set_error, reinput_card_password, unbind_phone_input_pwd_too_times, error_card_password, unbind_fail_tips,
		unbind_success_tips, pls_login_to_continue, verify_sms_code_message_1, bind_phone_comment2, no_web_brower_tip, no_mail_client_tip,
		modify_nick_empty, modify_nick_too_short, modify_nick_too_long, modify_nick_360U_start, modify_nick_allnumber, onkeylogin_dlg_title,
		logininput_dlg_title, bindphone_dlg_title, checkphone_dlg_title, checkphone_resetpwd_dlg_title, nosimcard_dlg_title, findpwd_dlg_title,
		phonenumgetfailed_dlg_title, phonenumused_dlg_title, sethead_dlg_title, reg360account_dlg_title, resetpwd_dlg_title, setnick_dlg_title,
		login_errcode_tip_fmt, login_parent_guardianship_tip, soft_license_tip, loading_tip
	}
}
