/*
 * Keeps the chosen download quality in DataStore and maps the configured options into VideoQuality
 * items with a selected flag. Each DataStore emission is read as an Int, or -1 when nothing is
 * stored, and matched against the options from configs. If a stored value matches no option, the
 * default option's value is written back through saveSelectedQuality, the same path
 * setDownloadQuality uses.
 */
package com.dortano.feature.mediaquality

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import provider.Provider

@Instrumented
class DownloadQualityRepositoryImpl(
    private val configs: Provider,
    private val dataStore: DataStore<Preferences>,
) : DownloadQualityOptionsStore {

    override suspend fun setDownloadQuality(downloadQuality: VideoQuality) {
        saveSelectedQuality(downloadQuality.value)
    }

    /**
     * For example, with 720 stored and options 480 and 1080 (1080 the default), 720 is not found.
     * 1080 is saved and marked selected by isDefault, and the next emission matches 1080 directly.
     */
    override fun observeDownloadQualityOptions(): Flow<List<VideoQuality>> =
        dataStore.data.map { it[DOWNLOAD_QUALITY_KEY]?.toInt() ?: -1 }.map { selectedValue ->
            val allVideoQualityOptions = configs.get().downloadQualityOptions

            val selectedValueFound = allVideoQualityOptions.any { it.value == selectedValue }

            // The write happens only for a stored value that is not -1, so an empty store marks
            // the default without writing.
            allVideoQualityOptions.map { option ->
                if (!selectedValueFound && selectedValue != -1 && option.isDefault) {
                    // Select default option (if enabled)
                    saveSelectedQuality(option.value)
                }

                VideoQuality(
                    option.name,
                    option.title,
                    option.subtitle,
                    option.description,
                    option.value,
                    // The option selected is based on the value stored in DataStore,
                    // but if no option matches it, we use the default option
                    if (selectedValueFound) option.value == selectedValue else option.isDefault,
                    option.details,
                )
            }
        }

    private suspend fun saveSelectedQuality(value: Int) {
        dataStore.edit { preferences ->
            preferences[DOWNLOAD_QUALITY_KEY] = value.toLong()
        }
    }

    companion object {
        /**
         * The value is stored as a Long and converted with toInt on read.
         */
        private val DOWNLOAD_QUALITY_KEY = longPreferencesKey("downloadQualitySelectedValue")
    }
}
