/*
 * A no-argument function that returns the stored value, possibly null, on each call.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class TypeArgumentProvider(private val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return arg
    }
}
