/*
 * Stores one public profile as a JSON string in the vault under a single key. A cache sits in
 * front of it, and Moshi turns the string back into a profile entity and back again. Observing,
 * fetching, saving and clearing all delegate to that one cache, so a save or clear here reaches
 * observers of publicProfile.
 */
package com.dortano.feature.account.store

import com.dortano.core.cache.cache
import com.dortano.persistence.vault.VaultStore
import com.dortano.persistence.vault.VaultStore.ValueType.StringType
import com.dortano.feature.account.entity.PublicProfileEntity
import com.dortano.feature.account.entity.PublicProfileEntityJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow

internal class PublicProfileDataSourceImpl(
    private val vault: VaultStore
) : PublicProfileDataSource {

    /**
     * The adapter is built on its first use, so no Moshi instance exists until a profile is read
     * or written.
     */
    private val profileAdapter: PublicProfileEntityJsonAdapter
        by lazy { PublicProfileEntityJsonAdapter(Moshi.Builder().build()) }

    private val publicProfileCache = cache(
        read = { vault.get(StringType, KEY_PUBLIC_PROFILE)?.let(profileAdapter::fromJson) },
        write = { publicProfileEntity -> vault.put(StringType, KEY_PUBLIC_PROFILE, publicProfileEntity?.let(profileAdapter::toJson)) },
        delete = { vault.remove(KEY_PUBLIC_PROFILE) },
    )

    override val publicProfile: Flow<PublicProfileEntity?> = publicProfileCache.observe()

    override suspend fun fetchPublicProfile(): PublicProfileEntity? {
        return publicProfileCache.load()
    }

    override suspend fun clearPublicProfile() {
        publicProfileCache.clear()
    }

    override suspend fun savePublicProfile(publicProfileEntity: PublicProfileEntity) {
        publicProfileCache.save(publicProfileEntity)
    }

    companion object {
        /**
         * All profile data lives under this one vault key, so a save replaces any earlier profile.
         */
        private const val KEY_PUBLIC_PROFILE = "KEY_PUBLIC_PROFILE"
    }
}
