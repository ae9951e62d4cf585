/*
 * Writes one privacy restriction value of a rail per row, with its list position in
 * restriction_index, the owning page id and the rail start time. If the row breaks a table
 * constraint, OR ABORT stops this statement with an error.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailPrivacyRestrictionEntity

internal class RailPrivacyRestrictionInserter() : EntityInsertAdapter<RailPrivacyRestrictionEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_privacy_restriction` (`rail_id`,`restriction_index`,`page_id`,`value`,`rail_starts_at`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailPrivacyRestrictionEntity) {
    statement.bindText(1, entity.railId)
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.pageId)
    statement.bindText(4, entity.value)
    // The rail start date is stored through DateConverter as an integer.
    statement.bindLong(5, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
