package com.qihoo.gamecenter.sdk.social.plugin;

/**
 * Keys of the social plug-in's texts (SocialMessages).
 */
public enum ResourceKeys {
    network_not_connected,
    access_contacts_dlg_title,
    processing
}
