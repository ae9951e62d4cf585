/*
 * Callbacks for database changes, with destructive-migration handling optional to implement.
 */
package com.sky.core.player.sdk.db

interface DatabaseObservable {
	fun onDestructiveDatabaseMigration(db: String) {}
	fun onDatabaseChanged(db: String, table: String, id: String?)
}
