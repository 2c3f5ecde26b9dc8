/*
 * Shows the store page in a WebView with JavaScript, DOM storage, databases and an application
 * cache under the app's cache directory all enabled. The page address comes from the server.url
 * system property, falling back to a fixed host when it is unset. The page can call back into the
 * app through an object named AndroidInterface to read the current user token or to close the
 * screen.
 */
package com.raldarex.gamecontest.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.BaseActivity;

public class MallActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTitleView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mall);

        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Caps the application cache at 8 MB, that is 1024 * 1024 * 8 bytes.
        settings.setAppCacheMaxSize(1024*1024*8);

        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        mWebView.loadUrl(getUrl());

        // The page's scripts reach JSInterface under this name; only its methods marked
        // @JavascriptInterface are callable from them.
        mWebView.addJavascriptInterface(new JSInterface(), "AndroidInterface");
    }

    public String getPageTitle() {
        return "商城";
    }

    public String getUrl() {
        return System.getProperty("server.url", "https://www.shop.example:8080") + "/mall/index.html";
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, MallActivity.class);
        context.startActivity(intent);
    }

    private final class JSInterface {

        @JavascriptInterface
        public String getToken() {
            return UserManager.getInstance().getToken();
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
