/*
 * Serves labels from a keyed in-memory cache, falling back to a Store stream when the cache has
 * nothing. It also keeps two fields in step with asynchronous sources. At construction, two
 * collectors start on the main dispatcher in the given scope: one copies the show-label-keys
 * preference and the other copies the replacement map from GetBelnoVanFlow. Until each source
 * first emits, its field keeps its default of false or an empty map.
 */
package com.dortano.feature.labels.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.dortano.core.cache.KeyedCache
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.dataValueOrDefault
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.abtesting.usecase.GetBelnoVanFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.labels3.LabelException
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

internal class LabelRepositoryImpl(
    private val scope: CoroutineScope,
    private val labelsStore: Store<Language, Map<String, String>>,
    private val preferences: DataStore<Preferences>,
    private val labelsCache: KeyedCache<Language, Map<String, String>>,
    private val getBelnoVanWithoutProfileCheck: GetBelnoVanFlow,
    dispatcherProvider: DispatcherProvider,
) : LabelRepository {

    companion object {
        private val showLabelKeysKey = booleanPreferencesKey("show_label_keys")
    }

    private var showLabelKeysCacheable: Boolean = false
    private var labels: Map<String, String> = emptyMap()

    init {
        scope.launch(dispatcherProvider.main()) {
            preferences.data.collect {
                showLabelKeysCacheable = it[showLabelKeysKey] ?: false
            }
        }

        scope.launch(dispatcherProvider.main()) {
            getBelnoVanWithoutProfileCheck().collect {
                // A null emission clears the replacements instead of keeping the previous map.
                labels = it?.labelReplacements ?: emptyMap()
            }
        }
    }

    override suspend fun getLabel(request: StoreReadRequest<Language>, key: String): Result<String, LabelException> {
        // The cache is checked first. A null or empty entry takes the first value from getLabels
        // and caches it, even when it is empty, so an empty result is fetched again on the next
        // call.
        val cachedLabels = labelsCache.load(Language(request.key.languageTag))

        val labels = if (cachedLabels.isNullOrEmpty()) {
            getLabels(request).first().also { labels -> labelsCache.save(Language(request.key.languageTag), labels) }
        } else {
            cachedLabels
        }

        // An empty map gives NoLabelsFoundException, and a non-empty map without the key gives
        // MissingLabelException.
        if (labels.isEmpty()) {
            return Result.Failure(LabelException.NoLabelsFoundException)
        }

        val label = labels[key] ?: return Result.Failure(LabelException.MissingLabelException)
        return Result.Success(label)
    }

    /**
     * Reads the collector-maintained replacement map, not the Store labels, and returns null for
     * unknown keys or before the first emission.
     */
    override suspend fun getOriginalLabel(originalKey: String): String? = labels[originalKey]

    /**
     * Returns the mirrored flag without reading DataStore, so a value just written by
     * setShowLabelKeys appears only after the collector has seen it.
     */
    override suspend fun isShowLabelKeys(): Boolean = showLabelKeysCacheable

    override suspend fun setShowLabelKeys(enabled: Boolean) {
        preferences.edit { it[showLabelKeysKey] = enabled }
    }

    override suspend fun getLabels(request: StoreReadRequest<Language>): Flow<Map<String, String>> = labelsStore
        .stream(request)
        .filterLoading()
        .dataValueOrDefault { emptyMap() }

    override suspend fun saveLabels(language: String, labels: Map<String, String>) {
        // Writes only to the cache, so later getLabel calls for this language use this map without
        // the Store, provided the map is non-empty.
        labelsCache.save(Language(language), labels)
    }
}
