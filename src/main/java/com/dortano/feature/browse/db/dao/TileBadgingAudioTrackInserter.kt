/*
 * Inserts one audio track badge value per row for a tile, with its list position bound as
 * track_index. All three values are required and bound straight through.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileBadgingAudioTrackEntity

internal class TileBadgingAudioTrackInserter() : EntityInsertAdapter<TileBadgingAudioTrackEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_badging_audio_track` (`tile_id`,`track_index`,`value`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileBadgingAudioTrackEntity) {
    statement.bindText(1, entity.tileId)
    // The Int index is widened to Long for bindLong.
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.value)
  }
}
