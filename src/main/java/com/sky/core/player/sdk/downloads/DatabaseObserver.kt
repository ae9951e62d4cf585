/*
 * Callback contract for database changes, given database name, table name and a nullable id.
 */
package com.sky.core.player.sdk.downloads

interface DatabaseObserver {
    fun onDatabaseChanged(db: String, table: String, id: String?)
}
