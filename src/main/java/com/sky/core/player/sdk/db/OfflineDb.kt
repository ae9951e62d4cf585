/*
 * Opens the "offline.db" database from AbstractOfflineInfoDatabase with four version migrations, a
 * converter built from the given JSON object and a callback from SdkDatabasesImpl, then hands out
 * DAO wrappers over it.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.d
import r5.c_2

class OfflineDb(context: Context, json: c_2,
                private val sdkDatabases: SdkDatabasesImpl): OfflineInfoDatabase{
    // Room builder (shrunk library): migrations, type converter, builder flags and callback
    val db: AbstractOfflineInfoDatabase = d.a(context, AbstractOfflineInfoDatabase::class.java, "offline.db")
        .apply {
            // Only the upgrade migrations get the context, and it is set on shared objects, so
            // each new OfflineDb overwrites it.
            this.a(AbstractOfflineInfoDatabase.UPGRADE_1_2.also { it.context = context }, AbstractOfflineInfoDatabase.DOWNGRADE_2_1,
                AbstractOfflineInfoDatabase.UPGRADE_2_3.also { it.context = context }, AbstractOfflineInfoDatabase.DOWNGRADE_3_2)
            this.e.add(DatabaseConverters(json))
            this.l = true
            this.m = true
            this.d.add(sdkDatabases.destructiveMigrationCallback)
        }
        .b()

    /**
     * Each call builds a new wrapper that holds sdkDatabases, so its writes can report changes.
     */
    override fun offlineInfoDao(): OfflineInfoDao = OfflineInfoDaoImpl(this, sdkDatabases)
    override fun offlineStateDao(): OfflineStateDao = OfflineStateDaoImpl(this, sdkDatabases)
}
