/*
 * Reads rails of a page, with their tiles and related rows, from a Room database, and flags a rail
 * stale. Single lookups take a page, a rail key and a start time. getRailsForPage and
 * getRailForPage combine seven protected queries keyed by rail id into RailFetchableEntity values,
 * and the batch version runs each query once for a whole set of rails. Results are matched back to
 * rails only by id, so every lookup map is read with rail.id.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.newrelic.agent.android.instrumentation.Instrumented
import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileLookaheadEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.RailSponsorFetchableEntity
import app.flags.RailShowAdsView
import java.time.Instant

@Instrumented
@Dao
abstract class RailDataSource {

    /**
     * Compares railId with the post_id column, not id, and returns every row that shares the page,
     * post id and start time.
     */
    @Transaction
    @Query("""
    SELECT id FROM rails
    WHERE pageId = :pageId AND post_id = :railId AND starts_at = :railStartsAt
    """)
    abstract fun getRailIds(pageId: String, railId: String, railStartsAt: Instant): List<String>

    /**
     * Uses the same filter as getRailIds and returns null when nothing matches.
     */
    @Transaction
    @Query("""
    SELECT  * FROM rails
    WHERE pageId = :pageId AND post_id = :railId AND starts_at = :railStartsAt
    """)
    abstract fun findRail(pageId: String, railId: String, railStartsAt: Instant): RailEntity?

