/*
 * Marks cached browse rows stale by rail, page, series, asset provider variant or refresh event,
 * deletes stale rails, and counts changes in the observer column of rail_refresh_policy_events.
 * The two default methods run their steps in order inside one transaction and end with an observer
 * increment after the stale flags are set.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface RefreshPolicyDao {

    @Query("""
    UPDATE rails
    SET isStale = 1
    WHERE id = :railId
    """)
    suspend fun invalidateRail(railId: String)

    @Query("""
    UPDATE rails
    SET isStale = 1
    WHERE pageId = :pageId
  """)
    suspend fun invalidatePage(pageId: String)

    @Query("UPDATE tiles SET isStale = 1 WHERE providerSeriesId = :providerSeriesId")
    suspend fun invalidateSeries(providerSeriesId: String)

    @Query("UPDATE content_segments SET isStale = 1 WHERE assetProviderVariantId = :assetProviderVariantId")
    suspend fun invalidateByAssetProviderVariant(assetProviderVariantId: String)

    @Query("UPDATE image_metadata SET isStale = 1 WHERE pageDataId = :pageId")
    suspend fun invalidateByPageId(pageId: String)

    @Query("UPDATE rail_refresh_policy_events SET isStale = 1 WHERE railId = :railId")
    suspend fun invalidateRailPolicy(railId: String)

    @Query("DELETE FROM rail_refresh_policy_events")
    suspend fun clearAllPolicies()

    /**
     * Reaches content segments through rail_content_join, so only segments of tiles linked to a
     * rail on this page are flagged.
     */
    @Query("""
    UPDATE content_segments
    SET isStale = 1
    WHERE itemId IN (
        SELECT t.id
        FROM tiles t
        JOIN rail_content_join j ON j.itemId = t.id
        JOIN rails r ON r.id = j.railId
        WHERE r.pageId = :pageId
    )
    """)
    suspend fun invalidatePageData(pageId: String)

    @Query("""
UPDATE rail_refresh_policy_events
SET piiLastRefreshedAt = NULL,
    isStale = 1
WHERE refreshEvent = :refreshEvent
""")
    suspend fun updateRefreshEvent(refreshEvent: String)

    @Query("DELETE FROM rails WHERE isStale = 1")
    suspend fun deleteStaleRails()

    /**
     * Matches events by their policy rather than by their own refreshEvent column, and
     * invalidateByEvent runs it after updateRefreshEvent so both routes are covered.
     */
    @Query("""
UPDATE rail_refresh_policy_events
SET piiLastRefreshedAt = NULL,
    isStale = 1
WHERE policyId IN (
    SELECT policyId FROM policies WHERE refresh_event = :refreshEvent
)
""")
    suspend fun updateEventPolicies(refreshEvent: String)

    @Transaction
    suspend fun invalidateByEvent(refreshEvent: String) {
        updateRefreshEvent(refreshEvent)
        updateEventPolicies(refreshEvent)
        notifyRefreshEvent(refreshEvent)
    }

    @Query("UPDATE rail_refresh_policy_events SET isStale = 1")
    suspend fun prepareAll()

    /**
     * prepareAll flags policy events, not rails, so deleteStaleRails removes only rails already
     * flagged by invalidateRail, invalidatePage or RailDataSource.refreshRail.
     */
    @Transaction
    suspend fun invalidateAll() {
        prepareAll()
        deleteStaleRails()
        notifyAllRefreshed()
    }

    /**
     * A NULL observer stays NULL, since NULL + 1 is NULL in SQL.
     */
    @Query("UPDATE rail_refresh_policy_events SET observer = observer + 1")
    suspend fun notifyAllRefreshed()

    /**
     * Only the policy event rows of this refreshEvent get their observer incremented by one.
     */
    @Query("UPDATE rail_refresh_policy_events SET observer = observer + 1 WHERE refreshEvent = :refreshEvent")
    suspend fun notifyRefreshEvent(refreshEvent: String)

}
