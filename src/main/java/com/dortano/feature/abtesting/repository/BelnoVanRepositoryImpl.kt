package com.dortano.feature.abtesting.repository

import auth.mapper.toModel
import com.dortano.feature.abtesting.store.BelnoVanFileStore
import com.dortano.feature.abtesting.store.BelnoVanStoreInput
import galnelor.BelnoVan
import galnelor.CaptureScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import logging.Log2
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.impl.extensions.fresh

/**
 * The A/B experience: observed from the file cache the running app uses, fetched through the A/B
 * store, which writes each fetched experience to that cache.
 */
internal class BelnoVanRepositoryImpl(
    private val store: Store<BelnoVanStoreInput, BelnoVan>,
    private val belnoVanFileStore: BelnoVanFileStore,
    private val callbacks: BelnoVanDataCallbacks,
    private val json: Json,
) : BelnoVanRepository {

    /**
     * With [checkProfile], an experience cached for another A/B profile counts as none, and each
     * state is logged.
     */
    override fun observeBelnoVan(checkProfile: Boolean): Flow<BelnoVan?> {
        if (!checkProfile) return belnoVanFileStore.observeCache().map { it?.toModel(json) }
        return flow {
            val profileId = callbacks.getAbTestingProfileId()
            emitAll(
                belnoVanFileStore.observeCache().map { entity ->
                    val matching = entity?.takeIf { it.metadata.abProfileId == profileId }
                    Log2.debug(tag = TAG) {
                        "BelnoVan state: cached=${entity != null}, forProfile=${matching != null}, experiments=${matching?.experiments?.size ?: 0}"
                    }
                    matching?.toModel(json)
                },
            )
        }
    }

    /**
     * Fetches the experience for the current A/B profile. [cacheOverride] says how much of it the
     * running app takes: All replaces its experience, Headers does so only when the
     * background/foreground header refresh is on, None keeps it for the next start. With null, the
     * fetch replaces the cached experience after an app upgrade only. During an ongoing scheduled
     * event the running app's experience is never replaced. Null when the fetch fails.
     */
    override suspend fun getBelnoVan(cacheOverride: CaptureScope?): BelnoVan? {
        val profileId = callbacks.getAbTestingProfileId() ?: return null
        val overrideCache = when (cacheOverride) {
            CaptureScope.All -> true
            CaptureScope.Headers -> callbacks.isExperimentHeadersBgFgRefreshEnabled()
            CaptureScope.None -> false
            null -> callbacks.isAppUpgrade()
        } && !callbacks.isScheduledEventsEnabled()
        val input = BelnoVanStoreInput(
            abProfileId = profileId,
            isUserAuthenticated = callbacks.isUserAuthenticated(),
            overrideCache = overrideCache,
        )
        return try {
            store.fresh(input).also { if (overrideCache) callbacks.cacheBelnoVan(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.warn(e, tag = TAG) { "BelnoVan fetch failed (scope=$cacheOverride)" }
            null
        }
    }

    /** True when an experience is cached for the current A/B profile. */
    override suspend fun isProfileAvailable(): Boolean = observeBelnoVan(checkProfile = true).first() != null

    private companion object {
        const val TAG = "BelnoVan"
    }
}
