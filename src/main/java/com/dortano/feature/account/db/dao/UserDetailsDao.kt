/*
 * Room DAO for the stored user-details profile. writeAllEntities replaces what is stored in one
 * transaction: it clears user_details, then upserts the parent row followed by each child list.
 * get streams the stored data back as a UserProfile2, or null when nothing is found. The upsert
 * methods are plain writes of one table each, and writeAllEntities is the place that fixes their
 * order.
 */
package com.dortano.feature.account.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import app.profile.UserProfile2
import app.userdetails.UserDetailsAccountSegmentsEntity
import app.userdetails.UserDetailsContentSegmentsEntity
import app.userdetails.UserDetailsDiscoverySegmentsEntity
import app.userdetails.UserDetailsEntitlementsEntity
import app.userdetails.UserDetailsEntity
import app.userdetails.UserDetailsNotificationSegmentsEntity
import app.userdetails2.UserDetailsEntityInput

@Dao
public interface UserDetailsDao {

    @Upsert
    public fun insertUserDetails(entity: UserDetailsEntity)

    @Upsert
    public fun insertEntitlements(entity: List<UserDetailsEntitlementsEntity>)

    @Upsert
    public fun insertAccountSegments(entity: List<UserDetailsAccountSegmentsEntity>)

    @Upsert
    public fun insertContentSegments(entity: List<UserDetailsContentSegmentsEntity>)

    @Upsert
    public fun insertNotificationSegments(entity: List<UserDetailsNotificationSegmentsEntity>)

    @Upsert
    public fun insertDiscoverySegments(entity: List<UserDetailsDiscoverySegmentsEntity>)

    @Query("DELETE FROM user_details")
    public suspend fun clearAll()

    @Transaction
    public suspend fun writeAllEntities(input: UserDetailsEntityInput) {
        // Deletes every user_details row before writing, so a profile stored under a different id
        // does not remain next to the new one.
        clearAll()

        // The parent row is written before the lists whose rows carry its id as user_details_id.
        insertUserDetails(input.userDetails)
        insertEntitlements(input.entitlements)
        insertAccountSegments(input.accountSegments)
        insertContentSegments(input.contentSegments)

        // Discovery segments are optional: when the input has none, that table is not written,
        // while every other list is passed on even when empty.
        input.discoverySegments?.let {
            insertDiscoverySegments(it)
        }
        insertNotificationSegments(input.notificationSegments)
    }

    @Transaction
    @Query("""SELECT * FROM user_details""")
    public fun get(): Flow<UserProfile2?>
}
