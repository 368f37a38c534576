/*
 * Confirm action for the server-sent reserveDialog. It opens openUrl when that is set; otherwise,
 * when forceKillProcess is 1, it finishes the activity and kills the process. After that it
 * reports continue only when isContinue is 1.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

final class OpenUrlAction implements DialogCallback {
	private final JSONObject config;
	final AppConfigurations owner;

	OpenUrlAction(AppConfigurations click, JSONObject config) {
		this.owner = click;
		this.config = config;
	}

	@Override
	public final void onConfirm() {
		try {
			// 打开 openUrl，否则按配置结束进程；随后按 isContinue 决定是否继续
			if (!config.isNull("openUrl") && !"".equals(config.getString("openUrl"))) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(config.getString("openUrl"));
				intent.setData(content_url);
				AppConfigurations.activity.startActivity(intent);
			} else if (!config.isNull("forceKillProcess") && config.getInt("forceKillProcess") == 1) {
				AppConfigurations.activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			if (!config.isNull("isContinue") && config.getInt("isContinue") == 1) {
				owner.gameConfigCallback(true);
			}

		} catch (Exception e) {
			owner.gameConfigCallback(true);
			e.printStackTrace();
		}

	}

}
