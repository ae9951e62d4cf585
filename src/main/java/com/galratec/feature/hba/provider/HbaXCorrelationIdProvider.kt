/*
 * Supplies a correlation id string through a suspending, possibly waiting, call.
 */
package com.galratec.feature.hba.provider

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface HbaXCorrelationIdProvider {
    suspend fun getCorrelationId(): String
}
