/*
 * Shows a web page in a WebView, with the title and start URL taken from the launching intent.
 * onCreate reads the url extra, then bindViews wires the views and long-press listeners, then
 * loadIntentData applies settings and starts the load, so the url field is set before either of
 * them runs. The canRefresh flag is set only when the launcher names PayActivity; it makes the
 * first back action that can go back show one more toast, then clears itself. A back action, from
 * the button or the key, walks WebView history unless the current page is the start URL plus a
 * fragment, in which case the screen closes.
 */
package com.velratix.android.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velratix.android.R;
import com.velratix.android.js.JavaScriptInterface;
import com.velratix.android.tool.ToastUtil;

@SuppressLint("JavascriptInterface")
public class JsActivity extends ParentActivity{

    /**
     * Start URL from the "url" extra; it is also the prefix that decides whether a back action
     * leaves the screen.
     */
    private String url = "";
    private String referrer = "";
    WebView webView;

    private TextView titleView;
    ProgressBar loadingBar;
    /**
     * True only after a launch from PayActivity, and cleared by the first back action taken while
     * history exists, so its toast shows at most once.
     */
    private boolean canRefresh = false;

    private void loadIntentData() {
        String stringExtra = getIntent().getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(stringExtra) ? "" : stringExtra);
        String desc = getIntent().getStringExtra("activity_from");
        // A page whose title equals this one string keeps the WebView's default settings: no
        // JavaScript, no bridge, no custom WebViewClient, and the ProgressChromeClient set in
        // bindViews stays in place.
        if (!"嘉禾车险保险条款".equals(stringExtra)) {
            configWebSettings();
        }
        if (PayActivity.class.getSimpleName().equals(desc)) {
            canRefresh = true;
            ToastUtil.showToastWithDuration(this, "长按此页面可以刷新", Toast.LENGTH_LONG);
        }
        // A missing or empty url extra leaves the WebView blank, because nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        ((Button) findViewById(R.id.btn_back)).setOnLongClickListener(new JsLongClickListener(this));
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webView);
        webView.setOnLongClickListener(new ReloadOnLongClickListener(this));
        // configWebSettings later replaces this client with a ProgressBarChromeClient, so this one
        // stays only when settings are skipped.
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setSupportZoom(true);
        // setTextZoom exists only on newer API levels, so this branch uses it from API 16 up;
        // older devices fall back to the coarser TextSize enum.
        if (Build.VERSION.SDK_INT > 15) {
            setLargerTextZoom();
        } else {
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        if (Integer.parseInt(Build.VERSION.SDK) >= 8) settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginsEnabled(true);
        // LOAD_NO_CACHE sends every load to the network, so a reload always fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Below 4.2 a page reaches every public method of the bridge, getClass() included; from 4.2
        // (targetSdkVersion 17) only @JavascriptInterface methods, of which it has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JavaScriptInterface(this, webView), "ad");
        }
        webView.setWebViewClient(new UrlLoadWebViewClient(this));
        webView.setWebChromeClient(new ProgressBarChromeClient(this));
    }



    /**
     * Sets page text to 120% of normal; the NewApi lint is suppressed because the only caller
     * checks the SDK level first.
     */
    @SuppressLint("NewApi")
    void setLargerTextZoom() {
        webView.getSettings().setTextZoom(120);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                String currentURL = webView.getUrl();
                // Only the first back press made while history exists shows the toast; clearing
                // canRefresh keeps later presses silent.
                if (webView.canGoBack() && canRefresh) {
                    ToastUtil.showToastWithDuration(JsActivity.this, "长按返回键可以退出此页面", Toast.LENGTH_LONG);
                    canRefresh = false;
                }
                if (webView.canGoBack() && !currentURL.startsWith(url + "#")) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js);
        url = getIntent().getStringExtra("url");
        bindViews();
        loadIntentData();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String currentURL = webView.getUrl();
        // This toast runs for any key, not only back, whenever history exists and canRefresh is
        // set.
        if (webView.canGoBack() && canRefresh) {
            ToastUtil.showToastWithDuration(JsActivity.this, "长按返回键可以退出此页面", Toast.LENGTH_LONG);
            canRefresh = false;
        }
        boolean returnValue;
        // A repeat count of zero means holding back does not walk through several pages; held
        // repeats, other keys and fragment-only pages all go to ParentActivity's handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0 && !currentURL.startsWith(url + "#")) {
            webView.goBack();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }


}
