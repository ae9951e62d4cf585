/*
 * Writes a TileSponsorImageEntity as one row of browse_tile_sponsor_images. b() gives the insert
 * text with six placeholders, and a() binds them in its column order, with tile_id, image_index
 * and sponsor_id first and always non-null.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.j_2
import browse.db.entity.TileSponsorImageEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import sqlite.SQLiteStatement

@Instrumented
class BrowseTileSponsorImageInserter internal constructor() : j_2<TileSponsorImageEntity>() {
  /**
   * OR ABORT makes a constraint violation fail this insert and undo its changes, rather than
   * replacing or skipping the row.
   */
  override fun b(): String =
      "INSERT OR ABORT INTO `browse_tile_sponsor_images` (`tile_id`,`image_index`,`sponsor_id`,`type`,`url`,`area`) VALUES (?,?,?,?,?,?)"

  protected override fun a(statement: SQLiteStatement, entity: TileSponsorImageEntity) {
    statement.bindText(index = 1, value = entity.tileId)
    // entity.index is widened to Long, so 2 binds as 2L. The type, url and area fields below
    // become NULL when absent.
    statement.bindLong(index = 2, value = entity.index.toLong())
    statement.bindText(index = 3, value = entity.sponsorId)
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(index = 4)
    } else {
      statement.bindText(index = 4, value = _tmpType)
    }
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      statement.bindNull(index = 5)
    } else {
      statement.bindText(index = 5, value = _tmpUrl)
    }
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(index = 6)
    } else {
      statement.bindText(index = 6, value = _tmpArea)
    }
  }
}
