/*
 * Inserts one image row for a rail. Unlike the rail campaign image, url here is required and bound
 * directly, and only area may be NULL. The columns start with rail_id, image_index and page_id,
 * and the bind indices follow that order exactly.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailImageEntity

internal class RailImageInserter() : EntityInsertAdapter<RailImageEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_image` (`rail_id`,`image_index`,`page_id`,`type`,`url`,`area`,`rail_starts_at`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailImageEntity) {
    statement.bindText(1, entity.railId)
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.pageId)
    statement.bindText(4, entity.type)
    statement.bindText(5, entity.url)
    // A missing area is stored as SQL NULL in column 6.
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArea)
    }
    statement.bindLong(7, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
