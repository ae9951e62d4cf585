/*
 * Inserts one image of a rail sponsor, keyed by rail, page and sponsor id. Its last column is the
 * sponsor's own start time, taken from sponsorStartsAt, not the rail's start time. The url is
 * always bound as text, and only area may be NULL.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailSponsorImageEntity

internal class RailSponsorImageInserter() : EntityInsertAdapter<RailSponsorImageEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_sponsor_image` (`rail_id`,`page_id`,`sponsor_id`,`type`,`url`,`area`,`sponsor_starts_at`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailSponsorImageEntity) {
    statement.bindText(1, entity.railId)
    statement.bindText(2, entity.pageId)
    statement.bindText(3, entity.sponsorId)
    statement.bindText(4, entity.type)
    statement.bindText(5, entity.url)
    // A null area goes in as SQL NULL at position 6.
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArea)
    }
    statement.bindLong(7, DateConverter.toTimestamp(entity.sponsorStartsAt))
  }
}
