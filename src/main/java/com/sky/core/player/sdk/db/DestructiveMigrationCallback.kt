/*
 * A Room callback that records the file name of each database dropped by destructive migration, in
 * the order they happen.
 */
package com.sky.core.player.sdk.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import java.io.File

internal class DestructiveMigrationCallback: RoomDatabase.Callback() {
	val databases = mutableListOf<String>()

	override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
		databases.add( File(db.path).name)
	}
}
