/*
 * Inserts one video format badge of a tile. It also writes its position into a column named
 * track_index. The value may be null and is then stored as SQL NULL.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileBadgingVideoFormat

internal class TileBadgingVideoFormatInserter() : EntityInsertAdapter<TileBadgingVideoFormat>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_badging_video_format` (`tile_id`,`track_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileBadgingVideoFormat) {
    statement.bindText(1, entity.tileId)
    statement.bindLong(2, entity.index.toLong())
    // A null value becomes NULL at position 3, not empty text.
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpValue)
    }
  }
}
