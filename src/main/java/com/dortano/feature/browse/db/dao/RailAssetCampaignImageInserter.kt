/*
 * Stores one campaign image of a rail on a page, binding seven values in the same order as the
 * query's column list. The url and area may be absent and are then written as SQL NULL. The rail
 * start date is stored through DateConverter.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailAssetCampaignImageEntity

internal class RailAssetCampaignImageInserter() : EntityInsertAdapter<RailAssetCampaignImageEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_asset_campaign_image` (`page_id`,`rail_id`,`image_index`,`type`,`url`,`area`,`rail_starts_at`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailAssetCampaignImageEntity) {
    statement.bindText(1, entity.pageId)
    statement.bindText(2, entity.railId)
    statement.bindLong(3, entity.index.toLong())
    statement.bindText(4, entity.type)
    // The value is copied into a local so the null check and the bind read the same value. A null
    // url becomes NULL in column 5, not empty text.
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpUrl)
    }
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArea)
    }
    // Placeholder 7 must stay last to match rail_starts_at, the final column listed.
    statement.bindLong(7, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
