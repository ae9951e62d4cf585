/*
 * Writes one refresh-policy event value per row for a page, keyed by page id and the event's
 * position in its list. A conflicting row makes OR ABORT fail the insert with an error rather than
 * replace the existing row.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.PageRefreshPolicyEvent

internal class PageRefreshPolicyEventInserter() : EntityInsertAdapter<PageRefreshPolicyEvent>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_page_refresh_policy_event` (`page_id`,`event_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: PageRefreshPolicyEvent) {
    statement.bindText(1, entity.pageId)
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.value)
  }
}
