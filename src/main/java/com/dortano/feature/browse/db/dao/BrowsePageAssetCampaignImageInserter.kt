/*
 * Maps a BrowsePageAssetCampaignImage onto one row of browse_page_asset_campaign_image. b()
 * supplies the OR ABORT insert text, and a() fills its five placeholders in the same column order,
 * with page_id and image_index first.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.j_2
import browse.db.entity.BrowsePageAssetCampaignImage
import com.newrelic.agent.android.instrumentation.Instrumented
import sqlite.SQLiteStatement

@Instrumented
class BrowsePageAssetCampaignImageInserter internal constructor() : j_2<BrowsePageAssetCampaignImage>() {
  override fun b(): String =
      "INSERT OR ABORT INTO `browse_page_asset_campaign_image` (`page_id`,`image_index`,`type`,`url`,`area`) VALUES (?,?,?,?,?)"

  protected override fun a(statement: SQLiteStatement, entity: BrowsePageAssetCampaignImage) {
    statement.bindText(index = 1, value = entity.pageId)
    // imageIndex is an Int widened to Long for binding, so 3 is bound as 3L. The url and area
    // fields below are nullable and become SQL NULL when absent.
    statement.bindLong(index = 2, value = entity.imageIndex.toLong())
    statement.bindText(index = 3, value = entity.type)
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      statement.bindNull(index = 4)
    } else {
      statement.bindText(index = 4, value = _tmpUrl)
    }
    val _tmpArea: String? = entity.area
    if (_tmpArea == null) {
      statement.bindNull(index = 5)
    } else {
      statement.bindText(index = 5, value = _tmpArea)
    }
  }
}
