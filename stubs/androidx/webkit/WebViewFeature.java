// Stand-in for androidx.webkit.WebViewFeature (androidx.webkit is not served by the registry here).
// Only the members callers use. Without the library's WebView provider bridge no optional
// feature can be confirmed, so every feature is reported as unsupported and callers take their
// plain-WebView fallback paths.
package androidx.webkit;

public final class WebViewFeature {
    public static final String WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
