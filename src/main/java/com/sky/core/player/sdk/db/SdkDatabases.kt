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

    /** [observable] hears of every row change (database, table, row id; null id = whole table). */
    internal fun registerDatabaseObservable(observable: DatabaseObservable) = addObserver(object : RowChangeListener {
        override fun onRowChanged(db: String, table: String, id: String?) = observable.onDatabaseChanged(db, table, id)
    })

    /** The offline database, under the name the download code uses. */
    open val offlineDb: PlayerDatabase get() = daoProvider
}
