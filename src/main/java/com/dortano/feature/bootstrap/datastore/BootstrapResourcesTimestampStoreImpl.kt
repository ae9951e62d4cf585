package com.dortano.feature.bootstrap.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Instrumented
internal class BootstrapResourcesTimestampStoreImpl(
    private val preferences: DataStore<Preferences>,
) : BootstrapTimestampStore {

    private suspend fun getLanguage(): String? = preferences.data
        .map { it[languageKey] }
        .first()

    private suspend fun getTimestamp(): Long? = preferences.data
        .map { it[timestampKey] }
        .first()

    /**
     * Two separate reads of the data snapshot; a concurrent set between them could pair one
     * write's language with another's timestamp.
     */
    override suspend fun getCachedTimestamp(): CachedTimestamp? {
        val language = getLanguage()
        val timestampMs = getTimestamp()

        // Both fields must be present; a half-written or never-written store yields null rather
        // than a partial value.
        return if (language != null && timestampMs != null) {
            CachedTimestamp(
                language = language,
                timestampMs = timestampMs,
            )
        } else {
            null
        }
    }

    override suspend fun setCachedTimestamp(cachedTimestamp: CachedTimestamp) {
        // One edit transaction writes both keys, so a reader never sees only one of them updated
        // by this call.
        preferences.edit {
            it[languageKey] = cachedTimestamp.language
            it[timestampKey] = cachedTimestamp.timestampMs
        }
    }
}
