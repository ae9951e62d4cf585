/*
 * Serves tile, rail, series and asset data by combining two Store5 stores with local database
 * sources. Stored entities become Content through mapTile, which uses rating, availability and
 * tune-in badge data plus three feature flags. Database lookups read one snapshot and wrap the
 * mapped result in a Result, failing with NoSuchElementException when nothing is found. Store
 * reads drop loading states and convert responses to Result, then either take the first result or
 * stream distinct ones. Both prefetch calls only delete a stored refresh policy for a series or a
 * variant.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.Content
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper4.mapTile
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.RefreshTileInput
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSource
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import java.util.NoSuchElementException

class TileRepositoryImpl(
    private val getTilesStore: Store<GetTileInput, List<Content>>,
    private val refreshTileStore: Store<RefreshTileInput, Content>,
    private val refreshPolicyDatabaseDataSource: RefreshPolicyDataSource,
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource,
    private val ratingMapperDataProvider: RatingMapperDataProvider,
    private val availabilityMapperDataProvider: AvailabilityMapperDataFactory,
    private val tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
    private val featureFlags: FeatureFlags,
) : TileRepository {

    /**
     * Looks up a tile together with its rail and emits exactly one Result. It is a Success holding
     * the mapped tile and the rail's context menu CTA set key, or a Failure when no tile exists.
     */
    override fun getTileDetails(
        tileId: String,
        railId: String,
        pageId: String,
    ): Flow<Result<ActionsMenuTileWithRenderHint, Throwable>> =
        flow {
            // Only the first snapshot from the database is read, so the returned flow never
            // re-emits when the tile changes later.
            val railTilePair = tileDatabaseDataSource
                .observeTiles(tileId, railId, pageId).first()

            // The snapshot is keyed by rail and only its first key and first value are used; a
            // null or empty snapshot leaves both rail and tile null.
            val rail = railTilePair?.keys?.firstOrNull()
            val tile = railTilePair?.values?.firstOrNull()

            // Mapping runs only when a tile exists, and the feature flags are read on each
            // collection, so a changed flag affects later calls.
            val content = tile?.let {
                val ratingMapperData = ratingMapperDataProvider.provide()
                it.mapTile(
                    ratingMapperData,
                    availabilityMapperDataProvider.createAvailabilityMapperData(),
                    tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                    featureFlags.isEnabled(FeatureFlag.MedalStandings),
                    featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                    featureFlags.isEnabled(FeatureFlag.SampleContent),
                )
            }

            // A missing tile ends the flow with a failure and no success.
            if (tile == null) {
                // No success follows, so no result carries a null tile.
                emit(
                    Result.Failure(
                        NoSuchElementException("Tile with RenderHint $tileId not found in DB"),
                    ),
                )
                return@flow
            }

            // The page CTA set key is always null here; the rail key is null when the rail or its
            // render hint is missing.
            emit(
                Result.Success(
                    ActionsMenuTileWithRenderHint(
                        pageContextMenuCtaSetKey = null,
                        railContextMenuCtaSetKey = rail?.renderHint?.contextMenuCtaSet,
                        tile = content,
                    ),
                ),
            )
        }

    /**
     * Removing the series refresh policy is all this prefetch does; no data is fetched in this
     * method.
     */
    override suspend fun prefetchSeries(providerSeriesId: String) {
        refreshPolicyDatabaseDataSource.removeSeriesRefreshPolicy(providerSeriesId)
    }

    /**
     * Same as prefetchSeries, but for a variant's refresh policy.
     */
    override suspend fun prefetchVariant(providerVariantId: String) {
        refreshPolicyDatabaseDataSource.removeVariantRefreshPolicy(providerVariantId)
    }

    /**
     * Requests fresh data that bypasses cached values and returns the first non-loading response
     * as a Result, suspending until the store produces one.
     */
    override suspend fun getAssetDetail(input: RefreshTileInput): Result<Content, Throwable> =
        refreshTileStore
            .stream(StoreReadRequest.fresh(input))
            .filterLoading()
            .toResult()
            .first()

    /**
     * Streams rail items for the caller's read request. distinctUntilChanged drops a result equal
     * to the previous one, for example an identical list emitted again by the store.
     */
    override fun getRailItems(request: StoreReadRequest<GetTileInput>): Flow<Result<List<Content>, Throwable>> =
        getTilesStore
            .stream(request)
            .filterLoading()
            .toResult()
            .distinctUntilChanged()

    /**
     * Reads one series snapshot and maps it the same way as getTileDetails, but returns the Result
     * directly instead of through a flow.
     */
    override suspend fun getSeries(providerSeriesId: String): Result<Content, Throwable> {
        val seriesEntity = tileDatabaseDataSource.observeSeriesById(providerSeriesId).first()
        val seriesContent = seriesEntity?.let {
            val ratingMapperData = ratingMapperDataProvider.provide()
            it.mapTile(
                ratingMapperData,
                availabilityMapperDataProvider.createAvailabilityMapperData(),
                tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                featureFlags.isEnabled(FeatureFlag.MedalStandings),
                featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                featureFlags.isEnabled(FeatureFlag.SampleContent),
            )
        }

        // Null content, as when no series exists for the given ID, yields a Failure instead of a
        // Success.
        return if (seriesContent == null) {
            Result.Failure(NoSuchElementException("Tile with PVID $providerSeriesId not found in DB"))
        } else {
            Result.Success(seriesContent)
        }
    }
}
