/*
 * Supplies an instant on demand; as a fun interface it can be implemented with a lambda.
 */
package com.dortano.feature.channels.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
fun interface InstantProvider {
    fun get(): Instant
}
