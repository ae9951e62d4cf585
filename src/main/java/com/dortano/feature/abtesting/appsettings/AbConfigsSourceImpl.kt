/*
 * Supplies the client config of the cached A/B experience as a profile map. get wraps the file
 * store's cache flow and converts each cached entity to its model with the given Json. It emits
 * that model's config map and drops consecutive equal maps.
 */
package com.dortano.feature.abtesting.appsettings

import belnovan.BelnoVanEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.abtesting.store.BelnoVanFileStore
import app.state2.ProfileMapSourceA as ProfileMapSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import auth.mapper.toModel
import kotlinx.serialization.json.Json

@Instrumented
internal class AbConfigsSourceImpl(
    private val belnoVanFileStore: BelnoVanFileStore,
    private val json: Json,
) : ProfileMapSource {

    /**
     * Each call returns a new cold flow, and nothing is emitted until it is collected.
     */
    override fun get(): Flow<Map<String, Any?>?> {
        return AbConfigsFlow(
            flow = belnoVanFileStore.observeCache(),
            json = json,
        ).distinctUntilChanged()
    }

    private class AbConfigsFlow(
        private val flow: Flow<BelnoVanEntity?>,
        private val json: Json,
    ) : Flow<Map<String, Any?>?> {
        override suspend fun collect(collector: FlowCollector<Map<String, Any?>?>) {
            flow.collect(AbConfigsCollector(collector, json))
        }

        private class AbConfigsCollector(
            private val collector: FlowCollector<Map<String, Any?>?>,
            private val json: Json,
        ) : FlowCollector<BelnoVanEntity?> {
            override suspend fun emit(value: BelnoVanEntity?) {
                // Emits null when there is no cached entity or the model lacks a client config or
                // config, so collectors must handle a missing map.
                collector.emit(
                    value?.let { it.toModel(json) }
                        ?.clientConfig
                        ?.config,
                )
            }
        }
    }
}
