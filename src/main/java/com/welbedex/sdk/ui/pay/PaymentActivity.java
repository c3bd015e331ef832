/*
 * Hosts a payment page for an Order in a WebView and is started for result with REQUEST_CODE; the
 * order, page URL and game key arrive as intent extras. Leaving by the back button, the system
 * back key or destruction asks payModule to check the payment with the server, and hasCheckOrder
 * ensures that check is sent at most once per instance. URL loads are routed by scheme: the game's
 * callback scheme and the close URL finish the activity, Alipay and WeChat schemes go to external
 * apps, http(s) stays in the WebView and anything else is dropped.
 */
package com.welbedex.sdk.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.PayModule;
import com.welbedex.sdk.ui.BaseActivity;

public class PaymentActivity extends BaseActivity {
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_GAME_KEY = "GAME_KEY";
    public static final String EXTRA_ORDER = "ORDER";
    public static final int REQUEST_CODE = 8;

    private Order order;
    private PayModule payModule;

    private String gameKey;
    /**
     * This flag guards checkPaymentToServer across three exit paths. For example, tapping back
     * sends the check and calls finish, and the following onDestroy sees true and skips it.
     */
    private boolean hasCheckOrder = false;

    public static void startForResult(Activity activity, Order order, String url, String gameKey) {
        Intent i = new Intent(activity, PaymentActivity.class);
        i.putExtra(EXTRA_ORDER, order);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_GAME_KEY, gameKey);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasCheckOrder = false;
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.cx_primary));
        payModule = SDKInstance.getInstance().getPayModule();
        setContentView(R.layout.cx_activity_payment);
        Button backBtn = findViewById(R.id.back);
        // order is assigned further down, but this listener can only run after onCreate returns,
        // so it sees the value read from the intent.
        backBtn.setOnClickListener((View v) -> {
            if (!hasCheckOrder) {
                payModule.checkPaymentToServer(order);
                hasCheckOrder = true;
            }
            finish();
        });

        Intent i = getIntent();
        order = i.getParcelableExtra(EXTRA_ORDER);
        String url = i.getStringExtra(EXTRA_URL);
        gameKey = i.getStringExtra(EXTRA_GAME_KEY);

        WebView contentWebView = findViewById(R.id.content_web);
        initWebView(contentWebView);
        // loadUrl comes after initWebView so that the first page already runs with the custom
        // client and settings.
        contentWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (!hasCheckOrder) {
            payModule.checkPaymentToServer(order);
            hasCheckOrder = true;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!hasCheckOrder) {
            payModule.checkPaymentToServer(order);
            hasCheckOrder = true;
        }
    }

    /**
     * Enables JavaScript, DOM storage, databases and popups for the payment page, and installs the
     * URL router. File access stays off.
     */
    private void initWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // An HTTPS page will not load any HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setDatabaseEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("CXWebView", "shouldOverrideUrlLoading-->url: " + url);
                // The callback scheme is "cx" plus the lower-cased game key; with game key "ABC",
                // any URL starting "cxabc:" finishes the page, and onDestroy then sends the server
                // check if it has not already been sent.
                if (url.startsWith("cx" + gameKey.toLowerCase() + ":")) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    String state = uri.getQueryParameter("state");
                    finish();
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    openExternalURL(url, "未检测到支付宝客户端，即将跳转支付宝网页版");
                    return true;
                } else if (url.startsWith("weixin:")) {
                    openExternalURL(url, "未检测到微信客户端，请安装后重试");
                    return true;
                } else if (url.startsWith("cx://close-web-view")) {
                    finish();
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // The default implementation returns false, so the WebView loads http and
                    // https URLs itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true cancels the load, so any other scheme is silently dropped.
                return true;
            }
        });

    }

    /**
     * Any exception from startActivity, typically when no installed app handles the scheme, is
     * turned into a long toast showing msg.
     */
    private void openExternalURL(String url, String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (final Exception ex) {
            SDKInstance.getInstance().showToastLong(msg);
        }

    }
}
