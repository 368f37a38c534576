/*
 * Uploads a game score for ranking as an SDK task handler. execute starts an UploadTask with this
 * uploader, the intent and the dispatcher callback. requestUpload builds the request from the
 * intent's score and topnid extras, the app id and the logged-in user's token. It signs them into
 * a URL with a fresh key, fetches the reply, and decrypts it with that same key.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传游戏分数的处理类
 */
public class ScoreUploader
  implements TaskHandler
{
  Context context;

  public ScoreUploader(Context paramContext)
  {
    this.context = paramContext;
  }

  final String requestUpload(Context ctx, Intent intent)
  {
    //向服务器发出请求，并取回结果
	  
    Logger.log("Plugin.UploadGameScore", new Object[] { "doRequest Entry!" });
    
    String appId = AppIdHelper.getAppId(this.context, intent);
    String strNonce = CloseUtil.generateNonce();
    
    // Both extras are read as strings; a missing extra gives null, which is still added as a
    // signed parameter.
    String strScore = intent.getStringExtra("score");
    String strTopnid = intent.getStringExtra("topnid");
    String strAccessToken = LoginHelper.getUserInfo();
    
    //请求参数，用于请求签名用
    List localList = new ArrayList();
    localList.add(new NameValuePair2("appid", appId));
    localList.add(new NameValuePair2("nonce", strNonce));
    
    //请求参数，用于请求签名及拼接url用
    List signList = new ArrayList();
    signList.add(new NameValuePair2("score", strScore));
    signList.add(new NameValuePair2("topnid", strTopnid));
    signList.add(new NameValuePair2("access_token", strAccessToken));
    
    String strSDKVer = SdkInfo.getSdkVersion();
    // The SDK version is added to the same list as the score and token, so it is signed together
    // with them and placed in the URL.
    signList.add(new NameValuePair2("sdkver", strSDKVer));
    
    // The key generated here must be passed to both the fetch and decryptResult, otherwise the
    // reply cannot be decrypted.
    String DesKey = CloseUtil.generateKey();
	String URL = "https://social.example/11/rank/up?";
    URL = CloseUtil.buildSignedUrl(URL, localList,signList, signList, DesKey);

    // 打印日志
  	Logger.log("Plugin.UploadGameScore", new Object[] { "appid="+appId });
  	Logger.log("Plugin.UploadGameScore", new Object[] { "nonce="+strNonce });
	Logger.log("Plugin.UploadGameScore", new Object[] { "score="+strScore });
	Logger.log("Plugin.UploadGameScore", "sdkver = ", strSDKVer);
	Logger.log("Plugin.UploadGameScore", new Object[] { "url="+URL });
    String fetch_result = ServerResponseHelper.fetchResultWithDefault(this.context, URL, DesKey);
   
    String result = CloseUtil.decryptResult(fetch_result, DesKey);
  	Logger.log("Plugin.UploadGameScore", new Object[] { "result="+result });
  	
    return result;
  }

  @Override
  public void execute(Context paramContext, Intent intent, IDispatcherCallback paramIDispatcherCallback)
  {
    Logger.log("Plugin.UploadGameScore", new Object[] { "begin UploadGameScore... " });
    // execute returns at once and the upload runs on UploadTask; the intent and callback are
    // handed to the task together with this uploader.
    new UploadTask(this,intent, paramIDispatcherCallback).execute(new Void[0]);
  }
}
