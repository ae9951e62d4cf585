/*
 * Chooses the call-to-action label for a watch-now button from the runtime type of an asset.
 * getSmartCTALabel first asks the upsell use case which content segments the user is missing. It
 * then dispatches to one private builder per asset kind, which reads access right, bookmarks,
 * event stage, upcoming flags and episode numbers. Each builder ends in a single call on
 * WatchNowStateFactory, so this class only picks which factory state and arguments apply, while
 * the factory builds the LabelSpec. Nothing is stored between calls apart from the two injected
 * collaborators.
 */
package com.dortano.legacy.watchnow.provider

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.account.usecase.GetUpsellMissingContentSegmentsUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.compose.LabelSpec
import logging.Log2
import myTv.MyTvItem
import app.watchnext.PlaybackAction
import app.trailers.TrailerItem
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent
import playback3.ProgramStatus

/**
 * labelInfoProvider is the only source of the LabelSpec values returned by this class; the use
 * case only supplies the missing segments passed into some of those calls.
 */
internal class SmartCtaLabelProviderImpl(

    private val getMissingContentSegmentsWithUpsellCheckUseCase: GetUpsellMissingContentSegmentsUseCase,
    private val labelInfoProvider: WatchNowStateFactory,
) : SmartCtaLabelProvider {

    /**
     * Suspends only for the missing-segments use case; every label decision after it is plain
     * synchronous code. A null contentSegments list is replaced by an empty list before the
     * lookup, so the use case always receives a list.
     */
    override suspend fun getSmartCTALabel(
        asset: ItemBasicDetails,
        accessRight: AssetAccessRight?,
        isWatchNextFailure: Boolean,
        smartCallToAction: PlaybackAction?,
        hasBookmarks: Boolean,
        contentSegments: List<String>?,
    ): LabelSpec {
        // Computed once up front, even for branches that never use it such as TrailerItem and
        // LinearChannelEvent, so the use case runs for every asset.
        val missingContentSegments = getMissingContentSegmentsWithUpsellCheckUseCase(
            params = GetUpsellMissingContentSegmentsUseCase.Params(
                contentSegments = contentSegments.orEmpty(),
            ),
        )
        // The first matching is-check wins, so order matters only if one of these types extends
        // another. Any type not listed falls through to a non-upcoming upcomingEpisodeState.
        return when (asset) {
            is SingleLiveEvent ->
                getCtaForSingleLiveEvent(asset, accessRight, hasBookmarks, missingContentSegments)

            is Programme -> getCtaForProgramme(asset, accessRight, missingContentSegments)
            is Series -> getCtaForSeries(
                asset,
                accessRight,
                missingContentSegments,
                isWatchNextFailure,
                smartCallToAction,
            )

            is MyTvItem ->
                getCtaForMyTvItem(asset, accessRight, hasBookmarks, missingContentSegments)

            is TrailerItem -> getCtaForTrailerItem(asset)
            is CollectionAssetUiModel ->
                getCtaForCollectionAsset(asset, accessRight, hasBookmarks, missingContentSegments)

            is LinearChannelEvent -> getCtaForTrailerLiveEvent(asset, accessRight)
            else -> labelInfoProvider.upcomingEpisodeState(isUpcoming = false)
        }
    }

    /**
     * Three tiers by access right: NONE gives the upsell state, MIXED points at the first free
     * episode, and any other value, including null, points at the first episode of the first
     * season.
     */
    private fun getCtaForSeries(
        asset: Series,
        accessRight: AssetAccessRight?,
        missingContentSegments: List<String>,
        isWatchNextFailure: Boolean,
        smartCallToAction: PlaybackAction?,
    ): LabelSpec {
        Log2.d(tag = TAG) { getSeriesLogMessage() }

        // No access gives the upsell state with the missing segments, with isUpcoming forced to
        // false whatever the series flag says.
        if (accessRight == AssetAccessRight.NONE)
            return labelInfoProvider.upcomingState(isUpcoming = false, missingContentSegments = missingContentSegments)

        if (accessRight == AssetAccessRight.MIXED) {
            // A failed watch-next lookup that would have offered the latest episode falls back to
            // the default label instead of a season and episode label; the full-access path below
            // applies the same check.
            if (isWatchNextFailure && smartCallToAction == PlaybackAction.WATCH_LATEST_EPISODE) {
                return labelInfoProvider.defaultState()
            }
            // Only the first free episode counts: free episodes S2E5 and S2E6 give seasonNumber 2
            // and episodeNumber 5. An empty or null list leaves both values null.
            val freeEpisode = asset.freeEpisodes?.firstOrNull()
            val seasonNumber = freeEpisode?.seasonNumber
            val episodeNumber = freeEpisode?.number

            return if (seasonNumber != null && episodeNumber != null) {
                labelInfoProvider.seasonEpisodeState(
                    seasonNumber,
                    episodeNumber,
                    asset.isUpcoming,
                )
            } else {
                // Without a usable free episode, MIXED shows the same upsell state as no access,
                // but keeps the series' own isUpcoming flag.
                labelInfoProvider.upcomingState(asset.isUpcoming, missingContentSegments)
            }
        }
        // The full-access path reads the first season and that season's first episode; if either
        // number is missing, the label drops to upcomingEpisodeState.
        val seasonNumber = asset.seasons?.firstOrNull()?.number
        val episodeNumber = asset.seasons?.firstOrNull()?.episodes?.firstOrNull()?.number

        return when {
            seasonNumber != null && episodeNumber != null -> {
                if (isWatchNextFailure && smartCallToAction == PlaybackAction.WATCH_LATEST_EPISODE) {
                    labelInfoProvider.defaultState()
                } else {
                    // Unlike the MIXED branch, which calls seasonEpisodeState, this branch uses
                    // seasonEpisodeUpcomingState.
                    labelInfoProvider.seasonEpisodeUpcomingState(
                        seasonNumber,
                        episodeNumber,
                        asset.isUpcoming,
                    )
                }
            }

            else -> labelInfoProvider.upcomingEpisodeState(asset.isUpcoming)
        }
    }

    /**
     * Programmes only separate no access from every other access right, and both outcomes carry
     * the programme's isUpcoming flag.
     */
    private fun getCtaForProgramme(
        asset: Programme,
        accessRight: AssetAccessRight?,
        missingContentSegments: List<String>,
    ): LabelSpec {
        Log2.d(tag = TAG) { getProgrammeLogMessage() }
        if (accessRight == AssetAccessRight.NONE)
            return labelInfoProvider.upcomingState(
                asset.isUpcoming,
                missingContentSegments,
            )
        return labelInfoProvider.upcomingEpisodeState(asset.isUpcoming)
    }

    private fun getCtaForTrailerItem(asset: TrailerItem): LabelSpec {
        Log2.d(tag = TAG) { getTrailerItemLogMessage() }
        // Ignores the accessRight argument and reads the access right on the main title instead;
        // no access gives unavailableState rather than the upsell state.
        return if (asset.mainTitleInfo.accessRight == AssetAccessRight.NONE)
            labelInfoProvider.unavailableState()
        else labelInfoProvider.upcomingEpisodeState(false)
    }

    private fun getCtaForSingleLiveEvent(
        asset: SingleLiveEvent,
        accessRight: AssetAccessRight?,
        hasBookmarks: Boolean,
        missingContentSegments: List<String>,
    ): LabelSpec {
        Log2.d(tag = TAG) { getSingleLiveEventLogMessage() }
        if (accessRight == AssetAccessRight.NONE)
            return labelInfoProvider.upcomingState(
                isUpcoming = false,
                missingContentSegments = missingContentSegments,
            )

        // A replay with a bookmark shows the access-right label, and a replay without one returns
        // loadingState. Other stages skip this block and end at upcomingEpisodeState(false).
        if (asset.itemEventStage == ProgramStatus.REPLAY) {
            return if (hasBookmarks) {
                // accessRight is passed on as received, so a null value reaches the factory
                // unchanged.
                labelInfoProvider.accessRightState(accessRight, missingContentSegments)
            } else labelInfoProvider.loadingState()
        }

        return labelInfoProvider.upcomingEpisodeState(isUpcoming = false)
    }

    private fun getCtaForCollectionAsset(
        asset: CollectionAssetUiModel,
        accessRight: AssetAccessRight?,
        hasBookmarks: Boolean,
        missingContentSegments: List<String>,
    ): LabelSpec {
        Log2.d(
            tag = TAG,
        ) { getCollectionAssetLogMessage() }
        // This check uses the accessRight argument, while the SLE and programme builders below
        // read asset.accessRight instead.
        if (accessRight == AssetAccessRight.NONE) {
            return labelInfoProvider.upcomingState(
                asset.isUpcoming,
                missingContentSegments,
            )
        }

        // Dispatches on the collection item's content type; any other type gets
        // upcomingEpisodeState with the item's own upcoming flag.
        return when (asset.type) {
            ContentType.TYPE_ASSET_EPISODE -> getCtaForEpisode(asset)
            ContentType.TYPE_ASSET_SLE ->
                getCtaForSleCollectionAsset(asset, hasBookmarks, missingContentSegments)

            ContentType.TYPE_ASSET_PROGRAMME ->
                getCtaForProgrammeCollectionAsset(asset, hasBookmarks, missingContentSegments)

            else -> labelInfoProvider.upcomingEpisodeState(isUpcoming = asset.isUpcoming)
        }
    }

    private fun getCtaForMyTvItem(
        asset: MyTvItem,
        accessRight: AssetAccessRight?,
        hasBookmarks: Boolean,
        missingContentSegments: List<String>,
    ): LabelSpec {
        Log2.d(tag = TAG) { getMyTvItemLogMessage() }
        // Series and episode items are matched by comparing catalogItemType with the raw value of
        // the ContentType entries. They go to assetState with the stored stream position before
        // bookmarks or access are looked at.
        return if (
            asset.catalogItemType == ContentType.TYPE_CATALOGUE_SERIES.value ||
            asset.catalogItemType == ContentType.TYPE_ASSET_EPISODE.value
        ) {
            labelInfoProvider.assetState(
                asset,
                accessRight,
                asset.streamPosition,
            )
        } else if (hasBookmarks) {
            labelInfoProvider.accessRightState(accessRight, missingContentSegments)
        } else if (asset.itemAccessRight == AssetAccessRight.NONE) {
            labelInfoProvider.upcomingState(false, missingContentSegments)
        } else {
            labelInfoProvider.upcomingEpisodeState(isUpcoming = false)
        }
    }

    /**
     * Does no logging and uses no missing segments. isLive compares eventStage with the raw value
     * of ProgramStatus.LIVE, and premium means access right NONE, so a null accessRight counts as
     * not premium.
     */
    private fun getCtaForTrailerLiveEvent(asset: LinearChannelEvent, accessRight: AssetAccessRight?): LabelSpec {
        return labelInfoProvider.liveOrPremiumState(
            isLive = asset.eventStage == ProgramStatus.LIVE.value,
            isPremium = (accessRight == AssetAccessRight.NONE),
        )
    }

    /**
     * Missing numbers become 0: an item with neither a season nor an episode number yields season
     * 0, episode 0 rather than a different state.
     */
    private fun getCtaForEpisode(asset: CollectionAssetUiModel): LabelSpec {
        return labelInfoProvider.seasonEpisodeUpcomingState(
            asset.seasonNumber ?: 0,
            asset.episodeNumber ?: 0,
            asset.isUpcoming,
        )
    }

    /**
     * Bookmarks take precedence over access, so a bookmarked item with no item access still gets
     * accessRightState, built from asset.accessRight.
     */
    private fun getCtaForProgrammeCollectionAsset(
        asset: CollectionAssetUiModel,
        hasBookmarks: Boolean,
        missingContentSegments: List<String>,
    ): LabelSpec {
        return when {
            hasBookmarks -> labelInfoProvider.accessRightState(
                asset.accessRight,
                missingContentSegments,
            )

            asset.itemAccessRight == AssetAccessRight.NONE -> labelInfoProvider.upcomingState(
                false,
                missingContentSegments,
            )

            else -> labelInfoProvider.upcomingEpisodeState(asset.isUpcoming)
        }
    }

    /**
     * Same precedence as the programme case, but the second check is the replay stage: a replay
     * without bookmarks shows loadingState, as getCtaForSingleLiveEvent does.
     */
    private fun getCtaForSleCollectionAsset(
        asset: CollectionAssetUiModel,
        hasBookmarks: Boolean,
        missingContentSegments: List<String>,
    ): LabelSpec {
        return when {
            hasBookmarks -> labelInfoProvider.accessRightState(
                asset.accessRight,
                missingContentSegments,
            )

            asset.itemEventStage == ProgramStatus.REPLAY -> labelInfoProvider.loadingState()
            else -> labelInfoProvider.upcomingEpisodeState(isUpcoming = asset.isUpcoming)
        }
    }

    /**
     * Each builder logs one of these fixed strings under TAG through a Log2.d lambda.
     */
    private fun getSingleLiveEventLogMessage(): String {
        return "Getting CTA Labels for SingleLiveEvent"
    }

    private fun getProgrammeLogMessage(): String {
        return "Getting CTA Labels for Programme"
    }

    private fun getSeriesLogMessage(): String {
        return "Getting CTA Labels for Series"
    }

    private fun getTrailerItemLogMessage(): String {
        return "Getting CTA Labels for TrailerItem"
    }

    private fun getMyTvItemLogMessage(): String {
        return "Getting CTA Labels for MyTvItem"
    }

    private fun getCollectionAssetLogMessage(): String {
        return "Getting CTA Labels for CollectionAssetUiModel"
    }

    private companion object {
        private const val TAG = "WatchNow"
    }
}
