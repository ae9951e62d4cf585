/*
 * Room update adapter for discovery-segment rows; the row to change is found by its user-details
 * id and name pair.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsDiscoverySegmentsEntity

public class UserDetailsDiscoverySegmentsUpdater : EntityDeleteOrUpdateAdapter<UserDetailsDiscoverySegmentsEntity>() {
  override fun createQuery(): String =
      "UPDATE `user_details_discovery_segments` SET `user_details_id` = ?,`name` = ? WHERE `user_details_id` = ? AND `name` = ?"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsDiscoverySegmentsEntity) {
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
    // Indexes 3 and 4 fill the WHERE clause from the same entity, so SET writes back the values
    // the match used; entity (5, "a") binds 5, "a", 5, "a".
    statement.bindLong(3, entity.userDetailsId.toLong())
    statement.bindText(4, entity.name)
  }
}
