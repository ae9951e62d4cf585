/*
 * Saves one CachedTimestamp as two entries in a Preferences DataStore and reads it back. The
 * setter writes both fields in one edit call. The getter returns null unless both keys are
 * present, so callers see either a full pair or nothing.
 */
package com.dortano.feature.bootstrap.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.first

@Instrumented
internal class BootstrapResourcesTimestampStoreImpl(
    private val preferences: DataStore<Preferences>,
) : BootstrapTimestampStore {

    /**
     * A single read of the data snapshot, so the language and timestamp always come from the
     * same write.
     */
    override suspend fun getCachedTimestamp(): CachedTimestamp? {
        val snapshot = preferences.data.first()
        val language = snapshot[languageKey]
        val timestampMs = snapshot[timestampKey]

        // If only one key exists, such as a language with no timestamp, the entry counts as absent
        // rather than being filled with a default.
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
        // DataStore applies an edit block as one transaction, so a reader never sees the new
        // language with the old timestamp.
        preferences.edit {
            it[languageKey] = cachedTimestamp.language
            it[timestampKey] = cachedTimestamp.timestampMs
        }
    }
}
