/*
 * Wraps a WebView in three mutually exclusive states (loading, page and error) that showState
 * switches between. A load or refresh shows the loading view. When the page finishes, the
 * WebViewClient turns that into the page or the error view, depending on whether a main-frame
 * error arrived in between, and it forwards each start and finish to the screen's
 * IWebViewClientHandlers. Titles reach the OnTitleChangedListener through the WebChromeClient.
 * reset and the clearHistoryOnFinish flag work together so that a reloaded page starts with no
 * back history.
 */
package com.xiaomi.minigame.gameplatformlib.common.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.web.client.IWebViewClientHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.listeners.ViewClickHandler;

/**
 * A platform H5 page: a WebView with a loading view and an error view with a retry button. The
 * builder's parameters are appended to every URL loaded with loadUrl.
 */
public class HapWebViewWrapper extends FrameLayout {
    public WebView webView;
    public OnRefreshListener refreshListener;
    public final View loadingView;
    public final View errorView;
    /**
     * These are the builder's own map and list, not copies: a param or handler added to the
     * builder after build still affects this wrapper.
     */
    public final Map<String, String> params;
    public final List<IWebViewClientHandler> clientHandlers;
    public OnTitleChangedListener titleChangedListener;
    /**
     * Set by a main-frame error and read when the page finishes; it is cleared when a page starts
     * and by reset.
     */
    public boolean loadFailed;
    /**
     * Set by reset and consumed by the next onPageFinished.
     */
    private boolean clearHistoryOnFinish;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    public HapWebViewWrapper(Builder builder) {
        super(builder.context);
        this.params = builder.params;
        this.clientHandlers = builder.clientHandlers;
        this.refreshListener = builder.refreshListener;
        LayoutInflater.from(builder.context).inflate(R.layout.view_hap_web, this, true);
        webView = findViewById(R.id.hap_webview);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        TextView errorTextView = findViewById(R.id.tv_desc);
        // Empty text or a zero icon keeps what the layout defines.
        if (errorTextView != null && !TextUtils.isEmpty(builder.errorText)) {
            errorTextView.setText(builder.errorText);
        }
        TextView retryView = findViewById(R.id.tv_refresh);
        if (retryView != null && !TextUtils.isEmpty(builder.retryText)) {
            retryView.setText(builder.retryText);
        }
        ImageView errorIconView = findViewById(R.id.iv_error_icon);
        if (errorIconView != null && builder.errorIcon != 0) {
            errorIconView.setImageResource(builder.errorIcon);
        }
        View refreshButton = findViewById(R.id.refresh_btn);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ViewClickHandler(this, 17));
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts out unfailed, so an error from the previous attempt does
                // not stick.
                loadFailed = false;
                showState(loadingView);
                for (IWebViewClientHandler handler : clientHandlers) {
                    handler.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The history is cleared here, once the new page has finished and is the current
                // entry, so the pages from before reset drop out of the back history; the flag
                // makes this happen only once.
                if (clearHistoryOnFinish) {
                    clearHistoryOnFinish = false;
                    view.clearHistory();
                }
                showState(loadFailed ? errorView : HapWebViewWrapper.this.webView);
                for (IWebViewClientHandler handler : clientHandlers) {
                    handler.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors of images, scripts and other sub-resources are ignored; only a main-frame
                // failure, or one that comes without a request, shows the error view.
                if (request == null || request.isForMainFrame()) {
                    loadFailed = true;
                    showState(errorView);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleChangedListener != null) {
                    titleChangedListener.onTitleChanged(title);
                }
            }
        });
    }

    public final void showState(View shown) {
        // The WebView is made INVISIBLE rather than GONE, so it keeps its size while hidden; the
        // other two views are GONE unless shown. Passing null hides all three.
        webView.setVisibility(shown == webView ? View.VISIBLE : View.INVISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        this.titleChangedListener = listener;
    }

    /**
     * Loads url with the builder's parameters added to its query.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Params are appended in the builder's insertion order, even when the URL already has the
        // key: page?a=1 with params {from=feed, a=2} gives page?a=1&from=feed&a=2. A null value is
        // sent as an empty one.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        load(uriBuilder.build().toString());
    }

    /**
     * Loads url as it is.
     */
    public void load(String url) {
        showState(loadingView);
        // No params are added here; the client callbacks then move the view out of loading.
        webView.loadUrl(url);
    }

    public void goBack() {
        // Does nothing when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void refresh() {
        // Reloads the current URL, which already carries any params it was loaded with.
        showState(loadingView);
        webView.reload();
    }

    /**
     * Forgets the failed state before the page is loaded anew, and the history once it has loaded.
     */
    public void reset() {
        loadFailed = false;
        clearHistoryOnFinish = true;
        webView.stopLoading();
        webView.clearHistory();
        // The loading view stays until the caller's next load finishes.
        showState(loadingView);
    }

    public static class Builder {
        public final Context context;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<IWebViewClientHandler> clientHandlers = new ArrayList<>();
        public OnRefreshListener refreshListener;
        public String errorText;
        public String retryText;
        public int errorIcon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HapWebViewWrapper build() {
            return new HapWebViewWrapper(this);
        }
    }
}
