/*
 * Has the same shape as the rail privacy restriction insert, but for refresh policy events. It
 * binds the rail id, event position, page id, event value and rail start time in query order.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailRefreshPolicyEventEntity

internal class RailRefreshPolicyEventInserter() : EntityInsertAdapter<RailRefreshPolicyEventEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_refresh_policy_event` (`rail_id`,`event_index`,`page_id`,`value`,`rail_starts_at`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailRefreshPolicyEventEntity) {
    statement.bindText(1, entity.railId)
    // The index goes to placeholder 2 because event_index is the second column listed, ahead of
    // page_id.
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.pageId)
    statement.bindText(4, entity.value)
    // DateConverter turns the start date into the long bound here.
    statement.bindLong(5, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
