package intents

import android.content.Context
import android.content.Intent
import com.dortano.store.amazon.deeplink.AmazonDeeplinkCapabilityBroadcastReceiver

/**
 * Hands a capability request to this platform's receiver: the Amazon store build's
 * AmazonDeeplinkCapabilityBroadcastReceiver, which answers with the capabilities for the current
 * sign-in state.
 */
fun onPlatformDependentReceive(context: Context, intent: Intent) {
    AmazonDeeplinkCapabilityBroadcastReceiver().onReceive(context, intent)
}
