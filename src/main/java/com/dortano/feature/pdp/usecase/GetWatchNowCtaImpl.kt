/*
 * Decides the Watch Now call-to-action for a detail-page asset and emits it as a Flow. invoke
 * picks a path by asset kind. The series and programme/single-live-event paths observe
 * continue-watching state and send a new CTA for each distinct result. Linear assets get one CTA
 * without observing anything. Every path gathers flags (upcoming, live, replay, resumable,
 * season/episode) and hands them to resolveWatchNowButton, which checks segment access, asks the
 * labels provider for a label key and builds the Action.
 */
package com.dortano.feature.pdp.usecase

import assets.format
import assets.id
import catalog.ContentType
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.OfferStage
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.bookmarks.usecase.BookmarkEligibilityUseCase
import com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase
import com.dortano.feature.pdp.provider.WatchNowCtaLabelsProvider
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase.ContinueWatchingParams
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState.ContinueWatchingEpisode
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState.ContinueWatchingProgramme
import app.cta.Action
import app.cta.CallToAction
import app.cta.EpisodeSeasonInfo
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Log
import playback.providerVariantId
import app.prefetch.model.SeriesBundle
import common.result.Result

/**
 * Default implementation of [MyStuffCtaSource] that determines the Watch Now button state.
 * This class encapsulates all the business rules and data fetching required to decide
 * which CTA label and enabled state should be shown to the user on the PDP.
 */
