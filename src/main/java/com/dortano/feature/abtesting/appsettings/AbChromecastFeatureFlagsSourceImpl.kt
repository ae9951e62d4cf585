/*
 * Exposes Chromecast feature flags from the A/B experience as a FeatureFlagsSource. Repository
 * updates become FeatureFlags on the default dispatcher. They are held in a StateFlow that starts
 * collecting eagerly in the given scope, so later reads are synchronous. isEnabled reads that
 * state, and before the first emission it blocks the caller until one arrives.
 */
package com.dortano.feature.abtesting.appsettings

import galnelor.BelnoVan
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.abtesting.repository.BelnoVanRepository
import app.features.FeatureFlags
import flagsource.FeatureFlagsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

@Instrumented
public class AbChromecastFeatureFlagsSourceImpl(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    belnoVanRepository: BelnoVanRepository,
) : FeatureFlagsSource {

    /**
     * Stays null only until the repository first emits, because every upstream value, null
     * included, becomes a FeatureFlags instance.
     */
    private val featureFlagsState = FeatureFlagsFlow(
        flow = belnoVanRepository.observeBelnoVan(checkProfile = false),
    ).flowOn(dispatcherProvider.default()).stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    override fun isEnabled(featureKey: String): Boolean? {
        // Until the state holds flags, wait for the first non-null value.
        return (
            featureFlagsState.value
                ?: runBlocking { featureFlagsState.filterNotNull().first() }
            ).get<Boolean>(featureKey)
    }

    /**
     * Acts like a map operator: each BelnoVan from the wrapped flow is sent downstream as
     * FeatureFlags.
     */
    private class FeatureFlagsFlow(
        private val flow: Flow<BelnoVan?>,
    ) : Flow<FeatureFlags> {
        override suspend fun collect(collector: FlowCollector<FeatureFlags>) {
            flow.collect(FeatureFlagsCollector(collector))
        }

        private class FeatureFlagsCollector(
            private val collector: FlowCollector<FeatureFlags>,
        ) : FlowCollector<BelnoVan?> {
            override suspend fun emit(value: BelnoVan?) {
                // A null anywhere along the chain gives empty flags rather than dropping the
                // value, so the state never returns to null.
                collector.emit(
                    FeatureFlags(
                        value?.clientConfig?.chromecastConfig?.config.orEmpty(),
                    ),
                )
            }
        }
    }
}
