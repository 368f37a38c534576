/*
 * Runs on the handler chosen by GateWaitRunnable: it turns login off in the logic, then passes the
 * carried user name, data and listener to handleLoginResult.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

class LoginPostRunnable implements Runnable {
    final GateWaitRunnable task;

    LoginPostRunnable(GateWaitRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.logic.setLoginEnabled(false);
        this.task.logic.handleLoginResult(this.task.userName, this.task.data, this.task.listener);
    }
}
