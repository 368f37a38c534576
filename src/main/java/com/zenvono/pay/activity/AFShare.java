/*
 * Offers five ways to share a link to the host app: three external apps, each opened by package
 * name after a confirmation dialog, an SMS composer, and a plain copy to the clipboard.
 * createContentView binds the five rows to this activity and builds shareUrl and shareText once.
 * The click handler and loadData both read those fields, so they rely on createContentView having
 * set them. loadData sends shareUrl to a short-link service, and ShareUrlCallback handles the
 * reply.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;

/**
 * 分享界面
 */
public class AFShare extends BaseActivity {

/**
 * Read from the SDK when the activity is constructed; its ucid is appended to any share link that
 * is not the default.
 */
private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

  private RelativeLayout rlWechat;
  private RelativeLayout rlWeibo;
  private RelativeLayout rlQq;
  private RelativeLayout rlSms;
  private RelativeLayout rlCopy;

  /**
   * Sent as the source query parameter of the short-link request in loadData.
   */
  private String weiboSourceId = "YOUR_WEIBO_APP_KEY";

  // 新浪短链接接口，可由meta-data "zenvono_short_url" 设置
  public static String shortUrlApi = "http://api.t.sina.com.cn/short_url/shorten.json";

  /**
   * Both are set in createContentView and read by onViewClicked, showShareDialog's listener and
   * loadData.
   */
  String shareUrl;
  String shareText;
  
  @Override
    protected final void onViewClicked(View view) {
    // The three app rows differ only in the display name and package passed to showShareDialog;
    // nothing is launched until the dialog's share button is tapped.
    if (view == rlWechat) {
      showShareDialog("微信", "com.tencent.mm");
    } else if (view == rlQq) {
      showShareDialog("QQ", "com.tencent.mobileqq");
    } else if (view == rlWeibo) {
      showShareDialog("微博", "com.sina.weibo");
    } else if (view == rlSms) {  
      // 短信分享, 复制文本分享
      AppUtil.copyToClipboard(shareText, this);
      // The text is put on the clipboard and also passed as sms_body, so it can be pasted as well
      // as prefilled.
      Intent in = new Intent(Intent.ACTION_VIEW);
      in.putExtra("sms_body", shareText);
      in.setType("vnd.android-dir/mms-sms");
      startActivity(in);
    } else if (view == rlCopy) { //复制文本，显示一个toast
    	AppUtil.copyToClipboard(shareText, this);
    	showToast("已复制");
	}
  }

  /**
   * Any exception thrown while launching the package, for example when it has no launch intent,
   * becomes a "not installed" toast naming appName.
   */
  public final void openApp(String packageName, String appName) {
    try {
      Intent intent = this.getPackageManager().getLaunchIntentForPackage(packageName);
      startActivity(intent);
    } catch (Exception e) {
      showToast("没有安装" + appName);
    }
  }

  /**
   * The host app's label, which is inserted into shareText.
   */
  public final String getAppName() {
    return getApplicationInfo().loadLabel(getPackageManager()).toString();
  }

  /**
   * Builds a dialog from a layout resource looked up by name. ShareDialogClickListener gets both
   * buttons, the dialog, the package and the type, so it can tell which button was tapped and what
   * to open.
   */
  private void showShareDialog(String type, final String packageName) {
    View content = this.getLayoutInflater().inflate(
        ResourceUtil.getLayoutId(this, "anfan_dialog_share"), null);

    TextView tvMsg = (TextView) content.findViewById(ResourceUtil.getIdId(this, "tv_msg"));
    Button btnCancel = (Button) content.findViewById(ResourceUtil.getIdId(this, "btn_cancel"));
    final Button btnShare = (Button) content.findViewById(ResourceUtil.getIdId(this, "btn_share"));

    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);

    ShareDialogClickListener listener = new ShareDialogClickListener(this, btnCancel, dialog, btnShare, packageName, type);

    String origin = String.format(getStringByName("anfan_share_txt"), type);  
    // Colors the last occurrence of the two-character phrase. If it starts at index 10, the
    // colored range is 10 to 12.
    int start = origin.lastIndexOf("好礼");
    int end = start + 2;
    CharSequence spannableString = AppUtil.createColoredText(origin, Color.parseColor("#23c9ae"), start, end);
    tvMsg.setText(spannableString);
    btnShare.setText(String.format(getStringByName("anfan_open_app"), type));

    btnCancel.setOnClickListener(listener);
    btnShare.setOnClickListener(listener);

    // The custom view is set on the window only after show(), because the AlertDialog builds its
    // window content when shown and would replace a view set earlier.
    dialog.show();// 必须先显示
    dialog.getWindow().setContentView(content);  
  }

  @Override
    public final String getPageTitle() {
      return "分享到微信、QQ、微博";
    }

  @Override
    public final View createContentView() {
      View content = inflateLayout("anfan_share");
	  
      rlWechat = (RelativeLayout) findViewByName(content, "rl_wx");
      rlQq = (RelativeLayout) findViewByName(content, "rl_qq");
      rlWeibo = (RelativeLayout) findViewByName(content, "rl_wb");
      rlSms = (RelativeLayout) findViewByName(content, "rl_dx");
      rlCopy = (RelativeLayout) findViewByName(content, "rl_copy");

      rlWechat.setOnClickListener(this);
      rlQq.setOnClickListener(this);
      rlWeibo.setOnClickListener(this);
      rlSms.setOnClickListener(this);
      rlCopy.setOnClickListener(this);

      // 非默认地址时附加用户的ucid
      if(AppConfig.getShareGame().equals(AppConfig.defaultShareUrl)){
		// The default link is shared unchanged. Any other configured link L becomes L?ucid=<user's
		// ucid>; for example, a ucid of 42 gives L?ucid=42.
		shareUrl = AppConfig.defaultShareUrl;
      }else{
		shareUrl = AppConfig.getShareGame()+"?ucid="+userInfo.getUcid();
      }
      shareText = String.format("我在[星游盒子]发现一款好玩的游戏[%s]，赶紧下载体验一下吧: %s", getAppName(), shareUrl);

      Logger.info(getClass().getSimpleName(), "分享的文本:" + shareText);

      return content;
    }

  @Override
    protected final void loadData() {     
      // Built as a full URL and sent with sendUrlRequest, not through RequestParams.buildUrl like
      // the other requests.
      String url = shortUrlApi + "?source=" + weiboSourceId + "&url_long=" + shareUrl; 
      HttpRequest request = new HttpRequest();
    
      ShareUrlCallback callback = new ShareUrlCallback(this);
      request.sendUrlRequest(this, url, callback);
    }

}
