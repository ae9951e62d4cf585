package com.galratec.feature.veldetro.store

import app.sharing.UserVeldeTroFlaggedStoreData

/**
 * Persists the user's paid sharing flag and its expiry time.
 */
interface UserVeldeTroFlaggedStorage {
    /**
     * Reads the current stored flag and expiry, with defaults when nothing is stored.
     */
    suspend fun readFromStore(): UserVeldeTroFlaggedStoreData
    suspend fun writeToStore(userVeldeTroFlaggedStoreData: UserVeldeTroFlaggedStoreData)
    suspend fun clearStore()
}
