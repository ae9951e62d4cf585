/*
 * Wraps the offline info DAO of the built db: reads pass straight through, and each write then
 * tells SdkDatabasesImpl that table "offline" of "offline.db" changed.
 */
package com.sky.core.player.sdk.db

class OfflineInfoDaoImpl(private val offlineDb: OfflineDb, private val sdkDatabases: SdkDatabasesImpl)
    : OfflineInfoDao {

    override fun all(): List<OfflineInfo> {
        return this.offlineDb.db.offlineInfoDao().all()
    }

    override suspend fun clear() {
        this.offlineDb.db.offlineInfoDao().clear()
        // Null goes with clearing all rows, while single-row writes pass the contentId.
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "offline", null)
    }

    override suspend fun createOrUpdate(info: OfflineInfo) {
        this.offlineDb.db.offlineInfoDao().createOrUpdate(info)
        // The notice follows the write, so a throwing write sends none.
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "offline", info.contentId)
    }

    override suspend fun delete(info: OfflineInfo) {
        this.offlineDb.db.offlineInfoDao().delete(info)
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "offline", info.contentId)
    }

    override fun get(contentId: String): OfflineInfo? =
        this.offlineDb.db.offlineInfoDao().get(contentId)
}
