/*
 * Inserts the base tile row, holding its id and an error flag.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileStubEntity

internal class TileInserter() : EntityInsertAdapter<TileStubEntity>() {
  protected override fun createQuery(): String =
      "INSERT INTO `browse_tile` (`tile_id`,`is_error`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileStubEntity) {
    statement.bindText(1, entity.id)
    // SQLite has no boolean type, so true is stored as 1 and false as 0.
    val _tmp: Int = if (entity.isError) 1 else 0
    statement.bindLong(2, _tmp.toLong())
  }
}