@Query("""
    SELECT * FROM rails 
    WHERE pageId NOT IN (SELECT dataid FROM page_data)
""")
    abstract fun getPageIds(): List<String>

    @Transaction
    @Query("""
    SELECT t.* FROM rails r LEFT JOIN tiles t on t.railId = r.id
    WHERE r.pageId NOT IN (SELECT dataid FROM page_data)
""")
    abstract fun getRailOnPageByLinkId(pageId: String, railStartsAt: Instant = Instant.EPOCH): Map<RailEntity, List<TileEntity>>

    /**
     * Matches r.id, unlike the post_id lookups above. The inner joins leave out a rail that has no
     * rail_content_join rows, so the map is then empty; e.g. rail r1 joined to tiles t1 and t2
     * gives {r1: [t1, t2]}.
     */
    @Transaction
    @Query("""
    SELECT  * FROM rails r
    JOIN rail_content_join j ON j.railId = r.id
    JOIN tiles t ON t.id = j.itemId
    WHERE r.pageId = :pageId AND r.id = :railId AND r.starts_at = :railStartsAt
    """)
    abstract fun getItemsByRail(
        pageId: String,
        railId: String, railStartsAt: Instant
    ): Map<RailEntity, List<TileEntity>>

    @Transaction
    @Query("""
    SELECT  * FROM rails r
    JOIN tile_lookahead_join j ON j.railId = r.id
    JOIN tile_lookahead t ON t.id = j.itemId
    WHERE r.pageId = :pageId AND r.id = :railId AND r.starts_at = :railStartsAt
    """)
    abstract fun getRailBanners(
        pageId: String,
        railId: String, railStartsAt: Instant
    ): List<TileLookaheadEntity>

    /**
     * Each IN filter applies on its own, so a row passes when its rail id and its start time each
     * appear in their lists, even if they are not the same pair. The same holds for the other list
     * queries below.
     */
    @Transaction
    @Query("""
    SELECT * FROM image_metadata
    WHERE railId IN (:id)
      AND pageDataId IN (:pageId)
      AND railStartsAt IN (:railStartsAt)
    """)
    protected abstract fun getRailMetadata(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String, List<RailImageEntity>>

    @Transaction
    @Query("""
    SELECT * FROM rail_sponsors 
    WHERE rail_post_id IN (:id) AND page_id = :pageId AND rail_satrs_at IN (:railStartsAt)
    """)
    protected abstract fun getRailTileRows(
        id: List<String>,
        pageId: String,
        railStartsAt: List<Instant>
    ): Map<RailSponsorEntity, List<RailSponsorImageEntity>>

    /**
     * Regroups the sponsor-to-images map by rail id and wraps each pair; e.g. sponsors s1 and s2
     * of rail r1 give r1 -> [(s1, images of s1), (s2, images of s2)]. A rail with no sponsor rows
     * gets no key.
     */
    private fun groupRailEntries(
        railIds: List<String>,
        pageId: String,
        railStartsAt: List<Instant>
    ): Map<String, List<RailSponsorFetchableEntity>> {
        return getRailTileRows(
            railIds,
            pageId,
            railStartsAt
        )
            .entries
            .groupBy { (e, _) -> e.railId }
            .mapValues { (_, v) -> v.map { (e, i) -> RailSponsorFetchableEntity(e, i) } }
    }

    @Transaction
    @Query("""
    SELECT  * FROM content_segments
    WHERE itemId IN (:id)
      AND pageDataId IN (:pageId)
      AND railStartsAt IN (:railStartsAt)
  """)
    protected abstract fun getRailSeries(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String,List<RailContentSegmentEntity>>

    @Transaction
    @Query("""
    SELECT  * FROM rail_sponsors
    WHERE id IN (:id)
      AND field_key IN (:pageId)
      AND rail_satrs_at IN (:railStartsAt)
  """)
    protected abstract fun getRailAssets(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String,List<RailPrivacyRestrictionEntity>>

    @Transaction
    @Query("""
    SELECT * FROM rail_refresh_policy_events
    WHERE railId IN (:id)
      AND pageId IN (:pageId)
      AND railStartsAt IN (:railStartsAt)
    """)
    protected abstract fun getRailImages(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String,List<RailRefreshPolicyEventEntity>>

/**
 * Has no start-time filter, and each rail id maps to one value instead of a list, so a rail with
 * no row reads as null.
 */
@Transaction
    @Query("""
    SELECT flags FROM rail_campaigns 
    WHERE railId IN (:id)
      AND railPageId IN (:pageId)
    """)
    protected abstract fun getRailBadges(id: List<String>, pageId: String,): Map<String,RailShowAdsView>

    @Transaction
    @Query("""
    SELECT * FROM rail_campaign_asset_images
    WHERE railId IN (:id)
      AND railPageId IN (:pageId)
      AND railStartsAt IN (:railStartsAt)
    """)
    protected abstract fun getRailLabels(id: List<String>, pageId: String, railStartsAt: List<Instant>): Map<String,List<RailAssetCampaignImageEntity>>

    /**
     * Rails absent from a result get an empty list, or null flags; e.g. if the segments map only
     * has key a, the rail with id b gets no segments. The input rails themselves become the keys
     * of the returned map.
     */
    fun getRailsForPage(rails: Set<RailEntity>, pageId: String): Map<RailEntity, RailFetchableEntity> {

        val ids = rails.map { it.id }

        val starts = rails.map { it.startsAt }

        val image = getRailImages(ids, pageId, starts)

        val segments = getRailSeries(ids, pageId, starts)

        val metadata = getRailMetadata(ids, pageId, starts)

        val assets = getRailAssets(ids, pageId, starts)

        val sponsors = groupRailEntries(ids, pageId, starts)

        val flags = getRailBadges(ids, pageId)

        val labels = getRailLabels(ids, pageId, starts)

        return rails.associateBy(
            { it },
            {
                RailFetchableEntity(
                it,
                image[it.id].orEmpty(),
                segments[it.id].orEmpty(),
                metadata[it.id].orEmpty(),
                assets[it.id].orEmpty(),
                sponsors[it.id].orEmpty(),
                labels[it.id].orEmpty(),
                flags[it.id]
                ) }
        )
    }

    /**
     * A null rail returns null before any query runs. Otherwise the same queries run with
     * one-element lists, and the named arguments show which query feeds which field.
     */
    fun getRailForPage(rail: RailEntity?, pageId: String): RailFetchableEntity? {
        if (rail == null) return null
        val ids = listOf(rail.id)
        val starts = listOf(rail.startsAt)
        val image = getRailImages(ids, pageId, starts)[rail.id].orEmpty()
        val segments = getRailSeries(ids, pageId, starts)[rail.id].orEmpty()
        val metadata = getRailMetadata(ids, pageId, starts)[rail.id].orEmpty()
        val assets = getRailAssets(ids, pageId, starts)[rail.id].orEmpty()
        val sponsors = groupRailEntries(ids, pageId, starts)[rail.id].orEmpty()
        val flags = getRailBadges(ids, pageId)[rail.id]
        val labels = getRailLabels(ids, pageId, starts)[rail.id].orEmpty()
        return RailFetchableEntity(
            rail = rail,
            refreshPolicyEvents = image,
            contentSegments = segments,
            images = metadata,
            privacyRestrictions = assets,
            sponsors = sponsors,
            assetCampaignImages = labels,
            showAdsView = flags
        )
    }

    /**
     * Only sets isStale, and RefreshPolicyDao.deleteStaleRails removes rows flagged this way.
     */
    @Transaction
    @Query("UPDATE rails SET isStale = 1 WHERE id = :id")
    abstract suspend fun refreshRail(id: String)

}
