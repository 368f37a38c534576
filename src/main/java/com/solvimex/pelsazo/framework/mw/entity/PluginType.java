package com.solvimex.pelsazo.framework.mw.entity;

public enum PluginType {
    PLUGIN_LOGIN, PLUGIN_PAY, PLUGIN_DATAS, PLUGIN_PUSH, PLUGIN_SHARE, PLUGIN_RECORD
}
