/*
 * Holds the resumed main Activity in a companion field and offers init, WebView and
 * weak-reachability hooks, whose bodies are empty, so calling them has no effect.
 */
package com.fenrario.dortano

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView

class TvLeakCanary(activity: Activity) {

    companion object {
        /**
         * The warning is suppressed because this static field keeps its Activity reachable until
         * it is reassigned or set to null.
         */
        @SuppressLint("StaticFieldLeak")
        var resumedMainActivity: Activity? = null

        fun init(app: App) {}

        fun addToWebView(
            activity: Activity,
            webView: WebView
        ) {
        }

        fun expectWeaklyReachable(ref: Any, description: String) {
        }
    }

}
