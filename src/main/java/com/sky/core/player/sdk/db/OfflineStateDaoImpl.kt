/*
 * Wraps the offline state DAO of the built db: reads pass straight through, and each write then
 * tells SdkDatabasesImpl that table "states" of "offline.db" changed.
 */
package com.sky.core.player.sdk.db

class OfflineStateDaoImpl(private val offlineDb: OfflineDb, private val sdkDatabases: SdkDatabasesImpl)
    : OfflineStateDao {

    override fun all(): List<OfflineState> {
        return this.offlineDb.db.offlineStateDao().all()
    }

    override suspend fun clear() {
        this.offlineDb.db.offlineStateDao().clear()
        // Null goes with clearing all rows, while single-row writes pass the state id.
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "states", null)
    }

    override suspend fun createOrUpdate(state: OfflineState) {
        this.offlineDb.db.offlineStateDao().createOrUpdate(state)
        // The notice follows the write, so a throwing write sends none.
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "states", state.id)
    }

    override suspend fun delete(state: OfflineState) {
        this.offlineDb.db.offlineStateDao().delete(state)
        this.sdkDatabases.notifyDatabaseChanged("offline.db", "states", state.id)
    }

    override fun get(id: String): OfflineState? =
        this.offlineDb.db.offlineStateDao().get(id)

}
