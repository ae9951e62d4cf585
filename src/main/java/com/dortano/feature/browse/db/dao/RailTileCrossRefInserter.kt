/*
 * Links a tile to a rail on a page, storing the tile's position in the rail as tile_index along
 * with the rail's start time. Each tile gets one row, and a row that breaks a constraint makes OR
 * ABORT fail the insert.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import crossref.RailTileCrossRef

internal class RailTileCrossRefInserter() : EntityInsertAdapter<RailTileCrossRef>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_tile_cross_ref` (`rail_id`,`page_id`,`tile_id`,`tile_index`,`rail_starts_at`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailTileCrossRef) {
    statement.bindText(1, entity.railId)
    statement.bindText(2, entity.pageId)
    statement.bindText(3, entity.tileId)
    // The position is widened from Int to Long for the integer bind.
    statement.bindLong(4, entity.tileIndex.toLong())
    statement.bindLong(5, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
