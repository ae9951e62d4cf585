/*
 * Room insert adapter that turns each content-segment entity into one row of
 * user_details_content_segments.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsContentSegmentsEntity

public class UserDetailsContentSegmentsInserter :
    EntityInsertAdapter<UserDetailsContentSegmentsEntity>() {
  override fun createQuery(): String =
      "INSERT INTO `user_details_content_segments` (`user_details_id`,`name`) VALUES (?,?)"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsContentSegmentsEntity) {
    // Placeholders are 1-based and follow the column order in createQuery, so id goes to 1 and
    // name to 2.
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
  }
}
