/*
 * Writes a TileSponsorEntity as one row of browse_tile_sponsor. b() gives the insert text, whose
 * nine columns fix the placeholder order, and a() binds the entity into those positions. tile_id
 * and sponsor_id are always bound as text, while the other seven fields each become SQL NULL when
 * absent.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.j_2
import browse.db.entity.TileSponsorEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import sqlite.SQLiteStatement

@Instrumented
class BrowseTileSponsorInserter internal constructor() : j_2<TileSponsorEntity>() {
  /**
   * OR ABORT means that on a constraint violation SQLite fails this statement and backs out its
   * changes, rather than overwriting a conflicting row.
   */
  override fun b(): String =
      "INSERT OR ABORT INTO `browse_tile_sponsor` (`tile_id`,`sponsor_id`,`type`,`name`,`title`,`campaign_tracking_id`,`created_date`,`pixel_free_wheel_url`,`pixel_third_party_url`) VALUES (?,?,?,?,?,?,?,?,?)"

  protected override fun a(statement: SQLiteStatement, entity: TileSponsorEntity) {
    statement.bindText(index = 1, value = entity.tileId)
    // The entity's id fills sponsor_id. Because the property and column names differ, both must be
    // kept in step when either one changes.
    statement.bindText(index = 2, value = entity.id)
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(index = 3)
    } else {
      statement.bindText(index = 3, value = _tmpType)
    }
    val _tmpName: String? = entity.name
    if (_tmpName == null) {
      statement.bindNull(index = 4)
    } else {
      statement.bindText(index = 4, value = _tmpName)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(index = 5)
    } else {
      statement.bindText(index = 5, value = _tmpTitle)
    }
    val _tmpCampaignTrackingId: String? = entity.campaignTrackingId
    if (_tmpCampaignTrackingId == null) {
      statement.bindNull(index = 6)
    } else {
      statement.bindText(index = 6, value = _tmpCampaignTrackingId)
    }
    // createdDate is a nullable Long bound directly as an integer, so null gives NULL, not 0.
    val _tmpCreatedDate: Long? = entity.createdDate
    if (_tmpCreatedDate == null) {
      statement.bindNull(index = 7)
    } else {
      statement.bindLong(index = 7, value = _tmpCreatedDate)
    }
    val _tmpPixelFreeWheelUrl: String? = entity.pixelFreeWheelUrl
    if (_tmpPixelFreeWheelUrl == null) {
      statement.bindNull(index = 8)
    } else {
      statement.bindText(index = 8, value = _tmpPixelFreeWheelUrl)
    }
    val _tmpPixelThirdPartyUrl: String? = entity.pixelThirdPartyUrl
    if (_tmpPixelThirdPartyUrl == null) {
      statement.bindNull(index = 9)
    } else {
      statement.bindText(index = 9, value = _tmpPixelThirdPartyUrl)
    }
  }
}
