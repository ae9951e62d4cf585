/*
 * Holds a session counter: -1 means inactive, start sets 0, and increment counts up from 0 only
 * until reset.
 */
package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object SequenceCounter {
    var counter = -1
        private set
    private val isActive: Boolean
        get() = counter >= 0

    fun start() {
        counter = 0
    }

    fun increment() {
        if (isActive) {
            counter++
        }
    }

    fun reset() {
        counter = -1
    }
}
