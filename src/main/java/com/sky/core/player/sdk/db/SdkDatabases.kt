package com.sky.core.player.sdk.db

/**
 * The SDK's local databases. Observers hear of every row a DAO write changes, after the write.
 */
abstract class SdkDatabases {
    /** The DAOs of the offline (downloads) database. */
    abstract val daoProvider: PlayerDatabase

    /** The observer first gets onStart for every database opened so far, then row changes. */
    internal abstract fun addObserver(observable: RowChangeListener)

    fun offline(): PlayerDatabase = daoProvider

    /** The offline database, under the name the download code uses. */
    val offlineDb: PlayerDatabase get() = daoProvider
}
