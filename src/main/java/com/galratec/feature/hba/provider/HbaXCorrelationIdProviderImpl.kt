/*
 * Produces a random UUID string as a correlation id, but only after the configuration flow emits
 * once.
 */
package com.galratec.feature.hba.provider

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.first

@Instrumented
class HbaXCorrelationIdProviderImpl(
    private val hbaConfigurationProvider: HbaConfigurationProvider,
) : HbaXCorrelationIdProvider {

    @OptIn(ExperimentalUuidApi::class)
    override suspend fun getCorrelationId(): String {
        // Waits until a configuration is available before generating the id.
        hbaConfigurationProvider.observeConfiguration().first()
        // A new random id on every call, since nothing is cached.
        return Uuid.random().toString()
    }

}
