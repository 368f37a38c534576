package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentero.qcoinpay.payview.pages.WapPayPage;

/**
 * 网页页（如网页绑定手机）：打开extras中的url；网页通过JavaScript对象 qihoopay 报告结果（VerifyMailboxCallback）。
 * 成功时广播到 包名+action（bind_state 1）并以RESULT_OK结束
 */
public class WapAct extends Activity
{
  /** the name the page's JavaScript calls the app by */
  public static final String JS_NAME = "qihoopay";

  /** the object the page's JavaScript calls; its calls come on a binder thread, getHandler() brings them to the UI */
  public static class JavaScriptCallback
  {
    protected final Activity activity;
    protected final Object owner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JavaScriptCallback(Activity activity)
    {
      this(activity, null);
    }

    public JavaScriptCallback(Activity activity, Object owner)
    {
      this.activity = activity;
      this.owner = owner;
    }

    public Handler getHandler()
    {
      return handler;
    }
  }

  private WapPayPage page;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    page = new WapPayPage(this, new VerifyMailboxCallback(this, null, this), JS_NAME);
    setContentView(page.getRootLayout());
    page.loadUrl(getIntent().getStringExtra("url"));
  }

  /** the page reported the phone bound */
  public void handleSetSucc()
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action))
        {
          sendBroadcast(new Intent(getPackageName() + action).putExtra("bind_state", 1));
        }
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  @Override
  public void onBackPressed()
  {
    if (page.getWebView().canGoBack())
    {
      page.getWebView().goBack();
    }
    else
    {
      super.onBackPressed();
    }
  }
}
