/*
 * Declares access to user details: a default stream, a stream for a chosen fetch mode, and a
 * suspending refresh.
 */
package com.dortano.feature.account.repository

import app.profile2.UserDetails
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

interface ProfileSettingsRepository {
    fun observeSettings(): Flow<UserDetails?>

    suspend fun refreshSettings()

    fun observeSettingsFor(strategy: FetchMode): Flow<UserDetails?>
}
