/*
 * Exposes WebView JavaScript entry points that take JSON strings or plain strings from the page
 * and forward them to a lazily built AmazonPersonalization for the activity. Each entry point runs
 * inside JavascriptInterfaceHelper.executeSafely and logs the call. It acts only when the device
 * reports the SDK content system feature. Watch activity, watch list and entitlement calls decode
 * and send inside a launched coroutine, so the bridge call returns before the work finishes.
 * Persona calls run on the calling thread. Decoding and sending errors are caught and logged,
 * never returned to the page.
 */
package com.fenrario.dortano.personalization

import android.app.Activity
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.fenrario.dortano.personalization.events.Entitlement
import com.fenrario.dortano.personalization.events.WatchActivityEvent
import com.fenrario.dortano.personalization.events.WatchListEvent
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.web.JavascriptInterfaceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * WebView JavaScript Interface to trigger Amazon Personalization
 */
@Instrumented
class AmazonPersonalizationInterface(
    private val activity: Activity,
    private val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope(),
) {
    /**
     * One Gson instance is created on first decode and shared by all entry points.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Built without receivers, so only helpers that need nothing but the context are guaranteed to
     * be non-null.
     */
    private val personalization by lazy {
        AmazonPersonalization(activity)
    }

    /**
     * Checked once when the interface is constructed; every entry point reads this cached value.
     */
    val personalizationSupported = activity.packageManager.hasSystemFeature("com.amazon.tv.developer.sdk.content")

    @JavascriptInterface
    fun watchActivityEvent(watchActivityEvent: String) = JavascriptInterfaceHelper.executeSafely {
        // Logs the raw payload before the feature check, so calls are logged even on unsupported
        // devices.
        LogInstrumentation.i(TAG, "watchActivityEvent $watchActivityEvent")
        if (personalizationSupported) {
            scope.launch {
                try {
                    // Malformed JSON makes Gson throw inside the try, so the error is logged
                    // within the coroutine instead of escaping the scope.
                    val watchActivityEvent = gson.fromJson(watchActivityEvent, WatchActivityEvent::class.java)
                    // The safe call skips sending when no watch activity helper is available.
                    personalization.watchActivity?.sendWatchActivityEvent(watchActivityEvent)
                } catch (e: Exception) {
                    Logger.error(TAG, "Error processing Amazon Personalization WatchActivityEvent", e)
                }
            }
        }
    }

    @JavascriptInterface
    fun watchListEvent(watchListEvent: String) = JavascriptInterfaceHelper.executeSafely {
        LogInstrumentation.i(TAG, "watchListEvent $watchListEvent")
        if (personalizationSupported) {
            scope.launch {
                try {
                    val watchListEvent = gson.fromJson(watchListEvent, WatchListEvent::class.java)
                    // Skips sending when the watch list helper is null.
                    personalization.watchList?.sendWatchListEvent(watchListEvent)
                } catch (e: Exception) {
                    Logger.error(TAG, "Error processing Amazon Personalization WatchListEvent", e)
                }
            }
        }
    }

    @JavascriptInterface
    fun setPersona(personaId: String, oauthToken: String) = JavascriptInterfaceHelper.executeSafely {
        // Only the persona id is logged; the OAuth token is kept out of the log.
        LogInstrumentation.i(TAG, "setPersona $personaId")
        if (personalizationSupported) {
            try {
                // Not launched on the scope, so any work here blocks the JavaScript bridge thread
                // until it returns.
                personalization.persona?.setPersona(personaId, oauthToken)
            } catch (e: Exception) {
                Logger.error(TAG, "Error processing Amazon Personalization setPersona", e)
            }
        }
    }

    @JavascriptInterface
    fun clearPersona() = JavascriptInterfaceHelper.executeSafely {
        LogInstrumentation.i(TAG, "clearPersona")
        if (personalizationSupported) {
            try {
                personalization.persona?.clearPersona()
            } catch (e: Exception) {
                Logger.error(TAG, "Error processing Amazon Personalization clearPersona", e)
            }
        }
    }

    @JavascriptInterface
    fun setEntitlements(entitlementsJson: String) = JavascriptInterfaceHelper.executeSafely {
        LogInstrumentation.i(TAG, "Entitlement $entitlementsJson")
        if (personalizationSupported) {
            scope.launch {
                try {
                    // Expects a JSON array. For example, "[]" yields an empty list, which is still
                    // synced, while the literal "null" yields null and toList then throws into the
                    // catch.
                    val entitlements = gson.fromJson<Array<Entitlement>>(entitlementsJson, Array<Entitlement>::class.java)
                    personalization.syncEntitlements(entitlements.toList())
                } catch (e: Exception) {
                    Logger.error(TAG, "Error processing Amazon Personalization Set Entitlements", e)
                }
            }
        }
    }

    companion object {
        private const val TAG = "APInterface"
    }
}
