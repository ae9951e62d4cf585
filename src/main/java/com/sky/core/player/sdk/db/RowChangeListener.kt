/*
 * Callback for row changes, named by database and table; the row id may be null, and onStart has
 * an empty default.
 */
package com.sky.core.player.sdk.db

internal interface RowChangeListener {
    fun onStart(db: String) {}

    fun onRowChanged(db: String, table: String, id: String?)
}
