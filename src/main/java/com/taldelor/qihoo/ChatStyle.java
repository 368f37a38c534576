package com.taldelor.qihoo;

import android.content.res.Resources;

/**
 * 聊天室界面的尺寸（像素）和颜色
 */
public interface ChatStyle {
	/** 按钮边长 */
	int buttonSize = (int) (35 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	/** 行高、头像边长 */
	int rowHeight = (int) (40 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	/** 表情、标签图标、标题按钮边长 */
	int smileySize = (int) (25 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	/** 开关宽 */
	int avatarSize = (int) (50 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	/** 开关高 */
	int iconSize = (int) (25 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

	int textColorGray = 0xFF888888;
	int textColorDark = 0xFF333333;
	int hintColor = 0xFF999999;
	/** 选中标签的文字颜色 */
	int accentColor = 0xFF2E9AFE;
}
