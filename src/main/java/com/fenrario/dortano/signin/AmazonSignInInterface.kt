/*
 * Passes a login flag from a WebView's JavaScript into the app. The page calls setLoginStatus,
 * which stores the flag in an atomic shared across the process and broadcasts it through
 * BroadcastCapabilities.
 */
package com.fenrario.dortano.signin

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

import com.fenrario.dortano.deeplink.BroadcastCapabilities
import com.fenrario.dortano.util.Logger

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.system.measureNanoTime

class AmazonSignInInterface(private val context: Context) {

  companion object {
    /**
     * Every instance shares this flag through the companion, so the most recent call from any page
     * wins.
     */
    val loggedIn = AtomicBoolean()
  }

  @JavascriptInterface
  fun setLoginStatus(isLoggedIn: Boolean) {
    try {
      measureNanoTime {
        loggedIn.set(isLoggedIn)
        BroadcastCapabilities.broadcast(context, Intent(), isLoggedIn)
      }
    } catch (e: Throwable) {
      // Log which bridge call failed before passing the error on.
      val element = Thread.currentThread().stackTrace[2]
      Logger.error("JavascriptInterfaceHelper", "${element.className}: ${element.methodName}", e)
      throw e
    }
  }

}
