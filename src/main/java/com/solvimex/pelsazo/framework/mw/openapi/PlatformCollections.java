/*
 * Turns game analytics events into plugin calls: onDatas converts the ParamsContainer to a Bundle,
 * verifies it per event type, adds session data from UserSession and the channel CP tag, and
 * dispatches it to every data plugin under an event-specific method name. Entering a game also
 * writes role and server details into UserSession, which pay and upgrade events read back, so
 * those events carry the stored role only after DATA_ENTER_GAME has run.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.pelsazo.framework.middleware.params.BundleConverter;
import com.solvimex.pelsazo.framework.middleware.params.ParamsVerifier;
import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.entity.DataTypes;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;
import com.solvimex.pelsazo.framework.util.HLog;

/**
 * SDK框架约定的API-数据统计
 */
public final class PlatformCollections extends PlatformBase implements IPlatformCollections {
	
	/** 单例 **/
	private static PlatformCollections instance;
	
	/**
	 * Lazily creates one shared instance; the core builds a separate one with new, though both use
	 * the same static wrapper.
	 */
	public static PlatformCollections getSingleton() {
		if(instance == null) {
			instance = new PlatformCollections();
		}
		
		return instance;
	}

	protected PlatformCollections() {
    }
	
	/**
	 * 平台统计的入口
	 */
	public final void onDatas(DataTypes datas, ParamsContainer params) {
		// A null datas also throws NullPointerException, from the enum switch.
		if (params == null) {
			throw new NullPointerException("The method onDatas arguments can not be null!");
		}

		Bundle bundle = BundleConverter.toBundle(params);
		switch (datas) {
			case DATA_PAY :
				// Verification covers the caller's fields before session fields are added;
				// usermark joins user id and CP tag, so user 1001 with CP matrix gives
				// 1001@matrix.
				ParamsVerifier.verifyArgsWithToast(currentActivity, "DATA_PAY", bundle, 3);
				//用户标识后接渠道CP标识
				bundle.putString("usermark", UserSession.getInstance().getUserId() + "@" + getCurrentCp());
				bundle.putString("serverno", UserSession.getInstance().getServerId());
				bundle.putString("role_server_name", UserSession.getInstance().getServerName());
				bundle.putString("rolemark", UserSession.getInstance().getRoleId());
				// The stored int level is sent as text, so level 12 becomes "12".
				bundle.putString("grade", UserSession.getInstance().getRoleLevel() + "");
				bundle.putString("role_name", UserSession.getInstance().getRoleName());
				
				
				// The role id travels as rolemark, so any caller-supplied role_id key is dropped.
				bundle.remove("role_id");
				
				platformWrapper.callPluginsOfType("doTjPay", bundle,
						PluginType.PLUGIN_DATAS, true);

				break;
			case DATA_CREATE_ROLE :
				// Only usermark is added here; the role fields come from the caller.
				ParamsVerifier.verifyArgsWithToast(currentActivity, "DATA_CREATE_ROLE", bundle, 4);
				//用户标识后接渠道CP标识
				bundle.putString("usermark", UserSession.getInstance().getUserId() + "@" + getCurrentCp());
				
				platformWrapper.callPluginsOfType("doTjCreateRole", bundle,
						PluginType.PLUGIN_DATAS, true);

				break;
			case DATA_ROLE_UPGRADE :
				// Server and role identity come from UserSession, and the caller's new role_level
				// is stored back so later pay events report it as grade.
				ParamsVerifier.verifyArgsWithToast(currentActivity, "DATA_ROLE_UPGRADE", bundle, 1);
				//用户标识后接渠道CP标识
				bundle.putString("usermark", UserSession.getInstance().getUserId() + "@" + getCurrentCp());
				bundle.putString("serverno", UserSession.getInstance().getServerId());
				bundle.putString("role_server_name", UserSession.getInstance().getServerName());
				bundle.putString("role_id", UserSession.getInstance().getRoleId());
				bundle.putString("role_name", UserSession.getInstance().getRoleName());
				
				//记录角色提升后的等级
				UserSession.getInstance().setRoleLevel(Integer.valueOf(bundle.getString("role_level")));
				
				// role_level was parsed above with Integer.valueOf, so a missing or non-numeric
				// string throws NumberFormatException and no plugin is called.
				platformWrapper.callPluginsOfType("doTjUpgrade", bundle,
						PluginType.PLUGIN_DATAS, true);

				break;
			case DATA_BUTTON_CLICK :
				// Verified without a toast, so this path needs no Activity.
				ParamsVerifier.verifyArgs("android.platform.framework.ACTION_DATAS", bundle, 2);

				platformWrapper.callPluginsOfType("doTjClick", bundle,
						PluginType.PLUGIN_DATAS, true);

				break;
			case DATA_ENTER_GAME :
				// Role and server values are saved before any dispatch so the login event below,
				// and later pay and upgrade events, read them from UserSession.
				ParamsVerifier.verifyArgsWithToast(currentActivity, "DATA_ENTER_GAME", bundle, 5);
				
				//保存角色信息
				UserSession.getInstance().setRoleId(bundle.getString("role_id"));
				UserSession.getInstance().setRoleName(bundle.getString("role_name"));
				// role_level is read with getInt here, whereas the upgrade branch parses it from a
				// string.
				UserSession.getInstance().setRoleLevel(Integer.valueOf(bundle.getInt("role_level")));
				UserSession.getInstance().setServerId(bundle.getString("serverno"));
				UserSession.getInstance().setServerName(bundle.getString("role_server_name"));
				
				// Party name and VIP level are always sent as the placeholder "default".
				bundle.putString("role_party_name", "default");
				bundle.putString("role_vip_level", "default");
				
				platformWrapper.callPluginsOfType("doTjServerRoleInfo", bundle,
						PluginType.PLUGIN_DATAS, true);
				
				// Cleared so the login event carries only usermark, serverno and usertype.
				bundle.clear();
				//用户标识后接渠道CP标识
				bundle.putString("usermark", UserSession.getInstance().getUserId() + "@" + getCurrentCp());

				bundle.putString("serverno", UserSession.getInstance().getServerId());
				bundle.putString("usertype", "1");
				
				platformWrapper.callPluginsOfType("doTjLogin", bundle, PluginType.PLUGIN_DATAS, true);
				
				break;
			case DATA_PUSH_RECORD :
				// Forwarded as converted, with no verification or added fields.
				platformWrapper.callPluginsOfType("doTjPushToken", bundle, PluginType.PLUGIN_DATAS, true);
				
				break;
			default:
				HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
		}

	}

}
