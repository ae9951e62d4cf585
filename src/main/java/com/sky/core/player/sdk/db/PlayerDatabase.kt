/*
 * Exposes two DAOs through abstract getters; every default method and extension property below
 * simply returns the result of getStateDao or getOfflineDao.
 */
package com.sky.core.player.sdk.db

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface PlayerDatabase {
    fun getStateDao(): StateDao
    fun getOfflineDao(): OfflineInfoDao
    fun offlineInfo(): OfflineInfoDao = getOfflineDao()

    // The DAOs under the names the download code uses.
    fun offlineInfoDao(): OfflineInfoDao = getOfflineDao()
    fun offlineStateDao(): StateDao = getStateDao()
}

val PlayerDatabase.offlineDao: OfflineInfoDao get() = getOfflineDao()
val PlayerDatabase.stateDao: StateDao get() = getStateDao()
