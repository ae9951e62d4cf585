/*
 * Writes one sponsor record of a rail on a page, binding eleven values in the order of the column
 * list. The type is required. The name, title, tracking id, created date and both pixel URLs are
 * optional, and each becomes SQL NULL when absent. Only the last column goes through
 * DateConverter.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import converters.DateConverter
import browse.db.entity.RailSponsorEntity

internal class RailSponsorInserter() : EntityInsertAdapter<RailSponsorEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `browse_rail_sponsor` (`rail_id`,`page_id`,`sponsor_id`,`type`,`name`,`title`,`campaign_tracking_id`,`created_date`,`pixel_free_wheel_url`,`pixel_third_party_url`,`rail_starts_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: RailSponsorEntity) {
    statement.bindText(1, entity.railId)
    statement.bindText(2, entity.pageId)
    // The entity's id is the sponsor id and fills the sponsor_id column.
    statement.bindText(3, entity.id)
    statement.bindText(4, entity.type)
    val _tmpName: String? = entity.name
    if (_tmpName == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpName)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpTitle)
    }
    val _tmpCampaignTrackingId: String? = entity.campaignTrackingId
    if (_tmpCampaignTrackingId == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpCampaignTrackingId)
    }
    // createdDate is already a Long, so it is bound as is with no DateConverter step. A null date
    // stays NULL instead of becoming zero.
    val _tmpCreatedDate: Long? = entity.createdDate
    if (_tmpCreatedDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpCreatedDate)
    }
    val _tmpPixelFreeWheelUrl: String? = entity.pixelFreeWheelUrl
    if (_tmpPixelFreeWheelUrl == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpPixelFreeWheelUrl)
    }
    val _tmpPixelThirdPartyUrl: String? = entity.pixelThirdPartyUrl
    if (_tmpPixelThirdPartyUrl == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpPixelThirdPartyUrl)
    }
    // Position 11 is rail_starts_at, the rail's start time, converted by DateConverter.
    statement.bindLong(11, DateConverter.toTimestamp(entity.railStartsAt))
  }
}
