package com.dortano.feature.account.store

import com.dortano.feature.account.entity.PublicProfileEntity
import kotlinx.coroutines.flow.Flow

interface PublicProfileDataSource {
    /**
     * Emits null when no profile is stored.
     */
    val publicProfile: Flow<PublicProfileEntity?>

    /**
     * Returns non-null, so an empty store cannot be reported here as null.
     */
    suspend fun fetchPublicProfile(): PublicProfileEntity

    suspend fun clearPublicProfile()

    suspend fun savePublicProfile(publicProfileEntity: PublicProfileEntity)
}
