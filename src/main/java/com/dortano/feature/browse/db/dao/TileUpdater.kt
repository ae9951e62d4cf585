/*
 * Updates an existing tile row, setting its error flag, with the row matched by tile id.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileStubEntity

internal class TileUpdater() : EntityDeleteOrUpdateAdapter<TileStubEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `browse_tile` SET `tile_id` = ?,`is_error` = ? WHERE `tile_id` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileStubEntity) {
    // The same id fills both SET and WHERE, so the key stays unchanged and only is_error actually
    // changes. For example, a tile with isError true gets is_error 1 on its own row.
    statement.bindText(1, entity.id)
    val _tmp: Int = if (entity.isError) 1 else 0
    statement.bindLong(2, _tmp.toLong())
    // Placeholder 3 is the WHERE key. If no row has this id, nothing is updated.
    statement.bindText(3, entity.id)
  }
}
