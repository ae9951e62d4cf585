package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Callers may use the result to decide whether 4K content is offered.
 */
@Instrumented
internal interface Display4kChecker {
    /**
     * Used to determine whether the underlying display is 4K capable.
     *
     * @return A [Boolean] indicating whether the display is 4K.
     */
    fun isDisplay4kCapable(): Boolean
}
