package com.qihoo.gamecenter.sdk.support.competitionbulletin;

/**
 * Whether the competition bulletins may be shown (the login turns them on or off for the player).
 */
public class CompetitionBulletinManager {
    private static CompetitionBulletinManager instance;
    private boolean enabled = true;

    public static synchronized CompetitionBulletinManager getInstance() {
        if (instance == null) {
            instance = new CompetitionBulletinManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
