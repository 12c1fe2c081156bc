/*
 * Shows a web page, taken from the launching intent's "url" extra, in a WebView under a custom
 * header, with a bottom menu to refresh, share, open in a browser or copy the current address.
 * initView binds the views. initListener configures the WebView, routes link clicks and wires the
 * header buttons. initData loads the page and builds the menu, so it needs the views bound
 * earlier. Goods-detail links open the native detail screen, "tel:" links open a dialler, and
 * every other link stays inside this WebView. The lifecycle overrides pass resume, pause and
 * destroy on to the WebView.
 */
package com.example.jlshop.ui.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUtils;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.BottomMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5Activity extends MVPActivity {
    private static final String TAG = "H5Activity";
    private ImageView mBackView,mMoreView;
    private TextView mTitleView;
    private WebView mWebView;

    private List<Map<String,String>> menuData;
    private BottomMenuDialog menuDialog;


    @Override
    protected MVPPresenter createPresenter() {
        // Returns null, so this screen runs without a presenter; nothing here calls getPresenter.
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_h5;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView= (ImageView) findViewById(R.id.header_back);
        mTitleView= (TextView) findViewById(R.id.header_title);
        mMoreView= (ImageView) findViewById(R.id.header_more);

        mWebView= (WebView) findViewById(R.id.h5_webView);
    }

    @Override
    protected void initListener() {
        // The more button only opens menuDialog, which exists after initData has built it.
        mMoreView.setVisibility(View.VISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport plus overview mode lay a page out at its declared width and then scale it
        // down to fit the screen.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBlockNetworkImage(false);
        // Compatibility mode lets a secure page load some plain HTTP resources; as written it
        // applies only above API level 21.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);


        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The id is everything after the 8-character key "goodsid=":
                // ".../Goods/details?goodsid=123" gives "123", and "goodsid=123&x=1" would give
                // "123&x=1".
                if (url.contains("Goods/details?goodsid=")){
                    String goodId= url.substring(url.indexOf("goodsid=")+8,url.length());
                    Intent intent=new Intent(H5Activity.this, GoodDetailsActivity.class);
                    intent.putExtra("goodId",goodId);
                    startActivity(intent);
                }else if(url.startsWith("tel:")){
                    // Takes the text after the last colon, so "tel:12345" dials "12345".
                    Intent call_phone=
                            MyIntentUtils.getCallPhone(url.substring(url.lastIndexOf(":")+1));
                    startActivity(call_phone);
                }else {
                    view.loadUrl(url);
                }
                // Returning true means every navigation is handled here; ordinary links load into
                // the same view, so the back history builds up inside the WebView.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page's own title replaces the header text, which initData first clears to
                // empty.
                mTitleView.setText(title);

            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView history first and closes the screen only when
                // there is nothing left to go back to.
                if (mWebView!=null &&mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        });
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (menuDialog!=null)menuDialog.show();
            }
        });
    }

    @Override
    protected void initData() {

        String url = getIntent().getStringExtra("url");
        mTitleView.setText("");

        // The launching intent must carry a non-null "url"; addresses on the shop's own site get
        // the default cache mode, and all others keep whatever mode is already set.
        if (url.contains("shop.example/")){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        mWebView.loadUrl(url);


        // Each entry keeps its icon's drawable id as text under the key "url" and its label under
        // "name"; the order added here gives the positions 0 to 3 used by the callback below.
        menuData = new ArrayList<>();
        Map<String, String> map1=new HashMap<>();
        map1.put("url", R.mipmap.refresh+"");
        map1.put("name", "刷新");
        menuData.add(map1);
        Map<String, String> map2=new HashMap<>();
        map2.put("url", R.mipmap.share+"");
        map2.put("name", "分享");
        menuData.add(map2);
        Map<String, String> map3=new HashMap<>();
        map3.put("url", R.mipmap.outer_open+"");
        map3.put("name", "外部打开");
        menuData.add(map3);
        Map<String, String> map4=new HashMap<>();
        map4.put("url", R.mipmap.copy+"");
        map4.put("name", "复制链接");

        menuData.add(map4);


        menuDialog = new BottomMenuDialog(this);
        menuDialog.setData(menuData);
        menuDialog.setCallBack(new BottomMenuDialog.CallBack() {
            @Override
            public void call(int position) {
                // Positions follow the order added above: 0 refresh, 1 share, 2 open in browser, 3
                // copy link.
                switch (position) {
                    case 0:
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                        break;
                    case 1:
                        // Shares the page currently shown, not the one first loaded, with the app
                        // name, the page title and a fixed logo image address.
                        ShareUtils.showShare(H5Activity.this, mWebView.getUrl(), getResources().getString(R.string.app_name),mWebView.getTitle(),"http://www.shop.example/data/system/logo.gif");
                        break;
                    case 2:
                        startActivity(MyIntentUtils.getOpenBrowser(mWebView.getUrl()));
                        break;
                    case 3:
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the current address as a plain-text clip with no label.
                        cm.setPrimaryClip(ClipData.newPlainText(null,mWebView.getUrl()));
                        MyToast.showMsg("已复制到剪贴板");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing resume and pause on lets the WebView stop and restart its page work while the
        // activity is hidden.
        if (mWebView!=null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView!=null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView!=null){
            // Releases the WebView's internal resources once the activity is gone.
            mWebView.destroy();
        }
    }
}
