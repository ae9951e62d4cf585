/*
 * Inserts one content segment value of a tile, stored with the tile id and its position in
 * segment_index. All fields are required.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileContentSegmentEntity

internal class TileContentSegmentInserter() : EntityInsertAdapter<TileContentSegmentEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_content_segment` (`tile_id`,`segment_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileContentSegmentEntity) {
    statement.bindText(1, entity.tileId)
    // The index is an Int on the entity and is widened to Long for the bind.
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.value)
  }
}
