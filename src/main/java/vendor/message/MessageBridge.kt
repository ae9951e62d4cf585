/*
 * Contract for hooking a WebView and passing its messages on as VendorMessage values.
 */
package vendor.message

import android.webkit.WebView

interface MessageBridge {
    fun attach(webView: WebView)
    fun addMessageListener(webView: WebView, onMessage: (VendorMessage) -> Unit)
}
