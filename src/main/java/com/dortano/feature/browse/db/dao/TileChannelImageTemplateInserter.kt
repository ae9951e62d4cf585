/*
 * Writes one channel image template of a tile from an ActionData, with its position stored in
 * template_index. Both type and template are optional and become SQL NULL when absent.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.ActionData

internal class TileChannelImageTemplateInserter() : EntityInsertAdapter<ActionData>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_channel_image_template` (`tile_id`,`template_index`,`type`,`template`) VALUES (?,?,?,?)"

  /**
   * The ActionData must carry tileId and index, which fill the first two placeholders.
   */
  protected override fun bind(statement: SQLiteStatement, `entity`: ActionData) {
    statement.bindText(1, entity.tileId)
    statement.bindLong(2, entity.index.toLong())
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpType)
    }
    // The template is bound last at position 4, matching the column list.
    val _tmpTemplate: String? = entity.template
    if (_tmpTemplate == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpTemplate)
    }
  }
}
