/*
 * Records the file name of each database opened with this callback, in open order; reopening the
 * same file adds the name again.
 */
package com.sky.core.player.sdk.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

internal class DatabaseNameCollector : RoomDatabase.Callback() {
    private val names: MutableList<String> = arrayListOf()

    override fun onOpen(db: SupportSQLiteDatabase) {
        names.add(File(db.path).name)
    }

    fun getNames(): List<String> = names
}
