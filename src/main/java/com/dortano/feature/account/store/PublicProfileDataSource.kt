/*
 * Defines how one stored public profile can be observed, read once, replaced or removed.
 */
package com.dortano.feature.account.store

import com.dortano.feature.account.entity.PublicProfileEntity
import kotlinx.coroutines.flow.Flow

interface PublicProfileDataSource {
    /**
     * Emits null whenever no profile is stored.
     */
    val publicProfile: Flow<PublicProfileEntity?>

    /**
     * Returns null when no profile is stored.
     */
    suspend fun fetchPublicProfile(): PublicProfileEntity?

    suspend fun clearPublicProfile()

    suspend fun savePublicProfile(publicProfileEntity: PublicProfileEntity)
}
