/*
 * Maps each BelnoVan value from the repository into FeatureFlags and keeps the result in one
 * StateFlow. The StateFlow starts collecting on the given scope as soon as this object is built,
 * and the mapping runs on the IO dispatcher. Both lookups read this shared state, which stays null
 * until the first value arrives.
 */
package com.dortano.feature.abtesting.appsettings

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.abtesting.repository.BelnoVanRepository
import j70.FeatureFlags
import j70.FeatureFlagsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class AbFeatureFlagsSourceImpl(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    belnoVanRepository: BelnoVanRepository,
) : FeatureFlagsSource {

    /**
     * Passes false for checkProfile. A missing BelnoVan or client config maps to flags built from
     * empty features rather than to null.
     */
    private val featureFlagsState = belnoVanRepository.observeBelnoVan(false).map {
        FeatureFlags(it?.clientConfig?.features.orEmpty())
    }.flowOn(dispatcherProvider.io()).stateIn(scope, SharingStarted.Eagerly, null)

    override fun isEnabled(featureKey: String): Boolean? {
        // Blocks until the first flags are loaded if none are available yet
        val flags = featureFlagsState.value ?: runBlocking {
            featureFlagsState.filterNotNull().first()
        }
        return flags[featureKey] as Boolean?
    }

    /**
     * Skips the initial null, so it emits only after flags load, and then only when this key's
     * value changes.
     */
    override fun observeIsEnabled(featureKey: String): Flow<Boolean?> {
        return featureFlagsState
            .filterNotNull()
            .map { flags -> flags[featureKey] as Boolean? }
            .distinctUntilChanged()
    }

}
