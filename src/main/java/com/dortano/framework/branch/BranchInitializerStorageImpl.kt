/*
 * Persists one boolean flag in a Preferences DataStore recording whether Branch was initialised,
 * with reads and writes sharing the companion key.
 */
package com.dortano.framework.branch

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class BranchInitializerStorageImpl(
    private val branchInitializerPreferences: DataStore<Preferences>
) : BranchInitializerStorage {

    /**
     * Takes only the first emitted snapshot, so it reads the current state once; a missing key or
     * an empty flow both yield false.
     */
    override suspend fun isBranchInitialized(): Boolean =
        branchInitializerPreferences.data.map {
            it[branchInitialisedKey] ?: false
        }.firstOrNull() ?: false

    override suspend fun setBranchInitialized(isBranchInitialized: Boolean) {
        branchInitializerPreferences.edit {
            it[branchInitialisedKey] = isBranchInitialized
        }
    }

    companion object {
        private val branchInitialisedKey = booleanPreferencesKey("branch_initialised")
    }
}
