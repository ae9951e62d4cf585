/*
 * Keeps a pending flag in an AtomicBoolean, which is lost when the instance goes away, and a
 * persisted signed-in notification flag stored under a single preferences key. The setter and
 * markSignedInNotificationShown write true and false to that key, and reads use the first snapshot
 * that the data store emits.
 */
package com.galratec.feature.hba.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class HbaNotificationRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
) : HbaNotificationRepository {

    private val notificationPending = AtomicBoolean(false)

    override fun isNotificationPending(): Boolean = notificationPending.get()

    /**
     * Returns false when the key is missing and also when the flow emits nothing, so the
     * notification stays hidden until setShowSignedInNotification has run.
     */
    override suspend fun shouldShowSignedInNotification(): Boolean {
        return dataStore.data
            .map { preferences ->
                preferences[SHOW_NOTIFICATION_SIGNED_IN_KEY] ?: false
            }
            .firstOrNull() ?: false
    }

    override suspend fun markSignedInNotificationShown() {
        // Writes false rather than removing the key; reads treat the two the same.
        dataStore.edit { preferences ->
            preferences[SHOW_NOTIFICATION_SIGNED_IN_KEY] = false
        }
    }

    override fun setNotificationPending() {
        notificationPending.set(true)
    }

    override suspend fun setShowSignedInNotification() {
        dataStore.edit { preferences ->
            preferences[SHOW_NOTIFICATION_SIGNED_IN_KEY] = true
        }
    }

    override fun clearNotificationPending() {
        notificationPending.set(false)
    }

    private companion object {
        /**
         * This string is the stored key name, so renaming it would orphan values written earlier.
         */
        val SHOW_NOTIFICATION_SIGNED_IN_KEY = booleanPreferencesKey("showHbaSignedInNotification")
    }
}
