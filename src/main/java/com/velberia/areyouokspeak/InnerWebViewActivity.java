/*
 * Shows a web page in an in-app BaseWebView, which is an XWalkView, using the URL and title passed
 * as intent extras. Four static launchers put the same URL and title extras, and differ in whether
 * they add a from-type and whether they start the screen for a result. A progress bar tracks page
 * loading, and a local broadcast receiver registered in onCreate and removed in onDestroy closes
 * the screen when the finish action arrives.
 */
package com.velberia.areyouokspeak;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velberia.areyouokspeak.ui.BaseWebView;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class InnerWebViewActivity extends BaseActivity {
  private BaseWebView mWebView;
  private ProgressBar progressBar;
  private String url;
  private String fromType;

  private RelativeLayout title;
  private WebBroadCast broadCast;

  /**
   * Plain start, with no from-type and no result.
   */
  public static void startToLoadWebUrl(Context context, String url, String title) {
    Intent intent = new Intent(context, InnerWebViewActivity.class);
    intent.putExtra("web_url", url);
    intent.putExtra("web_title", title);
    context.startActivity(intent);
  }

  public static void startToLoadWebUrlWithType(Context context, String url, String title,
      String type) {
    Intent intent = new Intent(context, InnerWebViewActivity.class);
    intent.putExtra("web_url", url);
    intent.putExtra("web_title", title);
    intent.putExtra("web_from_type", type);
    context.startActivity(intent);
  }

  /**
   * The caller gets the result under requestCode.
   */
  public static void startToLoadWebUrlWithResult(Activity context, String url, String title,
      int requestCode) {
    Intent intent = new Intent(context, InnerWebViewActivity.class);
    intent.putExtra("web_url", url);
    intent.putExtra("web_title", title);
    context.startActivityForResult(intent, requestCode);
  }

  public static void startToLoadWebUrlWithResultWithType(Activity context, String url, String title,
      int requestCode, String type) {
    Intent intent = new Intent(context, InnerWebViewActivity.class);
    intent.putExtra("web_url", url);
    intent.putExtra("web_title", title);
    intent.putExtra("web_from_type", type);
    context.startActivityForResult(intent, requestCode);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inner_web_view_layout);
    mWebView = findViewById(R.id.web_view);
    // The web view is bound to this activity's lifecycle before any page is loaded.
    mWebView.initLifeCycle(this);
    title = findViewById(R.id.include);
    url = getIntent().getStringExtra("web_url");
    fromType = getIntent().getStringExtra("web_from_type");
    setTitle(getIntent().getStringExtra("web_title"));
    // A missing or empty URL leaves the view blank but still opens the screen.
    if (url != null && !url.isEmpty()) {
      mWebView.loadUrl(url);
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("are_you_ok_finish_web");
    intentFilter.addAction("are_you_ok_login_success");
    broadCast = new WebBroadCast();
    // Registered through the local broadcast manager, so only broadcasts sent inside the app reach
    // it.
    mLocalBroadcastManager.registerReceiver(broadCast, intentFilter);

    progressBar = findViewById(R.id.progressbar);
    mWebView.setResourceClient(new XWalkResourceClient(mWebView) {
      @Override public void onProgressChanged(XWalkView view, int newProgress) {
        // At 100 the bar hides; a lower value, such as 40 on the next load, shows it again and
        // sets it to 40.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
      }

      @Override public void onLoadFinished(XWalkView view, String url) {
        super.onLoadFinished(view, url);
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The null check covers the receiver never having been created.
    if (broadCast != null) {
      mLocalBroadcastManager.unregisterReceiver(broadCast);
    }
  }

  @Override protected boolean isBackCloseImage() {
    return true;
  }

  @Override public boolean isCanFeedback() {
    return false;
  }

  /**
   * Only the finish action closes the screen; the login-success action is received but does
   * nothing.
   */
  private class WebBroadCast extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if ("are_you_ok_finish_web".equals(intent.getAction())) {
        finish();
      } else if ("are_you_ok_login_success".equals(intent.getAction())) {
        // nothing to do on login success
      }
    }
  }
}
