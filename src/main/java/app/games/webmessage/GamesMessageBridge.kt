/*
 * Turns JSON messages posted from a games web page into VendorMessage callbacks, and only while
 * the GamesV2 flag is on. Where the WebView supports web message listeners, messages arrive
 * through a listener named by bridgeName. Otherwise attach injects a script object with that name,
 * which forwards to a Java interface added by addMessageListener. Either way, the page posts
 * messages the same way.
 */
package app.games.webmessage

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.dortano.feature.browse.analytics.games.GamesTracker
import app.features.FeatureFlag2 as Feature
import app.features.FeatureFlags
import vendor.message.MessageBridge
import vendor.message.VendorMessage
import vendor.message.VendorMessagePayload
import vendor.message.VendorMessageType
import org.json.JSONObject

class GamesMessageBridge(
    private val featureFlags: FeatureFlags,
    private val gamesInternalTracker: GamesTracker,
) : MessageBridge {

    private val bridgeName = "monterosaMessage"

    /**
     * Invalid JSON yields null. Unknown identifiers are logged and dropped, and a missing action
     * or payload field becomes an empty string.
     */
    private fun parseWebMessage(message: String): VendorMessage? =
        runCatching { JSONObject(message) }.getOrNull()?.let {
            val messageType = VendorMessageType.findByValue(it.optString("identifier"))
            if (messageType != VendorMessageType.Unknown) {
                VendorMessage(
                    action = it.optString("action"),
                    identifier = messageType,
                    payload = VendorMessagePayload(
                        reason = it.optJSONObject("payload")?.optString("reason") ?: "",
                        message = it.optJSONObject("payload")?.optString("message") ?: "",
                    ),
                )
            } else {
                gamesInternalTracker.logUnknownIdentifier(it.optString("identifier"))
                null
            }
        }

    override fun attach(webView: WebView) {
        if (featureFlags.isEnabled(Feature.GamesV2)) {
            // Only this fallback needs the shim, because the listener API injects its own script
            // object.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER).not()) {
                gamesInternalTracker.logWebViewUnsupported()
                // The shim looks up the Android-prefixed interface on each call, so any message
                // posted while that interface is absent is silently dropped.
                webView.evaluateJavascript(
                    // language=JavaScript
                    "\n                (function() {\n                    window.$bridgeName = {\n                        postMessage: function(msg) {\n                            if (window.Android$bridgeName && window.Android$bridgeName.postMessage) {\n                                window.Android$bridgeName.postMessage(msg);\n                            }\n                        }\n                    };\n                })();\n        ".trimIndent(),
                    null,
                )
            }
        }
    }

    override fun addMessageListener(webView: WebView, onMessage: (VendorMessage) -> Unit) {
        if (!featureFlags.isEnabled(Feature.GamesV2)) return

        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(
                webView,
                bridgeName,
                setOf("*"),
            ) { _, message, _, _, _ ->
                parseWebMessage(message.data ?: "")?.let { onMessage(it) }
            }
        } else {
            // JavaScript interface methods are called off the main thread, so onMessage runs there
            // on this path.
            val jsBridge = object {
                @JavascriptInterface
                fun postMessage(message: String) {
                    parseWebMessage(message)?.let { onMessage(it) }
                }
            }
            webView.addJavascriptInterface(jsBridge, "Android$bridgeName")
        }
    }
}
