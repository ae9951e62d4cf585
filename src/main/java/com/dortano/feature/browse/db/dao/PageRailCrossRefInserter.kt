/*
 * Inserts one row linking a page to a rail. The row stores the rail's position in the page as
 * rail_index, along with the rail's start time.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import crossref.PageRailCrossRef

internal class PageRailCrossRefInserter() : EntityInsertAdapter<PageRailCrossRef>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_page_rail_cross_ref` (`page_id`,`rail_id`,`rail_index`,`rail_starts_at`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: PageRailCrossRef) {
    statement.bindText(1, entity.pageId)
    statement.bindText(2, entity.railId)
    // The Int position is widened to Long because the statement binds integers only as 64-bit
    // values.
    statement.bindLong(3, entity.railIndex.toLong())
    // The rail start date goes through DateConverter so it can be bound to a long column.
    statement.bindLong(4, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
