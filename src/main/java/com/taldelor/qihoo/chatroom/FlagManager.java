/*
 * Stores two per-app, per-user boolean flags, auto play and barrage, in a single ChatConfig row
 * through ConfigDao. Each update loads the row and either changes one flag or inserts a new row.
 * Readers treat a missing row as true for both flags.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.model.ChatConfig;
import com.taldelor.qihoo.dao.ConfigDao;

public class FlagManager {
	private ConfigDao dao = new ConfigDao();

    public FlagManager() {
        super();
    }

    public void updateAutoPlay(final String appKey, final String user, final boolean autoPlay) {
        final ChatConfig config = this.dao.loadConfig(appKey, user);
        if (config == null) {
            // A new row gets true for the flag not being set, which matches what isAutoSend
            // reports while no row exists.
            final ChatConfig newConfig = new ChatConfig();
            newConfig.setAppKey(appKey);
            newConfig.setUsername(user);
            newConfig.setBarrage(true);
            newConfig.setAutoPlay(autoPlay);
            this.dao.insertConfig(newConfig);
        }
        else {
            config.setAutoPlay(autoPlay);
            this.dao.updateConfig(config);
        }
    }

    public boolean isAutoPlay(final String appKey, final String user) {
        final ChatConfig config = this.dao.loadConfig(appKey, user);
        boolean result = true;
        if (config != null) {
            result = config.isAutoPlay();
        }
        return result;
    }
    
    public void updateAutoSend(final String appKey, final String user, final boolean autoSend) {
        final ChatConfig config = this.dao.loadConfig(appKey, user);
        if (config == null) {
            // Likewise, autoPlay starts as true here, the same value isAutoPlay returns when there
            // is no row.
            final ChatConfig newConfig = new ChatConfig();
            newConfig.setAppKey(appKey);
            newConfig.setUsername(user);
            newConfig.setBarrage(autoSend);
            newConfig.setAutoPlay(true);
            this.dao.insertConfig(newConfig);
        }
        else {
            config.setBarrage(autoSend);
            this.dao.updateConfig(config);
        }
    }
    
    /**
     * The auto send setting is kept in the barrage field.
     */
    public boolean isAutoSend(final String appKey, final String user) {
        final ChatConfig config = this.dao.loadConfig(appKey, user);
        boolean result = true;
        if (config != null) {
            result = config.isBarrage();
        }
        return result;
    }

    /**
     * Returns the barrage flag, the same value as isAutoSend.
     */
    public boolean loadVoiceSetting(final String appKey, final String user) {
        return isAutoSend(appKey, user);
    }

    /**
     * Returns the auto play flag, the same value as isAutoPlay.
     */
    public boolean loadSoundSetting(final String appKey, final String user) {
        return isAutoPlay(appKey, user);
    }
}
