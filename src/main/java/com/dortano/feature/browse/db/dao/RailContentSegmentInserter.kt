/*
 * Inserts one content segment value of a rail on a page, with its position stored in
 * segment_index. The column list starts with rail_id and then page_id, and the bind follows that
 * order.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailContentSegmentEntity

internal class RailContentSegmentInserter() : EntityInsertAdapter<RailContentSegmentEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_content_segment` (`rail_id`,`page_id`,`segment_index`,`value`,`rail_starts_at`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailContentSegmentEntity) {
    statement.bindText(1, entity.railId)
    statement.bindText(2, entity.pageId)
    statement.bindLong(3, entity.index.toLong())
    statement.bindText(4, entity.value)
    // The start date is converted by DateConverter before being bound as an integer.
    statement.bindLong(5, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
