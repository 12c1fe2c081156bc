/*
 * Shows a web page inside the app, either the "url" intent extra or a fixed fallback address,
 * after first storing the user's session id as a cookie for the shop host. initView finds the
 * views, initListener configures the WebView and installs the two inner clients, and initData
 * loads the page, so initData needs the WebView that initView found. The chrome client shows page
 * titles in the header, opens pop-up windows in new WebViews and turns alerts from certain hosts
 * into native dialogs. The view client closes the screen when a login page is requested and sends
 * order-payment links to OrderPayActivity with the parsed order id. Both the on-screen back view
 * and the hardware back key step through web history before leaving the screen.
 */
package com.example.jlshop.ui.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.ui.order.OrderPayActivity;
import com.example.jlshop.utils.AppUtils;

/**
 * WebViewActivity  webView界面
 * 主要用于网页账单充值功能
 */
public class WebViewActivity extends MVPActivity {

    /**
     * Tag passed to App.log when the order-payment link is traced.
     */
    private static final String TAG = "WebViewActivity";

    private WebView mWebView;
    private View mBackView;
    private TextView mTitleView;

    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview_wb);
        mBackView = findViewById(R.id.webview_back);
        mTitleView = (TextView) findViewById(R.id.webview_title);
    }

    @Override
    protected void initListener() {
        // Pages are loaded without using the cache, and JavaScript is turned on because the alert
        // and pop-up handling below only matters for scripted pages.
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        //WebChromeClient
        mWebView.setWebChromeClient(new MYWebChromeClient());
        //WebviewClient
        mWebView.setWebViewClient(new MyWebViewClient());
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in the page history while there is one, and closes the screen only
                // from the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the fixed payment page.
        if (url == null || url.equals("")) {
            url = "http://m.shop.example/web/home.php/Pay/Jointly/type/1";
        }
        // The PHPSESSID cookie is written before loadUrl, so the very first request already
        // carries the user's session.
        AppUtils.synCookies(this, "http://m.shop.example/", "PHPSESSID=" + Constant.userInfoBean.sid);
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true consumes the back key, so the activity stays open while web history
            // remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置cookie,返回cookie是否设置成功
     */
    private boolean synCookies(Context context, String url, String value) {
        // 获取CookieSyncManager实例
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the sync manager has to exist before CookieSyncManager.getInstance() is
            // used further down.
            CookieSyncManager.createInstance(context);
        }
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setCookie(url, value);
        // Older platforms persist cookies through the sync manager, and API 21 and later use
        // CookieManager.flush().
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        // Returns true whenever any cookie is stored for the url, including cookies that were
        // there before this call.
        String newCookie = mCookieManager.getCookie(url);
        if (TextUtils.isEmpty(newCookie))
            return false;
        else
            return true;
    }

    private class MYWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title the WebView reports replaces the header text.
            mTitleView.setText(title);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView shares this chrome client, so alerts and further pop-ups in it get
            // the same handling. It is handed back through the transport in resultMsg, and sending
            // the message completes the window creation.
            WebView newWebView = new WebView(WebViewActivity.this);
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // 解决新窗口无法弹出js对话框
            newWebView.setWebChromeClient(this);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Only alerts from pages whose url starts with one of these three prefixes get a
            // native dialog; alerts from any other page take the default WebChromeClient path.
            if (url.startsWith("http://www.shop.example") || url.startsWith("http://myapp.shop.example") || url.startsWith("http://test.shop.example")) {
                // The dialog cannot be cancelled, so the OK button is the only way to call
                // result.confirm() and let the page's script continue.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consuming the search key keeps it from closing the dialog
                                // without a confirm.
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                } else {
                                    return false; // 默认返回 false
                                }
                            }
                        }).create().show();
                // Returning true tells the WebView the alert is being answered through result.
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Requests for the login page close this screen, and returning true stops the WebView
            // from loading it.
            if (url.contains("web/home.php/Login/index")) {
                finish();
                return true;
            }

            if (url.contains("web/home.php/Order/order_pay_show?order_id=")) {
                App.log(TAG, "url=" + url);
                // Adding 9, the length of "order_id=", moves past the key. For
                // "…order_pay_show?order_id=123&x=1", start points at "1", end at "&", and the id
                // is "123". With no "&", end is -1 and the id runs to the end of the url.
                int start = url.lastIndexOf("order_id=") + 9;
                int end = url.indexOf("&", start);
                String orderId = url.substring(start, end < 0 ? url.length() : end);
                App.log(TAG, "orderId=" + orderId);
                Intent intent = new Intent(WebViewActivity.this, OrderPayActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
                return true;
            }

            // Any other url is loaded normally inside the WebView.
            return false;

        }
    }
}
