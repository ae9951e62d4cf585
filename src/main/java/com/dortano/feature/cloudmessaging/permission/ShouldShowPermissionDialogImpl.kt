package com.dortano.feature.cloudmessaging.permission

import android.app.Activity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.dortano.core.coroutines.lazyAwaitable
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Checks if we can show the push permission dialog.
 *
 * @param dataStore the data store used to persist the permission state.
 * @param scope the scope used to launch a coroutine to increase the app startups counter.
 * @param permissionStateHandler the handler used to check the current permission state.
 * @param isUserAuthenticated the UseCase used to check if the user is logged in.
 */
class ShouldShowPermissionDialogImpl(
    private val dataStore: DataStore<Preferences>,
    scope: CoroutineScope,
    private val permissionStateHandler: PermissionStateHandler,
    private val isUserAuthenticated: IsUserAuthenticatedUseCase
) : ShouldShowPermissionDialog {

    /**
     * Awaitable used to increase the startup counter concurrently.
     */
    private val increaseStartupsCounter = scope.lazyAwaitable {
        val currentAppStartupCounter = getAppStartupCounter()
        if (currentAppStartupCounter <= 2) {
            dataStore.edit { preferences ->
                preferences[startupCounterKey] = currentAppStartupCounter + 1
            }
        }
    }

    override suspend fun invoke(activity: Activity): Boolean {
        // We need to make sure the counter is no longer being updated before checking it.
        increaseStartupsCounter.await()

        if (!permissionStateHandler.getPermissionState(activity).isNeverAsked()) {
            // If the permission has been asked before we can't ask now.
            return false
        }

        return if (canRequestPermission()) {
            isUserAuthenticated.execute()
        } else {
            false
        }
    }

    /**
     * @return true if the permission has never been asked to the user.
     */
    private fun PermissionState.isNeverAsked() = this == PermissionState.NeverAsked

    /**
     * @return true if the user can be asked for the permission.
     */
    private suspend fun canRequestPermission(): Boolean {
        return getAppStartupCounter() >= 2
    }

    /**
     * Returns the number of times the app has been launched.
     */
    private suspend fun getAppStartupCounter(): Int {
        return dataStore.data.firstOrNull()?.get(startupCounterKey) ?: 0
    }

    companion object {
        private val startupCounterKey = intPreferencesKey("app_startups_counter")
    }
}
