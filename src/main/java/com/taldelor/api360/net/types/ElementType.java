package com.taldelor.api360.net.types;

/**
 * Kinds of account identifier; ordinal values follow the declaration order.
 */
public enum ElementType {
    /* 设备 */
	ELT_DEVICE, 
	/* 用户 ID */
	ELT_USERID, 
	/* 手机号 */
	ELT_PHONE,
	/* 用户名 */
	ELT_USERNAME,
	/* 用户邮箱*/
	ELT_MAIL,
	/* QQ */
	ELT_QQ,
	/* 新浪 */
	ELT_SINA
}
