/*
 * Builds a capabilities broadcast for the Amazon launcher and sends it through the injected
 * Context each time broadcastCapabilities is called. The sign-in flag decides which group of
 * extras is added: signed-in users get the PLAY_* extras and others get the SIGNIN_* extras. Both
 * groups point at the package id from DeviceIdentity and the class name returned by
 * GetDeeplinkEntryPoint. No state is kept between calls, so every call sends a complete intent on
 * its own.
 */
package com.dortano.store.amazon.deeplink

import android.content.Context
import android.content.Intent
import app.appinfo.DeviceIdentity
import com.newrelic.agent.android.instrumentation.Instrumented
import deeplinks.DeeplinkCapabilitiesBroadcaster
import deeplinks.GetDeeplinkEntryPoint

@Instrumented
internal class AmazonDeeplinkCapabilitiesBroadcaster(
    private val context: Context,
    private val applicationInfo: DeviceIdentity,
    private val getDeeplinkEntryPoint: GetDeeplinkEntryPoint
): DeeplinkCapabilitiesBroadcaster {

    /**
     * To support deep linking on Amazon Android devices, the supported intent capabilities for the
     * partner ID must be broadcast to the launcher app.
     */
    private fun Context.broadcastIntentCapabilities(userIsAuthenticated: Boolean) {
        val intent = Intent().apply {
            // setPackage limits delivery to the launcher package, so receivers in other apps do
            // not get this broadcast.
            setPackage("com.amazon.tv.launcher")
            action = "com.amazon.device.CAPABILITIES"
            putExtra("amazon.intent.extra.PARTNER_ID", "P2RA_PE")
            putExtra("amazon.intent.extra.DISPLAY_NAME", "Peacock")

            // The two branches send the same package and the same class, and differ only in their
            // key names, so the launcher opens one entry point in either state.
            if (userIsAuthenticated) {
                putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", Intent.ACTION_VIEW)
                putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", this@AmazonDeeplinkCapabilitiesBroadcaster.applicationInfo.id)
                putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", getDeeplinkEntryPoint.invoke().name)
            } else {
                putExtra("amazon.intent.extra.SIGNIN_INTENT_ACTION", Intent.ACTION_VIEW)
                putExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE", this@AmazonDeeplinkCapabilitiesBroadcaster.applicationInfo.id)
                putExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS", getDeeplinkEntryPoint.invoke().name)
            }
        }
        sendBroadcast(intent)
    }

    override fun broadcastCapabilities(isSignedIn: Boolean) {
        // Sends the capabilities matching the current sign-in state to the Amazon launcher
        context.broadcastIntentCapabilities(isSignedIn)
    }

    companion object
}
