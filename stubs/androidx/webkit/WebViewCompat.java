// Stand-in for androidx.webkit.WebViewCompat (androidx.webkit is not served by the registry here).
// Only the members callers use. WebViewFeature reports WEB_MESSAGE_LISTENER as unsupported, so,
// as with the library on a WebView without that feature, adding a listener is refused.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
                boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName,
            Set<String> allowedOriginRules, WebMessageListener listener) {
        throw new UnsupportedOperationException("WEB_MESSAGE_LISTENER is not supported by this WebView");
    }
}
