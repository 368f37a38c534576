/*
 * Lets RequestExecutor obtain the bind-check response by calling fetchBindResult on its
 * CheckBindTask with that task's own intent.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.RequestExecutor.RequestProvider;

class CheckBindRequestProvider implements RequestProvider {
    final CheckBindTask owner;

    CheckBindRequestProvider(CheckBindTask task) {
        this.owner = task;
    }

    @Override
    public String buildRequest() {
        return owner.fetchBindResult(owner.intent);
    }

}
