/*
 * Wraps the Room database file offline.db in DAO wrappers that forward each write to Room's DAOs
 * and then report the changed database, table and row id to registered listeners. SdkDatabasesImpl
 * holds the listener list and a Room callback that collects names. RoomOfflineDaoProvider builds
 * the database with that callback and hands out wrappers that call back into notifyObservers.
 * Reads pass straight through without any notification.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.Room
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList

class SdkDatabasesImpl(applicationContext: Context, json: Json) : SdkDatabases() {
    /**
     * Copy-on-write lets notifyObservers iterate while another thread calls addObserver, at the
     * cost of copying the list on each add.
     */
    private val observers = CopyOnWriteArrayList<RowChangeListener>()
    private val tableRegistry = DatabaseNameCollector()
    /**
     * Must stay below tableRegistry: the provider's constructor reads tableRegistry through this,
     * and Kotlin initializes properties in declaration order.
     */
    override val offlineDb = RoomOfflineDaoProvider(applicationContext, json, this)

    /**
     * A null id means the whole table changed, as sent by clear and deleteAll.
     */
    private fun notifyObservers(db: String, table: String, id: String?) {
        observers.forEach {
            it.onRowChanged(db, table, id)
        }
    }

    override val daoProvider: PlayerDatabase
        get() = this.offlineDb

    override fun addObserver(observable: RowChangeListener) {
        // The new observer first receives every name collected so far.
        tableRegistry.getNames().forEach(observable::onStart)
        // Added only after the replay, so a change reported during the replay does not reach this
        // observer.
        observers += observable
    }

    class RoomOfflineDaoProvider(
        context: Context,
        json: Json,
        private val sdkDatabases: SdkDatabasesImpl
    ) : PlayerDatabase {
        /**
         * Migrations cover both directions between versions 1, 2 and 3. Any other version change
         * falls back to destructive migration, which drops the stored data.
         */
        val database =
            Room.databaseBuilder(
                context,
                AbstractOfflineInfoDatabase::class.java,
                "offline.db"
            ).addMigrations(
                AbstractOfflineInfoDatabase.Migration1To2.also { it.context = context },
                AbstractOfflineInfoDatabase.Migration2To1,
                AbstractOfflineInfoDatabase.Migration2To3.also { it.context = context },
                AbstractOfflineInfoDatabase.Migration3To2
            ).addTypeConverter(OfflineInfoConverters(json))
                .fallbackToDestructiveMigration(true).addCallback(sdkDatabases.tableRegistry).build()

        inner class OfflineInfoDaoImpl : OfflineInfoDao {
            override suspend fun insert(info: OfflineInfo) {
                database.offlineDao.insert(info)
                // Listeners are told only after Room's insert returns, so if it throws they hear
                // nothing.
                sdkDatabases.notifyObservers("offline.db", "offline", info.contentId)
            }

            override suspend fun clear() {
                database.offlineDao.clear()
                sdkDatabases.notifyObservers("offline.db", "offline", null)
            }

            override fun getAll(): List<OfflineInfo> {
                return database.offlineDao.getAll()
            }

            override suspend fun delete(info: OfflineInfo) {
                database.offlineDao.delete(info)
                sdkDatabases.notifyObservers("offline.db", "offline", info.contentId)
            }

            override fun get(contentId: String): OfflineInfo? {
                return database.offlineDao.get(contentId)
            }
        }

        inner class OfflineStateDaoImpl : StateDao {
            override suspend fun upsert(state: OfflineState) {
                database.stateDao.upsert(state)
                sdkDatabases.notifyObservers("offline.db", "states", state.id)
            }

            override suspend fun deleteAll() {
                database.stateDao.deleteAll()
                sdkDatabases.notifyObservers("offline.db", "states", null)
            }

            override fun getAll(): List<OfflineState> {
                return database.stateDao.getAll()
            }

            override suspend fun delete(state: OfflineState) {
                database.stateDao.delete(state)
                sdkDatabases.notifyObservers("offline.db", "states", state.id)
            }
        }

        /**
         * Each call returns a new stateless wrapper, and every wrapper shares the same database
         * instance.
         */
        override fun getOfflineDao(): OfflineInfoDao {
            return OfflineInfoDaoImpl()
        }

        override fun getStateDao(): StateDao {
            return OfflineStateDaoImpl()
        }
    }
}
