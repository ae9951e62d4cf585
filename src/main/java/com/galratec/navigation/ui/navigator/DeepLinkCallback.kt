/*
 * Adapts the wrapped navigator to Callback: executing the callback just calls its navigate method.
 */
package com.galratec.navigation.ui.navigator

import callback.Callback
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DeepLinkCallback(private val deepLinkNavigator: CtasBucketEntry) : Callback {
    override fun execute() {
        deepLinkNavigator.navigate()
    }
}
