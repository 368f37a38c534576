/*
 * Maps a WeChat BaseResp to a tracked event and a posted ShareResult for ShareLogic, using the
 * channel ShareLogic recorded; incoming requests are ignored.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import com.qihoo.gamecenter.sdk.support.share3rd.WeixinManager.WeixinCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

class WeixinRespCallback implements WeixinCallback {
    final ShareLogic shareLogic;

    WeixinRespCallback(ShareLogic shareLogic) {
        this.shareLogic = shareLogic;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response posts a failure without tracking any event.
        if (null == resp) {
            shareLogic.postResult(ShareResult.create(-1, "", "分享失败"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            shareLogic.trackShareEvent("360sdk_social_share_success",
                    shareLogic.shareChannel, "0", null);
            shareLogic.postResult(ShareResult.create(1, "", "分享成功"));
        } else {
            // A user cancel posts an empty message, while other errors show the code; both are
            // tracked with the code and the SDK's errStr.
            String errmsg = BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode ? ""
                    : ("分享失败，错误码：" + resp.errCode);

            shareLogic.trackShareEvent("360sdk_social_share_failed",
                    shareLogic.shareChannel, "" + resp.errCode, resp.errStr);
            shareLogic.postResult(ShareResult.create(-1, "", errmsg));
        }
    }
}
