/*
 * Inserts one alternative date of a tile, keyed by tile id and its position in date_index. The
 * value, date type and type are all optional, and each is bound as SQL NULL when missing, so a row
 * may carry only the tile and index. No date conversion happens here: the value is stored as text.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileAlternativeDateEntity

internal class TileAlternativeDateInserter() : EntityInsertAdapter<TileAlternativeDateEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_alternative_date` (`tile_id`,`date_index`,`value`,`date_type`,`type`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileAlternativeDateEntity) {
    statement.bindText(1, entity.tileId)
    statement.bindLong(2, entity.index.toLong())
    // A local copy lets the null check and the bind see one value.
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpValue)
    }
    val _tmpDateType: String? = entity.dateType
    if (_tmpDateType == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpDateType)
    }
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpType)
    }
  }
}
