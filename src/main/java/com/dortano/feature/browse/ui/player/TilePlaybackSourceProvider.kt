/*
 * Builds the playback item for a browse tile when the player asks this PendingImpressionSource to
 * load. The load method runs on the IO dispatcher and first reads the tile by id. It then fetches
 * the ancestor rail, but only when the source names one, and resolves the campaign to track from
 * the tile, rail, page and parent page. It picks a mapping from the tile's type and the source's
 * flags, passing the resolved campaign and the rail's privacy restrictions to each mapping. A null
 * mapped item turns into an InvalidPlaybackSource failure.
 */
package com.dortano.feature.browse.ui.player

import assets.toDomain
import app.catalog.model.CatalogueLink
import catalog.Collection
import app.catalog.model.CollectionRail
import app.catalog.model.Programme
import app.catalog.model.Series
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.player.provider.PendingImpressionSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.playback.errors.PlaybackSourceException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import model.mapping.OfferMapper
import mapping.mapOverrideItem
import mapping.toPlaybackItem
import app.playback.PlaybackItem
import common.result.Result

/**
 * Only source is supplied per instance, through the assisted factory; every other dependency comes
 * from the injection graph.
 */
public class TilePlaybackSourceProvider @AssistedInject constructor(
    @Assisted private val source: TilePlaybackSource,
    private val dispatcherProvider: DispatcherProvider,
    private val getTileUseCase: GetTileUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val getCampaignToTrack: RailTileLookup,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
) : PendingImpressionSource {

    /**
     * Dagger generates this factory, and it is the way to build the provider because source is an
     * assisted parameter.
     */
    @AssistedFactory
    public interface TilePlaybackSourceProviderFactory {
        public fun create(source: TilePlaybackSource): TilePlaybackSourceProvider
    }

    /**
     * A missing tile or rail does not end the call early: each just leaves its value null, and the
     * type-based choice below then decides what to play.
     */
    override suspend fun load(): Result<PlaybackItem, PlaybackSourceException> {
        return withContext(dispatcherProvider.io()) {
            // Only the first emission of the tile flow is used; an empty flow or a result with no
            // value both leave tile null.
            val tile = getTileUseCase(
                GetTileUseCase.Params(
                    tileId = source.tileId,
                    assetId = null,
                ),
            ).firstOrNull()?.getOrNull()

            // The rail is kept only if it is a CollectionRail; any other rail type, or a fetch
            // with no value, gives null.
            val ancestorRail = source.rail?.let {
                getCachedRailWithoutTiles.fetch(it, source.pageId)
                    .getOrNull() as? CollectionRail
            }

            // Each available context is wrapped in its ref type, and absent ones are passed as
            // null; the two lambdas map impressions to the offer types the lookup works with.
            val campaignToTrack = getCampaignToTrack.resolve(
                tile = tile?.let { RailTileLookup.TileRef.TileRefByValue(value = it) },
                rail = ancestorRail?.let { RailTileLookup.RailRef.RailRefByValue(value = it) },
                page = source.pageId
                    ?.let { RailTileLookup.PageRef.PageRefById(id = it) },
                parentPage = source.parentPageId
                    ?.let { RailTileLookup.PageRef.PageRefById(id = it) },
                offerDetailToZodiacOffer = { OfferMapper.toOfferDetail(impression = it) },
                offerToZodiacOffer = { OfferMapper.toOffer(impression = it) },
            )

            // Without a collection rail, an empty restriction list is passed on to every mapping.
            val privacyRestrictions = ancestorRail?.privacyRestrictions ?: emptyList()

            val playbackItem = when (tile) {
                is Programme -> {
                    // Programme plays its first trailer when it is upcoming or when the source
                    // asks for a trailer; otherwise it maps the full programme.
                    when {
                        tile.isUpcoming || source.showTrailer -> {
                            tile.trailers.firstOrNull().mapOverrideItem(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        else -> tile.toPlaybackItem(
                            campaignToTrack = campaignToTrack,
                            privacyRestrictions = privacyRestrictions,
                        )
                    }
                }

                is Series -> {
                    when {
                        // The provider variant id is checked before the trailer rule, so a Series
                        // that is upcoming with showTrailer set still plays the variant asset when
                        // providerVariantId is given.
                        source.providerVariantId != null -> {
                            getAssetByProviderVariantId(
                                providerVariantId = source.providerVariantId,
                            ).toDomain(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        tile.isUpcoming || source.showTrailer -> {
                            tile.trailers.firstOrNull().mapOverrideItem(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        else -> tile.toPlaybackItem(
                            campaignToTrack = campaignToTrack,
                            privacyRestrictions = privacyRestrictions,
                        )
                    }
                }

                is Collection -> {
                    when {
                        // Collection and CatalogueLink look only at showTrailer, not at whether
                        // the tile is upcoming.
                        source.showTrailer -> {
                            tile.trailers.firstOrNull().mapOverrideItem(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        else -> tile.toPlaybackItem(
                            campaignToTrack = campaignToTrack,
                            privacyRestrictions = privacyRestrictions,
                        )
                    }
                }

                is CatalogueLink -> {
                    when {
                        source.showTrailer -> {
                            tile.trailers.firstOrNull().mapOverrideItem(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        else -> tile.toPlaybackItem(
                            campaignToTrack = campaignToTrack,
                            privacyRestrictions = privacyRestrictions,
                        )
                    }
                }

                // With no tile, a provider variant id is the only source of an asset; without one,
                // the null tile is handed to toPlaybackItem.
                null -> {
                    when {
                        source.providerVariantId != null -> {
                            getAssetByProviderVariantId(
                                providerVariantId = source.providerVariantId,
                            ).toDomain(
                                campaignToTrack = campaignToTrack,
                                privacyRestrictions = privacyRestrictions,
                            )
                        }

                        else -> tile.toPlaybackItem(
                            campaignToTrack = campaignToTrack,
                            privacyRestrictions = privacyRestrictions,
                        )
                    }
                }

                else -> {
                    // Any other tile type goes straight to the full item mapping, and showTrailer
                    // has no effect.
                    tile.toPlaybackItem(
                        campaignToTrack = campaignToTrack,
                        privacyRestrictions = privacyRestrictions,
                    )
                }
            }

            // A null item from any branch is reported as InvalidPlaybackSource rather than as an
            // empty success.
            when (playbackItem) {
                null -> Result.Failure(
                    PlaybackSourceException.InvalidPlaybackSource,
                )

                else -> Result.Success(playbackItem)
            }
        }
    }
}
