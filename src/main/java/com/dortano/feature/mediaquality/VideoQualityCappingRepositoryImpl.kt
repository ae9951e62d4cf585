/*
 * Stores the chosen video bitrate in a preferences DataStore and maps it onto the qualities from
 * the config provider, marking the matching one selected. When the stored value matches none, the
 * config's own selected flags are used instead. Every write goes to the one key that
 * observeVideoQualities reads, so saving re-emits the list.
 */
package com.dortano.feature.mediaquality

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import provider.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VideoQualityCappingRepositoryImpl(
    private val configs: Provider,
    private val dataStore: DataStore<Preferences>,
) : VideoQualityProvider {

    override fun observeVideoQualities(): Flow<List<VideoQuality>> = dataStore.data
        .map { it[selectedValueKey] ?: -1 }
        .map { it.toInt() }
        .map { bitrate ->
            val qualities = configs.get().videoQualities
            // With values 500, 1000 and 2000 and a stored 3000, this is true; a missing key (-1)
            // is also true unless some value is -1.
            val shouldApplyFirstAvailableCappingOnce = qualities.none { it.value == bitrate }
            qualities.map { cap ->
                if (shouldApplyFirstAvailableCappingOnce && bitrate != -1
                    && cap.selected
                ) { // The stored bitrate is no longer offered, so persist the default selection instead
                    saveSelectedQualityFromBitRateValue(cap.value)
                }
                VideoQuality(
                    cap.id,
                    cap.title,
                    cap.subtitle,
                    cap.description,
                    cap.value,
                    if (shouldApplyFirstAvailableCappingOnce) cap.selected else cap.value == bitrate,
                    cap.icon,
                )
            }
        }

    override suspend fun applyCapping(videoQualityCapping: VideoQuality) {
        saveSelectedQualityFromBitRateValue(videoQualityCapping.value)
    }

    suspend fun saveSelectedQualityFromBitRateValue(bitrateValue: Int) {
        dataStore.edit { it[selectedValueKey] = bitrateValue.toLong() }
    }

    private companion object {
        val selectedValueKey = longPreferencesKey("videoQualityCappingSelectedValue")
    }
}
