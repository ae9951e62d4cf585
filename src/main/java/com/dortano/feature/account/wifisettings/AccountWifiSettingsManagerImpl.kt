/*
 * Stores two WiFi-only flags, for playback and for download, in a Preferences DataStore and
 * exposes each one as a StateFlow shared from the application scope. Each StateFlow wraps
 * dataStore.data. When the key is present, it emits the stored value. When the key is absent, it
 * writes the default through the matching setter instead, and DataStore then emits again with the
 * key set. The defaults are false for playback and true for download.
 */
package com.dortano.feature.account.wifisettings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * [AccountWifiSettings] implementation using a [DataStore].
 */
class AccountWifiSettingsManagerImpl(
    private val applicationScope: CoroutineScope,
    private val dataStore: DataStore<Preferences>
) : AccountWifiSettings {
    companion object {
        /**
         * These key strings name the values on disk, so renaming them would drop saved settings.
         */
        private val wifiOnlyPlaybackKey = booleanPreferencesKey("wifiFlagSet")
        private val wifiOnlyDownloadKey = booleanPreferencesKey("wifiDownloadFlagSet")
    }

    // A missing value is written with its default instead of being emitted.
    private inner class PlaybackFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream
            .collect { preferences ->
                val value = preferences[wifiOnlyPlaybackKey]
                if (value != null) {
                    collector.emit(value)
                } else {
                    // Until this write is re-emitted, the StateFlow keeps its initial false. The
                    // next emission contains the key and takes the emit branch.
                    setWifiOnlyPlayback(false)
                }
            }
    }

    /**
     * Eagerly starts collecting during construction, so a missing key is written even if nothing
     * subscribes.
     */
    override val wifiOnlyPlaybackFlow: StateFlow<Boolean> = PlaybackFlow(dataStore.data).stateIn(
        applicationScope,
        SharingStarted.Eagerly,
        false
    )

    // A missing value is written with its default instead of being emitted.
    private inner class DownloadFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream
            .collect { preferences ->
                val value = preferences[wifiOnlyDownloadKey]
                if (value != null) {
                    collector.emit(value)
                } else {
                    setWifiOnlyDownload(true)
                }
            }
    }

    override val wifiOnlyDownloadFlow: StateFlow<Boolean> = DownloadFlow(dataStore.data).stateIn(
        applicationScope,
        SharingStarted.Eagerly,
        true
    )

    /**
     * The trailing let { } discards the Preferences returned by edit, so the function returns Unit
     * as the interface requires.
     */
    override suspend fun setWifiOnlyPlayback(enabled: Boolean) = dataStore.edit {
        it[wifiOnlyPlaybackKey] = enabled
    }.let { }

    override suspend fun setWifiOnlyDownload(enabled: Boolean) = dataStore.edit {
        it[wifiOnlyDownloadKey] = enabled
    }.let { }
}
