package com.sky.core.player.sdk.downloads.internal.wrappers

import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.OfflineInfoDao
import com.sky.core.player.sdk.db.PlayerDatabase
import com.sky.core.player.sdk.db.OfflineState
import com.sky.core.player.sdk.db.StateDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wrapper class to encapsulate the database functionality in a testable way.
 * @param database The [OfflineInfoDatabase] instance to interact with.
 * @param dispatcher the dispatcher the read operations run on.
 */
internal class OfflineDbWrapper(
    database: PlayerDatabase,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Both DAOs are fetched once at construction, so every call reuses the same database instance.
     */
    val offlineInfoDao: OfflineInfoDao = database.offlineInfoDao()
    val offlineStateDao: StateDao = database.offlineStateDao()

    /**
     * Clears all stored download infos and then all stored download states.
     */
    suspend fun clearOfflineInfoAndStates() {
        // Infos are cleared before states; if the first clear throws, the states stay untouched.
        // Unlike the reads, this runs on the caller's context, not on the dispatcher.
        offlineInfoDao.clear()
        offlineStateDao.clear()
    }

    /**
     * Retrieves a download info.
     * This operation is performed on [dispatcher].
     *
     * @param infoId The unique ID of the download to retrieve.
     * @return the [OfflineInfo] related to the infoId
     */
    suspend fun getOfflineInfo(infoId: String): OfflineInfo? = withContext(dispatcher) {
        // Null when no row has this infoId.
        return@withContext offlineInfoDao.get(infoId)
    }

    /**
     * Retrieves a list of all download infos.
     * This is performed on [dispatcher].
     *
     * @return A [List] containing all download info items.
     */
    suspend fun readOfflineInfo(): List<OfflineInfo> = withContext(dispatcher) {
        // Returns an empty list when no infos are stored.
        return@withContext offlineInfoDao.all()
    }

    /**
     * Retrieves a list of all download states.
     * This is performed on [dispatcher].
     *
     * @return A [List] containing all download states items.
     */
    suspend fun readOfflineStates(): List<OfflineState> = withContext(dispatcher) {
        return@withContext offlineStateDao.all()
    }
}
