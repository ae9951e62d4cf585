/*
 * Keeps brand animation timestamps in a Preferences DataStore, one long entry per group id under
 * "brand_animation_" plus the id, holding epoch milliseconds from the injected Clock.
 */
package com.dortano.feature.browse.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import java.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BrandLogoTimestampRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
    private val clock: Clock,
) : BrandLogoTimestampRepository {

    override suspend fun setBrandAnimationTimestamp(groupId: String) {
        // Set and get build the key name the same way, so a read sees the value written for the
        // same groupId.
        val brandAnimationKey = longPreferencesKey("brand_animation_$groupId")

        dataStore.edit {
            it[brandAnimationKey] = clock.instant().toEpochMilli()
        }
    }

    override fun getBrandAnimationTimestamp(groupId: String): Flow<Long?> {
        val brandAnimationKey = longPreferencesKey("brand_animation_$groupId")

        // Emits null until this group has a timestamp, and re-emits on every DataStore change, not
        // only changes to this key.
        return dataStore.data
            .map { prefs -> prefs[brandAnimationKey] }
    }

    override suspend fun deleteBrandAnimationTimestamp() {
        dataStore.edit {
            // clear() empties the whole DataStore, so any other key stored in it is removed too.
            it.clear()
        }
    }

    companion object
}
