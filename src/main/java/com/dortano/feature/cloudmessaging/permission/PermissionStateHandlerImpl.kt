package com.dortano.feature.cloudmessaging.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull

/**
 * Implementation of [PermissionStateHandler] that handles the native Android
 * notifications permission states.
 *
 * @param dataStore the data store used to persist the permission state.
 * @param isAtLeastTiramisu true if the current Android version is at least TIRAMISU.
 */
class PermissionStateHandlerImpl(
    private val dataStore: DataStore<Preferences>,
    private val isAtLeastTiramisu: Boolean
) : PermissionStateHandler {

    private val permissionName = Manifest.permission.POST_NOTIFICATIONS

    override suspend fun getPermissionState(activity: Activity): PermissionState = when {
        isAtLeastTiramisu.not() -> {
            // Permission is always granted if the Android version is less than TIRAMISU
            PermissionState.Granted
        }

        isPermissionGranted(activity) -> {
            PermissionState.Granted
        }

        // If we don't have permission, but we never asked for it, let's ask
        hasRequestedPermission().not() -> {
            PermissionState.NeverAsked
        }

        shouldShowRequestRationale(activity) -> {
            // We only want to ask the user for permission if the rationale is enabled
            // When this is false the user has already denied the permission before.
            PermissionState.Denied
        }

        else -> {
            PermissionState.DeniedPermanently
        }
    }

    override suspend fun markPermissionRequested() {
        dataStore.edit { preferences ->
            preferences[hasRequestedPermissionKey] = true
        }
    }

    /**
     * Check this value to determine whether to show UI with rationale for requesting permissions.
     */
    private fun shouldShowRequestRationale(activity: Activity): Boolean =
        activity.shouldShowRequestPermissionRationale(permissionName)

    private suspend fun hasRequestedPermission(): Boolean =
        dataStore.data.firstOrNull()?.get(hasRequestedPermissionKey) ?: false

    /**
     * Returns `true` if the permission is granted.
     */
    private fun isPermissionGranted(activity: Activity): Boolean = ContextCompat.checkSelfPermission(
        activity,
        permissionName
    ) == PERMISSION_GRANTED

    companion object {
        private val hasRequestedPermissionKey = booleanPreferencesKey(
            "has_requested_permission_POST_NOTIFICATIONS"
        )
    }
}
