/*
 * Uses the same columns and binding as the rail-to-tile link insert, but writes into the separate
 * lookaheads link table. A rail's lookahead tiles are therefore kept in their own rows, apart from
 * its main tile links.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import crossref.RailTileLookaheadsCrossRef

internal class RailTileLookaheadCrossRefInserter() : EntityInsertAdapter<RailTileLookaheadsCrossRef>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_tile_lookaheads_cross_ref` (`rail_id`,`page_id`,`tile_id`,`tile_index`,`rail_starts_at`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailTileLookaheadsCrossRef) {
    statement.bindText(1, entity.railId)
    statement.bindText(2, entity.pageId)
    statement.bindText(3, entity.tileId)
    statement.bindLong(4, entity.tileIndex.toLong())
    // The rail start date is converted by DateConverter before the long bind.
    statement.bindLong(5, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