internal class GetWatchNowCtaImpl(
    private val observeAssetFromContinueWatchingUiModelsUseCase: ObserveAssetFromContinueWatchingUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val watchNowCtaLabelsProvider: WatchNowCtaLabelsProvider,
    private val getFreshBookmarkUseCase: GetFreshBookmarkUseCase,
    private val hasValidBookmarkUseCase: BookmarkEligibilityUseCase
) : MyStuffCtaSource {

    /**
     * Series and LinearAsset are matched first. Every other asset goes to the programme path, but
     * that path only sends for Programme and SingleLiveEvent, so other kinds get a flow that never
     * emits.
     */
    override fun invoke(asset: LinkedEpisodesMarker): Flow<CallToAction?> =
        when (asset) {
            is Series -> getWatchNowForEpisode(asset)
            is LinearAsset -> getWatchNowForLinearAsset(asset)
            else -> getWatchNowForProgrammeOrSle(asset)
        }

    /**
     * channelFlow lets send be called from the onEach collector, which launchIn(this) starts in
     * the channelFlow scope. The returned flow stays open while the continue-watching flow is
     * active.
     */
    private fun getWatchNowForEpisode(series: Series): Flow<CallToAction?> = channelFlow {
        Log.debug(tag = LOG_TAG) { "Observing ContinueWatching for Series" }

        observeAssetFromContinueWatchingUiModelsUseCase(
            ContinueWatchingParams(
                seriesProviderId = series.providerSeriesId,
                contentId = series.id,
                isEpisode = true
            )
        ).distinctUntilChanged().onEach { result ->
            if (result is Result.Success) {
                // A Success whose value is not a ContinueWatchingEpisode leaves wrapper null. It
                // is then handled like a non-continue-watching result, with first-episode
                // fallbacks.
                val wrapper = result.value as? ContinueWatchingEpisode
                val model = wrapper?.model
                val continueWatchingEpisode = wrapper?.episode
                // Continue-watching status depends only on the model being present. A missing
                // episode alone does not clear it.
                val isContinueWatching = model != null

                Log.debug(tag = LOG_TAG) {
                    "Asset is CW=$isContinueWatching and has episode=${continueWatchingEpisode != null}"
                }

                // Only the first entry of firstEpisode is used. If the list is empty or null, both
                // numbers stay null and the CTA's episode info becomes empty strings.
                val firstEpisode = series.firstEpisode?.firstOrNull()
                // The fallback applies per field. For example, a model with season 2 and no
                // episode number, with first episode S1E1, gives season 2 episode 1.
                val seriesBundle = createSeriesBundle(
                    seasonNumber = model?.seasonNumber ?: firstEpisode?.seasonNumber,
                    episodeNumber = model?.episodeNumber ?: firstEpisode?.number,
                    smartCallToAction = series.smartCallToAction,
                    isSampleSeries = series.isSampleContent
                )

                // Series CTAs are never marked replay or live. The variant id comes from the
                // continue-watching episode first, else the first episode.
                val ctaToSend = resolveWatchNowButton(
                    contentSegments = series.tags,
                    assetType = series.type,
                    isUpcoming = series.upcoming == true,
                    isContinueWatching = isContinueWatching,
                    providerVariantId = continueWatchingEpisode?.providerVariantId
                        ?: firstEpisode?.providerVariantId,
                    isReplay = false,
                    isLive = false,
                    seriesBundle = seriesBundle
                )
                send(ctaToSend)
            } else {
                // For any non-Success result, the CTA is built from the first episode and is never
                // marked continue watching.
                val firstEpisode = series.firstEpisode?.firstOrNull()
                val seriesBundle = createSeriesBundle(
                    seasonNumber = firstEpisode?.seasonNumber,
                    episodeNumber = firstEpisode?.number,
                    smartCallToAction = series.smartCallToAction,
                    isSampleSeries = series.isSampleContent
                )

                val ctaToSend = resolveWatchNowButton(
                    contentSegments = series.tags,
                    assetType = series.type,
                    isUpcoming = series.upcoming == true,
                    isContinueWatching = false,
                    providerVariantId = firstEpisode?.providerVariantId,
                    isReplay = false,
                    isLive = false,
                    seriesBundle = seriesBundle
                )
                send(ctaToSend)
            }
        }.launchIn(this)
    }

    /**
     * Sends exactly one CTA and then completes, because nothing is observed for linear assets.
     */
    private fun getWatchNowForLinearAsset(asset: LinearAsset): Flow<CallToAction?> = channelFlow {
        val format = asset.format
        val variantId = asset.providerVariantId

        // A null format makes both isLive and isUpcoming false.
        val isLive = format?.eventStage == OfferStage.Live
        val isUpcoming = format?.eventStage == OfferStage.Upcoming

        val ctaToSend = resolveWatchNowButton(
            contentSegments = asset.tags,
            assetType = asset.type,
            isUpcoming = isUpcoming,
            isContinueWatching = false,
            providerVariantId = variantId,
            isReplay = false,
            isLive = isLive,
            seriesBundle = null
        )
        send(ctaToSend)
    }

    /**
     * Looks up continue watching by content id only, with no series provider id.
     */
    private fun getWatchNowForProgrammeOrSle(asset: LinkedEpisodesMarker): Flow<CallToAction?> = channelFlow {
        Log.debug(tag = LOG_TAG) { "Observing ContinueWatching for Programme or SLE" }

        observeAssetFromContinueWatchingUiModelsUseCase(
            ContinueWatchingParams(
                seriesProviderId = null,
                contentId = asset.id,
                isEpisode = false
            )
        ).distinctUntilChanged().onEach { result ->
            val isCW = result is Result.Success
            val cwData = (result as? Result.Success)?.value
            val programme = (cwData as? ContinueWatchingProgramme)?.model

            // For assets that are neither Programme nor SingleLiveEvent, each result is ignored
            // and nothing is sent.
            if (asset is Programme || asset is SingleLiveEvent) {
                val (durationMillis, endOfCreditsMillis) =
                    asset.duration?.durationMilliseconds to asset.info?.selectDefault()?.endOfCredits

                // If the continue-watching value is resumable, the asset counts as resumable only
                // when a programme model exists. For example, a resumable episode-type value gives
                // false and skips the bookmark check. Otherwise, bookmark eligibility decides,
                // using a fresh bookmark, the content duration and the end-of-credits time, all
                // converted from milliseconds.
                val isContentResumable = if (isCW && cwData != null && cwData.isResumable()) {
                    programme != null
                } else {
                    // This branch suspends in fetchVariantBookmark until the bookmark flow's first
                    // value arrives, and it does so for every upstream result that reaches it.
                    hasValidBookmarkUseCase(
                        BookmarkEligibilityUseCase.Params(
                            bookmarkLimitDuration = fetchVariantBookmark(asset.providerVariantId),
                            contentDuration = durationMillis?.toDuration(DurationUnit.MILLISECONDS),
                            endOfCreditsTimeStampMilli = endOfCreditsMillis?.toDuration(DurationUnit.MILLISECONDS),
                            hasWatched = false
                        )
                    )
                }

                // Both flags come from the extension properties at the end of the class.
                val isUpcoming = asset.isUpcoming
                val isReplay = asset.isReplay

                // isLive is always false on this path, including for single live events.
                val ctaToSend = resolveWatchNowButton(
                    contentSegments = asset.tags,
                    assetType = asset.type,
                    isUpcoming = isUpcoming,
                    isContinueWatching = isContentResumable,
                    providerVariantId = asset.providerVariantId,
                    isReplay = isReplay,
                    isLive = false,
                    seriesBundle = null
                )
                send(ctaToSend)
            }
        }.launchIn(this)
    }

    /**
     * Core logic to determine the call-to-action state and label based on
     * asset characteristics, segments, and access.
     */
    private suspend fun resolveWatchNowButton(
        contentSegments: List<String>?,
        assetType: ContentType,
        isUpcoming: Boolean,
        isContinueWatching: Boolean,
        providerVariantId: String?,
        isReplay: Boolean = false,
        isLive: Boolean = false,
        seriesBundle: SeriesBundle? = null
    ): CallToAction? {
        // Null segments are checked as an empty list.
        val hasAccess = checkContentSegments(contentSegments.orEmpty())

        // No access means upsell, except for upcoming assets that are neither single live events
        // nor linear. For example, an upcoming programme without access gets a Play action, while
        // an upcoming single live event without access gets Upsell.
        val isUpsell = !hasAccess &&
            (assetType == ContentType.SingleLiveEvent || assetType == ContentType.Linear || !isUpcoming)

        // The label is requested before the null-return check below, so the provider is called
        // even when no CTA is returned.
        val label = watchNowCtaLabelsProvider.getWatchNowCtaLabelKey(
            contentType = assetType,
            isUpsell = isUpsell,
            isUpcoming = isUpcoming,
            isReplay = isReplay,
            isLive = isLive,
            isContinueWatch = isContinueWatching,
            seriesBundle = seriesBundle,
            contentSegments = contentSegments
        )

        // An upsell action carries the content segments as playlistInfo. A play action carries the
        // provider variant id instead.
        val (action, itemType) = if (isUpsell) {
            Action(
                kind = Action.ActionKind.Upsell,
                playlistInfo = contentSegments
            ) to CallToAction.ItemType.Upsell
        } else {
            Action(
                kind = Action.ActionKind.Play,
                subtype = Action.ActionSubtype.Programme,
                providerVariantId = providerVariantId
            ) to CallToAction.ItemType.Play
        }

        // Returning null makes the caller's flow emit null, meaning no button for an upcoming
        // single live event the user can already watch.
        if (assetType == ContentType.SingleLiveEvent && isUpcoming && hasAccess) {
            Log.debug(tag = LOG_TAG) { "Skipping Watch Now button for upcoming Single Live Event with access" }
            return null
        }

        // Upcoming assets get a disabled CTA, except linear ones, which stay enabled. For example,
        // an upcoming programme with access gets a disabled Play CTA.
        val includeIsEnabled = !isUpcoming || assetType == ContentType.Linear
        return CallToAction(
            isEnabled = includeIsEnabled,
            labelKey = label,
            episodeInfo = EpisodeSeasonInfo(
                episodeNumber = seriesBundle?.episodeNumber?.toString().orEmpty(),
                seasonNumber = seriesBundle?.seasonNumber?.toString().orEmpty()
            ),
            action = action,
            itemType = itemType
        )
    }

    /**
     * A null variant id gives null without calling the use case. Otherwise this waits for the
     * first emitted bookmark.
     */
    private suspend fun fetchVariantBookmark(providerVariantId: String?) =
        providerVariantId?.let { getFreshBookmarkUseCase(GetFreshBookmarkUseCase.Params(it)) }?.first()

    private fun createSeriesBundle(
        seasonNumber: Int?,
        episodeNumber: Int?,
        smartCallToAction: String?,
        isSampleSeries: Boolean
    ) = SeriesBundle(
        ctaString = smartCallToAction,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        isSampleEpisode = isSampleSeries
    )

    /**
     * Only a single live event whose default info is at the Replay stage counts as a replay.
     */
    private val LinkedEpisodesMarker.isReplay: Boolean
        get() = this is SingleLiveEvent && this.info?.selectDefault()?.eventStage == OfferStage.Replay

    /**
     * Programmes use their upcoming flag, single live events use the stage of their default info,
     * and every other type is never upcoming.
     */
    private val LinkedEpisodesMarker.isUpcoming: Boolean
        get() = when (this) {
            is Programme -> this.upcoming == true
            is SingleLiveEvent -> this.info?.selectDefault()?.eventStage == OfferStage.Upcoming
            else -> false
        }

    private companion object {
        /**
         * Tag for every debug log in this class.
         */
        private const val LOG_TAG = "WatchNow"
    }
}
