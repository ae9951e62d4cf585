// Stand-in for the New Relic agent's WebViewInstrumentationCallbacks, the hook an instrumented web
// view calls just before it loads a url, which no registry here serves. No agent runs here, so the
// hook records nothing.
package com.newrelic.agent.android.webView;

import android.webkit.WebView;

public final class WebViewInstrumentationCallbacks {
    private WebViewInstrumentationCallbacks() {
    }

    public static void loadUrlCalled(WebView webView) {
    }
}
