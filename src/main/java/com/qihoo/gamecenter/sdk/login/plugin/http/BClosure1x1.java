package com.qihoo.gamecenter.sdk.login.plugin.http;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

class BClosure1x1 implements Runnable {

    final BClosure closure;

    BClosure1x1(BClosure closure) {
        this.closure = closure;
    }

    @Override
    public void run() {
        ToastUtils.show(this.closure.context, this.closure.message);
    }
}
