package com.dortano.feature.account.repository

import com.dortano.core.app.profile2.ProfileSettings
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

/**
 * Profile settings, observed either by default or with an explicit fetch mode.
 */
interface ProfileSettingsRepository {
    fun observeSettings(): Flow<ProfileSettings>

    suspend fun refreshSettings()

    fun observeSettingsFor(strategy: FetchMode): Flow<ProfileSettings>
}
