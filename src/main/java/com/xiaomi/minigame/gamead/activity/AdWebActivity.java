/*
 * Shows an ad-related web page in an activity opened through start, which requires a non-empty
 * URL. onCreate wires the views, turns on JavaScript and installs a WebViewClient. That client
 * hides the error view when a page starts, copies the page title when it finishes, and switches to
 * the error view when the main frame fails. Back walks the web history only while the page is
 * visible, and onDestroy destroys the WebView.
 */
package com.xiaomi.minigame.gamead.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xiaomi.minigame.gamead.R;

/**
 * Shows a web page of an ad (its app's privacy policy, permissions or introduction) in layout
 * activity_adweb: the page in awv_web, its title in tv_title, back in iv_back; a load error shows
 * ll_error with the error's text (tv_error_title, tv_error_desc) and tv_error_back to leave.
 */
public class AdWebActivity extends Activity {
    /**
     * These are the intent extra keys that start writes.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";

    private WebView webView;
    private View errorView;

    public static void start(Activity activity, String packageName, String url) {
        // A null activity or an empty URL starts nothing, so an activity opened through start
        // always has a URL to load.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(activity, AdWebActivity.class)
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adweb);
        webView = findViewById(R.id.awv_web);
        errorView = findViewById(R.id.ll_error);
        final TextView titleView = findViewById(R.id.tv_title);
        // The back arrow goes through onBackPressed, so it steps back in web history first; the
        // error page's button finishes the activity at once.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_error_back).setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including a step back in history, hides an earlier error and
                // shows the WebView again.
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty page title keeps whatever text tv_title already has.
                if (titleView != null && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of sub-resources such as images are ignored. Only a failure of the main
                // page shows the error view, with -1 standing for an error that has no HTTP
                // status.
                if (request.isForMainFrame()) {
                    showError(-1);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    // An HTTP error on the main page passes its status; for example, 404 picks
                    // ad_web_error_code_desc_404.
                    showError(response.getStatusCode());
                }
            }
        });
        // The URL comes only from the intent extra that start put there.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * The error page, with the text of an HTTP status when there is one for it.
     */
    private void showError(int statusCode) {
        // Hiding the WebView also makes onBackPressed skip web history, so back leaves the
        // activity from the error page.
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.tv_error_title);
        if (title != null) {
            // The title is always the general tip; only the description depends on the status.
            title.setText(R.string.ad_web_error_tip);
        }
        TextView desc = findViewById(R.id.tv_error_desc);
        if (desc != null) {
            desc.setText(errorDescription(statusCode));
        }
    }

    /**
     * Maps a status to a string resource. Statuses 400 to 417 and 500 to 505 each have their own
     * text, and -1 gets the general tip. Anything else, such as 418 or 507, falls to
     * ad_web_error_code_desc_other.
     */
    private static int errorDescription(int statusCode) {
        switch (statusCode) {
            case 400: return R.string.ad_web_error_code_desc_400;
            case 401: return R.string.ad_web_error_code_desc_401;
            case 403: return R.string.ad_web_error_code_desc_403;
            case 404: return R.string.ad_web_error_code_desc_404;
            case 405: return R.string.ad_web_error_code_desc_405;
            case 406: return R.string.ad_web_error_code_desc_406;
            case 407: return R.string.ad_web_error_code_desc_407;
            case 408: return R.string.ad_web_error_code_desc_408;
            case 409: return R.string.ad_web_error_code_desc_409;
            case 410: return R.string.ad_web_error_code_desc_410;
            case 411: return R.string.ad_web_error_code_desc_411;
            case 412: return R.string.ad_web_error_code_desc_412;
            case 413: return R.string.ad_web_error_code_desc_413;
            case 414: return R.string.ad_web_error_code_desc_414;
            case 415: return R.string.ad_web_error_code_desc_415;
            case 416: return R.string.ad_web_error_code_desc_416;
            case 417: return R.string.ad_web_error_code_desc_417;
            case 500: return R.string.ad_web_error_code_desc_500;
            case 501: return R.string.ad_web_error_code_desc_501;
            case 502: return R.string.ad_web_error_code_desc_502;
            case 503: return R.string.ad_web_error_code_desc_503;
            case 504: return R.string.ad_web_error_code_desc_504;
            case 505: return R.string.ad_web_error_code_desc_505;
            case -1: return R.string.ad_web_error_tip_desc;
            default: return R.string.ad_web_error_code_desc_other;
        }
    }

    @Override
    public void onBackPressed() {
        // History is used only while the page is visible and has somewhere to go back to;
        // otherwise the activity handles back itself.
        if (webView != null && webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }
}
