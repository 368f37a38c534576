package com.qihoo.gamecenter.sdk.login.plugin.sms;

class LoginPostRunnable implements Runnable {
    final EClosure4 task;

    LoginPostRunnable(EClosure4 task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginLogic.access$6500(this.task.outer, false);
        this.task.outer.handleLoginResult(this.task.userName, this.task.data, this.task.listener);
    }
}
