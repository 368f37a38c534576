package com.qihoo.gamecenter.sdk.login.plugin.sms;

class LoginPostRunnable implements Runnable {
    final EClosure4 task;

    LoginPostRunnable(EClosure4 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.outer.setLoginEnabled(false);
        this.task.outer.handleLoginResult(this.task.userName, this.task.data, this.task.listener);
    }
}
