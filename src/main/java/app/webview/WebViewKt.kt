package app.webview

import android.webkit.WebView

/**
 * Loads html data using UTF-8 encoding.
 */
fun WebView.loadHtml(html: String) = loadDataWithBaseURL(
    "file:///android_res/",
    html,
    "text/HTML",
    "UTF-8",
    null
)
