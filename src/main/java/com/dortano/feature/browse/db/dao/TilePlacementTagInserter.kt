/*
 * Inserts one placement tag of a tile with its position, an optional value and an optional primary
 * flag. Missing values are written as SQL NULL.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TilePlacementTagEntity

internal class TilePlacementTagInserter() : EntityInsertAdapter<TilePlacementTagEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_placement_tag` (`tile_id`,`tag_index`,`value`,`primary`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TilePlacementTagEntity) {
    statement.bindText(1, entity.tileId)
    statement.bindLong(2, entity.index.toLong())
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpValue)
    }
    // Maps the nullable Boolean to null, 1 or 0 so all three states survive. True gives 1, false
    // gives 0, and a missing flag gives SQL NULL rather than false.
    val _tmpPrimary: Int? = entity.primary?.let { _tmp ->
      if (_tmp) 1 else 0
    }
    if (_tmpPrimary == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpPrimary.toLong())
    }
  }
}
