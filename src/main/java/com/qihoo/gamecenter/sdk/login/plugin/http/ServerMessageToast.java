package com.qihoo.gamecenter.sdk.login.plugin.http;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

class ServerMessageToast implements Runnable {

    final ServerMessageRunnable serverMessage;

    ServerMessageToast(ServerMessageRunnable serverMessage) {
        this.serverMessage = serverMessage;
    }

    @Override
    public void run() {
        ToastUtils.show(this.serverMessage.context, this.serverMessage.message);
    }
}
