/*
 * Handles launcher capability requests by reading the current sign-in state and passing it to the
 * injected broadcaster, which sends the matching capabilities.
 */
package com.dortano.store.amazon.deeplink

import android.content.Context
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import deeplinks.DeeplinkCapabilitiesBroadcaster
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@Instrumented
class AmazonDeeplinkCapabilityBroadcastReceiver : AmazonDeeplinkReceiverBase() {

    @Inject
    lateinit var deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster

    @Inject
    lateinit var isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase

    override fun onReceive(context: Context, intent: Intent?) {
        // Both lateinit fields below must already be set once this returns, or reading them
        // throws.
        super.onReceive(context, intent)
        // onReceive cannot suspend, so runBlocking blocks the receiving thread until execute()
        // returns the flag that the broadcast needs.
        runBlocking {
            deeplinkCapabilitiesBroadcaster.broadcastCapabilities(
                isSignedIn = isUserAuthenticatedUseCase.execute()
            )
        }
    }
}
