/*
 * Inserts one refresh policy event value of a tile at its position in event_index. All fields are
 * required, and a row that breaks a constraint aborts the statement with an error.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileRefreshPolicyEventEntity

internal class TileRefreshPolicyEventInserter() : EntityInsertAdapter<TileRefreshPolicyEventEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_refresh_policy_event` (`tile_id`,`event_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileRefreshPolicyEventEntity) {
    statement.bindText(1, entity.tileId)
    // The position goes in as a long integer.
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.value)
  }
}
