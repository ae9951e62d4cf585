/*
 * Inserts one privacy restriction value of a tile, keyed by tile id and restriction_index. Unlike
 * the rail version, it has no page id or start time, and all three values are required.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TilePrivacyRestrictionEntity

internal class TilePrivacyRestrictionInserter() : EntityInsertAdapter<TilePrivacyRestrictionEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_privacy_restriction` (`tile_id`,`restriction_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TilePrivacyRestrictionEntity) {
    statement.bindText(1, entity.tileId)
    // The Int position is widened to Long.
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.value)
  }
}
