/*
 * Lets RequestExecutor build the share request by calling buildShareRequest on the
 * SinaWeiboShareTask that owns its ShareTask.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.RequestExecutor.RequestProvider;

class ShareRequestProvider implements RequestProvider {
    final ShareTask task;
    ShareRequestProvider(final ShareTask shareTask) {
        this.task = shareTask;
    }
    
    @Override
    public String buildRequest() {
        return this.task.owner.buildShareRequest();
    }
    
}
