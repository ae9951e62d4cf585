/*
 * Exposes Amazon Simple Sign-In to JavaScript in a WebView, so the page can request the user's
 * linked accounts, link an account and set a callback name. Each entry point passes a fixed
 * integer code and its arguments through dispatch to dispatchAuth. dispatchAuth chooses the action
 * from that code modulo a value derived at runtime from KeyProvider.key(). A companion
 * EventEmitter is shared by all instances, and each instance's WebCallback subscribes to it on
 * construction.
 */
package com.fenrario.dortano.auth

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.amazon.device.simplesignin.SimpleSignInService
import com.amazon.device.simplesignin.model.Token
import com.amazon.device.simplesignin.model.request.LinkUserAccountRequest
import com.fenrario.dortano.EventEmitter
import com.fenrario.dortano.web.WebCallback
import dispatch.KeyProvider
import kotlin.system.measureNanoTime

class AmazonAuthInterface(webView: WebView?) {
    @JvmField
    val webCallback = WebCallback(webView!!)

    init {
        amazonEventEmitter.subscribe(webCallback)
    }

    // Routes each call by the runtime dispatch key
    private fun dispatchAuth(i: Int, vararg args: Any?): Any? {
        // The divisor is recomputed from KeyProvider.key() on every call. A code whose remainder
        // matches no branch does nothing, and the method always returns null.
        when (i % (0x4a65877e xor KeyProvider.key())) {
            1 -> {
                val identityProviderName = args[0] as String
                // The elapsed time returned by measureNanoTime is discarded, so only the call's
                // side effect counts.
                measureNanoTime {
                    SimpleSignInService.getUserAndLinks(identityProviderName)
                }
            }
            2 -> amazonEventEmitter.unsubscribe(webCallback)
            3 -> {
                // The six arguments must arrive as Strings in this order. A missing one throws
                // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
                val userLoginName = args[0] as String
                val partnerUserId = args[1] as String
                val linkToken = args[2] as String
                val linkTokenSchema = args[3] as String
                val linkSigningKey = args[4] as String
                val identityProviderName = args[5] as String
                val request = LinkUserAccountRequest()
                // The link token and its schema travel together in one Token attached to the
                // request.
                val token = Token()
                token.setToken(linkToken)
                token.setSchema(linkTokenSchema)
                request.setUserLoginName(userLoginName)
                request.setPartnerUserId(partnerUserId)
                request.setLinkToken(token)
                request.setLinkSigningKey(linkSigningKey)
                request.setIdentityProviderName(identityProviderName)
                SimpleSignInService.linkUserAccount(request)
            }
            4 -> {
                // Uses a nullable cast, so the page may pass null.
                val callback = args[0] as String?
                webCallback.setCallback(callback)
            }
        }
        return null
    }

    @JavascriptInterface
    fun getUserAndLinks(identityProviderName: String) {
        dispatch(91651, identityProviderName)
    }

    fun handleOnDestroy() {
        dispatch(85542)
    }

    @JavascriptInterface
    fun linkUserAccount(
        userLoginName: String,
        partnerUserId: String,
        linkToken: String,
        linkTokenSchema: String,
        linkSigningKey: String,
        identityProviderName: String
    ) {
        dispatch(513243, userLoginName, partnerUserId, linkToken, linkTokenSchema, linkSigningKey, identityProviderName)
    }

    @JavascriptInterface
    fun setCallback(callback: String?) {
        dispatch(384934, callback)
    }

    fun dispatch(i: Int, vararg args: Any?): Any? {
        return dispatchAuth(i, *args)
    }

    companion object {
        val amazonEventEmitter = EventEmitter()

        private fun readEmitter(i: Int, vararg args: Any?): Any? {
            when (i % (0x4a65877e xor KeyProvider.key())) {
                1 -> return amazonEventEmitter
                else -> return null
            }
        }

        @JvmStatic
        fun getEmitter(i: Int, vararg args: Any?): Any? {
            // Returns the shared emitter only when the remainder is 7. Any other code gets null.
            if (i % (0x4a65877e xor KeyProvider.key()) != 7) {
                return null
            }
            return amazonEventEmitter
        }

        /**
         * Delegates to readEmitter, which returns the emitter only for remainder 1.
         */
        fun dispatchCompanion(i: Int, vararg args: Any?): Any? {
            return readEmitter(i, *args)
        }
    }
}
