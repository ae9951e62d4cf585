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

    @Query("""
    UPDATE content_segments
    SET isStale = 1
    WHERE itemId IN (
        SELECT t.id
        FROM tiles t
        JOIN rail_content_join j ON j.itemId = t.id
        JOIN rails r ON r.id = j.railId
        WHERE r.id = :pageId
    )
    """)
    suspend fun invalidatePageData(pageId: String)

    /**
     * The pages holding a rail that refreshes on this event leave the browse cache (the build's
     * schema has no stale flag), so their next read fetches them.
     */
    @Query("DELETE FROM browse_page WHERE page_id IN (SELECT page_id FROM browse_rail_refresh_policy_event WHERE value = :refreshEvent)")
    suspend fun updateRefreshEvent(refreshEvent: String)

    @Query("DELETE FROM rails WHERE isStale = 1")
    suspend fun deleteStaleRails()

    @Query("DELETE FROM browse_page WHERE page_id IN (SELECT page_id FROM browse_page_refresh_policy_event WHERE value = :refreshEvent)")
    suspend fun updateEventPolicies(refreshEvent: String)

    /**
     * Both stale-marking updates and the notification run in one transaction. A failure in any
     * step rolls back all three, so observers never see rows marked stale without the observer
     * bump.
     */
    @Transaction
    suspend fun invalidateByEvent(refreshEvent: String) {
        updateRefreshEvent(refreshEvent)
        updateEventPolicies(refreshEvent)
        notifyRefreshEvent(refreshEvent)
    }

    @Query("UPDATE rail_refresh_policy_events SET isStale = 1")
    suspend fun prepareAll()

    /**
     * Order matters: policy events are flagged, then stale rails are deleted, then observers are
     * bumped. All three happen in a single transaction.
     */
    @Transaction
    suspend fun invalidateAll() {
        prepareAll()
        // Only rails already flagged isStale are removed. prepareAll touches policy events, not
        // rails.
        deleteStaleRails()
        notifyAllRefreshed()
    }

    /**
     * Incrementing observer changes every row, which is what re-emits queries watching this table.
     */
    @Query("UPDATE rail_refresh_policy_events SET observer = observer + 1")
    suspend fun notifyAllRefreshed()

    /**
     * Touches the rail refresh events of this event, so that queries watching that table read again.
     */
    @Query("UPDATE browse_rail_refresh_policy_event SET value = :refreshEvent WHERE value = :refreshEvent")
    suspend fun notifyRefreshEvent(refreshEvent: String)

}
