/*
 * Stores one campaign image of a tile by tile id and position. Unlike the rail version, it has no
 * page id or start time. The type is required, while url and area are optional and written as NULL
 * when absent.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import browse.db.entity.TileAssetCampaignImageEntity

internal class TileAssetCampaignImageInserter() : EntityInsertAdapter<TileAssetCampaignImageEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_tile_asset_campaign_image` (`tile_id`,`image_index`,`type`,`url`,`area`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: TileAssetCampaignImageEntity) {
    statement.bindText(1, entity.tileId)
    statement.bindLong(2, entity.index.toLong())
    statement.bindText(3, entity.type)
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      // A null url goes in as NULL at position 4.
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpUrl)
    }
    // The area follows the same null rule at position 5.
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpArea)
    }
  }
}
