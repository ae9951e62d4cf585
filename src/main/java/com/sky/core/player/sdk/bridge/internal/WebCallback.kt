/*
 * Forwards player values to the page by running a handler-call script in the web view. Each on*
 * callback formats its key and value as JavaScript argument literals and hands them to
 * evaluateScript. evaluateScript does nothing until loadedUrl is set and otherwise runs the script
 * on the web view's thread. The caller must set loadedUrl once a page is loaded, because updates
 * sent before then are dropped, not queued.
 */
package com.sky.core.player.sdk.bridge.internal

import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.fenrario.dortano.web.XTVWebView
import com.sky.core.player.sdk.bridge.internal.utils.CallLogger

/**
 * Relays updates from the player to the web app.
 */
class WebCallback(private val webView: XTVWebView, private val callLogger: CallLogger) :
    EventListener {
    private val gson = Gson()
    var loadedUrl: String? = null
    /**
     * Integer values always go out under the fixed key 'state' as a bare numeric literal.
     */
    override fun onIntValue(data: Int) {
        evaluateScript(
            args = arrayOf(
                "'state'",
                data.toString(),
            ),
            callback = {
                Log.d("WebCallback", "Callback executed with Integer param 'state' : $data")
            },
        )
    }

    override fun onLongValue(key: String, data: Long) {
        evaluateScript(
            args = arrayOf(
                "'$key'",
                data.toString(),
            ),
            callback = {
                Log.d("WebCallback", "Callback executed with LONG param :$data")
            },
        )
    }

    /**
     * Unlike a Long, a Double is wrapped in quotes, so the page receives a string such as '1.5'
     * rather than a number.
     */
    override fun onDoubleValue(key: String, data: Double) {
        evaluateScript(
            args = arrayOf(
                "'$key'",
                "'$data'",
            ),
            callback = {
                Log.d("WebCallback", "Callback executed with Double param :$data")
            },
        )
    }

    /**
     * gson.toJson turns the message into a double-quoted JavaScript string literal with quotes and
     * backslashes escaped.
     */
    override fun onUpdate(key: String, msg: String) {
        evaluateScript(
            args = arrayOf(
                "'$key'",
                gson.toJson(msg),
            ),
            callback = {
                Log.d("WebCallback", "Callback executed with String param :$msg")
            },
        )
    }
    fun evaluateScript(
        args: Array<String>,
        callback: ((String?) -> Unit)?
    ) {
        if (loadedUrl == null) {
            return
        }
        val evaluate = {
            webView.evaluateJavascript("".addCallback(args)) { res ->
                // Pass the result of evaluateJavascript to callback
                callback?.invoke(res)
            }
        }
        // Run directly when already on the web view's thread, otherwise post to it
        val looper = webView.handler?.looper
        // A web view without a handler, or a call from another thread, falls through to post,
        // which queues the script on the view's message queue.
        if (looper != null && looper == Looper.myLooper()) {
            evaluate()
            return
        }
        webView.post { evaluate() }
    }
    companion object {
        /**
         * Builds the script that calls the handler of the receiver's name with the given args
         */
        private fun String.addCallback(args: Array<String>): String =
            "window.cvsdk.bindings.callHandler('$this', ${
                args.joinToString(
                        ","
                )
            });\n" + "undefined;"

        /**
         * Maps framerate, onAvailableThumbnailStreamsChanged, position and bitrate to 2, and any
         * other string to 3.
         */
        val String.eventPriority: Int
            get() = when (this) {
                "framerate", "onAvailableThumbnailStreamsChanged", "position", "bitrate" -> 2
                else -> 3
            }
    }
}
