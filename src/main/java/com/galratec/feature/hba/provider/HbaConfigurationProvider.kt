/*
 * Declares an untyped Flow; HbaXCorrelationIdProviderImpl waits for its first emission.
 */
package com.galratec.feature.hba.provider

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.Flow

@Instrumented
interface HbaConfigurationProvider {

    fun observeConfiguration(): Flow<Any>

}
