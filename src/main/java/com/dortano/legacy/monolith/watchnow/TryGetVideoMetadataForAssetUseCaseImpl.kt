/*
 * Decides where a Watch Now tap leads by turning the tapped asset into a NavigationEvent. The
 * possible results are playback metadata, a channel, the PDP, a billing or account page, a paywall
 * or an upsell screen. invoke dispatches on the runtime type of the asset to the series, programme
 * or EPG path. Each path first checks whether the content is free (or, for series, upcoming) and
 * otherwise runs the same premium gate: it gets the device id, loads a fresh subscription with it,
 * and sends on-hold subscribers to billing or account pages when LightweightPortfolio is on, else
 * chooses between paywall and upsell. Playable items become VideoMetaData through the injected
 * transformer, and series items first pass through the privacy-and-campaign use case.
 */
package com.dortano.legacy.monolith.watchnow

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.feature.account.usecase.GetPublicProfileUseCase3
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase
import com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase.Params as AssetPrivacyParams
import com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase.NavigationEvent
import com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase.Params as NavigationParams
import com.dortano.player.usecase.GetDeviceIdUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile2.SubscriptionStatus
import app.watchnext.WatchNext
import common.result.Result
import pdp.series.Episode
import pdp.series.LinearChannelEvent
import pdp.series.Series
import upsell.ixvirix.UpsellIxviRixIntentParams
import badging.BadgingMapper

/**
 * All collaborators are read-only properties. The transformer is typed on Any and receives
 * programmes, trailers, channel events and privacy-processed episodes, so it has to accept each of
 * them.
 */
internal class TryGetVideoMetadataForAssetUseCaseImpl(
    private val addPrivacyRestrictionAndCampaignToAssetUseCase: AssetPrivacyUseCase,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val featureFlags: FeatureFlags,
    private val getFreshUserSubscriptionUseCase: GetPublicProfileUseCase3,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase
) : WatchNowNavigationUseCase {

    /**
     * Series use their computed first episode as the fallback. Collection items count as series
     * only for TYPE_CATALOGUE_SERIES, and every other asset type that is not a LinearChannelEvent
     * takes the programme path.
     */
    override suspend fun invoke(params: NavigationParams): NavigationEvent {
        return with(params) {
            when (asset) {
                is Series -> getSeriesMetadata(
                    asset,
                    watchNext,
                    asset.getFirstEpisode(),
                    privacyRestriction,
                    groupCampaign,
                    shouldRefreshEntitlementsForPlayout
                )
                is CollectionAssetUiModel -> {
                    // A default-constructed Episode() is passed as the fallback here, so whether
                    // the PDP shortcut in getSeriesMetadata fires depends on that Episode's
                    // default providerVariantId.
                    if (asset.type == ContentType.TYPE_CATALOGUE_SERIES) {
                        getSeriesMetadata(
                            asset,
                            watchNext,
                            Episode(),
                            privacyRestriction,
                            groupCampaign,
                            shouldRefreshEntitlementsForPlayout
                        )
                    } else {
                        getProgrammeMetadata(asset, shouldRefreshEntitlementsForPlayout)
                    }
                }
                is LinearChannelEvent -> getEpgMetadata(asset, shouldRefreshEntitlementsForPlayout)
                else -> getProgrammeMetadata(asset, shouldRefreshEntitlementsForPlayout)
            }
        }
    }

    /**
     * For MIXED access only free episodes qualify, so the first free one is taken; otherwise the
     * first episode of the first season is used. A null or empty list at any step yields null,
     * which getSeriesMetadata can turn into ValidEpisodeNotFound.
     */
    private fun Series.getFirstEpisode() =
        if (accessRight == AssetAccessRight.MIXED) {
            freeEpisodes?.firstOrNull()
        } else {
            seasons?.firstOrNull()?.episodes?.firstOrNull()
        }

    private suspend fun getProgrammeMetadata(
        asset: ItemBasicDetails,
        shouldRefreshEntitlementsForPlayout: Boolean
    ): NavigationEvent {
        // Upcoming assets navigate to their trailer when one exists
        val assetToNavigate: ItemBasicDetails =
            asset.itemTrailerItem?.takeIf { asset.isUpcoming } ?: asset
        // Conversion happens before the premium check, so the same metadata feeds playback,
        // paywall segments and upsell params. For an upcoming programme with a trailer, all of
        // these describe the trailer, and the premium check below reads the trailer's
        // isPremiumAsset.
        val videoMetaData = anyAssetToVideoMetaDataConverter.transform(assetToNavigate)
        return when {
            !assetToNavigate.isPremiumAsset -> NavigationEvent.VideoMetadata(videoMetaData)
            else -> {
                val isLightweightPortfolioEnabled = featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)
                val deviceIdentifier = getDeviceIdUseCase.execute()
                // A failed subscription fetch becomes null, so status is null and the on-hold
                // branch is skipped; the user then goes to the paywall or upsell rather than
                // seeing an error.
                val userSubscription = when (val result = getFreshUserSubscriptionUseCase.execute(deviceIdentifier)) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
                val status = userSubscription?.status
                // Example: with the flag on and status OnHold, the user goes to the fix-billing
                // page when the same-partner purchase check is true, otherwise to My Account. With
                // the flag off, OnHold is ignored and the paywall check decides.
                if (isLightweightPortfolioEnabled && status == SubscriptionStatus.OnHold) {
                    if (isSamePartnerPurchaseBilledUseCase.execute()) {
                        NavigationEvent.NavigateToFixBillingPage
                    } else {
                        NavigationEvent.NavigateToMyAccount
                    }
                } else if (shouldGoToPaywallUseCase()) {
                    NavigationEvent.NavigateToPaywall(videoMetaData.toPaywallIntentParams())
                } else {
                    NavigationEvent.NavigateToUpsell(
                        videoMetaData.buildVideoAsset(
                            shouldRefreshEntitlements = shouldRefreshEntitlementsForPlayout
                        )
                    )
                }
            }
        }
    }

    /**
     * Mirrors getProgrammeMetadata for channel events, but without trailer substitution. A free
     * event yields NavigateToChannel with no metadata, so the converted value is used only by the
     * premium branches.
     */
    private suspend fun getEpgMetadata(
        epg: ItemBasicDetails,
        shouldRefreshEntitlementsForPlayout: Boolean
    ): NavigationEvent {
        val videoMetaData = anyAssetToVideoMetaDataConverter.transform(epg)
        return when {
            !epg.isPremiumAsset -> NavigationEvent.NavigateToChannel
            else -> {
                val isLightweightPortfolioEnabled = featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)
                val deviceIdentifier = getDeviceIdUseCase.execute()
                val userSubscription = when (val result = getFreshUserSubscriptionUseCase.execute(deviceIdentifier)) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
                if (isLightweightPortfolioEnabled && userSubscription?.status == SubscriptionStatus.OnHold) {
                    if (isSamePartnerPurchaseBilledUseCase.execute()) {
                        NavigationEvent.NavigateToFixBillingPage
                    } else {
                        NavigationEvent.NavigateToMyAccount
                    }
                } else if (shouldGoToPaywallUseCase()) {
                    NavigationEvent.NavigateToPaywall(videoMetaData.toPaywallIntentParams())
                } else {
                    NavigationEvent.NavigateToUpsell(
                        videoMetaData.buildVideoAsset(
                            shouldRefreshEntitlements = shouldRefreshEntitlementsForPlayout
                        )
                    )
                }
            }
        }
    }

    /**
     * Playback is chosen when watch-next does not demand upsell and the series is free or
     * upcoming; otherwise the premium gate runs. Example: a premium, non-upcoming series with a
     * null nextAction goes to the gate. A premium upcoming series with a null nextAction goes to
     * playback. GoToUpsell always goes to the gate, even for a free series.
     */
    private suspend fun getSeriesMetadata(
        asset: ItemBasicDetails,
        watchNext: WatchNext<Episode>?,
        fallback: Episode?,
        privacyRestriction: ArrayList<String>?,
        groupCampaign: Campaign?,
        shouldRefreshEntitlementsForPlayout: Boolean
    ): NavigationEvent {
        val nextAction = watchNext?.nextAction
        return when {
            nextAction != WatchNext.NextAction.GoToUpsell && (!asset.isPremiumAsset || asset.isUpcoming) -> {
                // Without a watch-next episode, a fallback episode with an empty provider variant id opens the PDP
                if (watchNext?.asset == null && fallback?.providerVariantId?.isEmpty() == true && !asset.isUpcoming) {
                    // This returns from getSeriesMetadata directly. Upcoming series skip it so
                    // they can still reach their trailer.
                    return NavigationEvent.NavigateToPdp
                }
                (asset.itemTrailerItem?.takeIf { asset.isUpcoming } ?: resolveWatchNextEpisode(watchNext, fallback))
                    ?.let {
                        // The chosen trailer or episode gets the caller's privacy restriction list
                        // and group campaign before conversion. If there is no trailer and neither
                        // episode source is present, ValidEpisodeNotFound is returned instead.
                        val addedEpisode =
                            addPrivacyRestrictionAndCampaignToAssetUseCase(
                                AssetPrivacyParams(
                                    asset = it,
                                    privacyRestriction = privacyRestriction,
                                    groupCampaign = groupCampaign
                                )
                            )
                        NavigationEvent.VideoMetadata(anyAssetToVideoMetaDataConverter.transform(addedEpisode))
                    } ?: NavigationEvent.ValidEpisodeNotFound
            }
            else -> {
                // This is the same gate as the other paths, but the paywall segments come from the
                // series asset and the upsell params come from watch-next rather than from
                // converted metadata.
                val isLightweightPortfolioEnabled = featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)
                val deviceIdentifier = getDeviceIdUseCase.execute()
                val userSubscription = when (val result = getFreshUserSubscriptionUseCase.execute(deviceIdentifier)) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
                val status = userSubscription?.status
                if (isLightweightPortfolioEnabled && status == SubscriptionStatus.OnHold) {
                    if (isSamePartnerPurchaseBilledUseCase.execute()) {
                        NavigationEvent.NavigateToFixBillingPage
                    } else {
                        NavigationEvent.NavigateToMyAccount
                    }
                } else if (shouldGoToPaywallUseCase()) {
                    NavigationEvent.NavigateToPaywall(asset.toPaywallIntentParams())
                } else {
                    NavigationEvent.NavigateToUpsell(
                        watchNext.buildWatchNextAsset(
                            shouldRefreshEntitlementsForPlayout
                        )
                    )
                }
            }
        }
    }

    /**
     * Prefers the watch-next episode, copied so that it carries the watch-next streamPosition. The
     * fallback is used only when watchNext or its asset is null.
     */
    private fun resolveWatchNextEpisode(
        watchNext: WatchNext<Episode>?,
        fallback: Episode?
    ) = watchNext?.asset?.copy(streamPosition = watchNext.streamPosition) ?: fallback

    /**
     * genreList joins genres then sub-genres, e.g. [Drama] and [Crime] give [Drama, Crime], while
     * genre is only the first main genre. season and episode are strings parsed for videoTitle, so
     * a non-numeric value becomes null there. A missing access right or node type falls back to
     * Unknown and TYPE_UNKNOWN for the status label.
     */
    private fun VideoMetaData.buildVideoAsset(shouldRefreshEntitlements: Boolean) =
        UpsellIxviRixIntentParams(
            title,
            null,
            false,
            contentId = contentId,
            programmeSeriesUuid = uuid,
            programType = contentNodeType,
            genreList = genreList.orEmpty() + subGenreList.orEmpty(),
            genre = genreList?.firstOrNull(),
            subGenre = subGenreList,
            seasonNumber = season,
            episodeNumber = episode,
            channel = channelName,
            episodeAvailability = itemAccessRight,
            episodeAvailabilityStatus = AnalyticsFormatter.accessRightLabel(accessRight ?: AssetAccessRight.Unknown, contentNodeType ?: ContentType.TYPE_UNKNOWN),
            shouldRefreshEntitlements = !shouldRefreshEntitlements,
            requiredContentSegments = assetContentSegments,
            badging = badging?.let { BadgingMapper.map(it) },
            videoTitle = AnalyticsFormatter.showEpisodeKey(
                title.orEmpty(),
                season?.toIntOrNull(),
                episode?.toIntOrNull()
            )
        )

    /**
     * When the receiver or its episode is null, a default UpsellIxviRixIntentParams() is returned.
     * Otherwise the fields come from the episode and pageVariant from nextAction. programType is
     * parsed from the episode's type, but the status label always uses TYPE_ASSET_EPISODE.
     */
    private fun WatchNext<Episode>?.buildWatchNextAsset(shouldRefreshEntitlements: Boolean) =
        this?.asset?.let {
            UpsellIxviRixIntentParams(
                showTitle = it.seriesName,
                pageVariant = nextAction.action,
                contentId = it.contentId,
                programmeSeriesUuid = it.seriesId,
                programType = ContentType.fromString(it.type),
                genreList = it.genreList.orEmpty() + it.subGenreList.orEmpty(),
                genre = it.genreList?.firstOrNull(),
                subGenre = it.subGenreList,
                seasonNumber = it.seasonNumber.toString(),
                episodeNumber = it.number.toString(),
                channel = it.channelName,
                episodeAvailability = it.accessRight,
                shouldRefreshEntitlements = !shouldRefreshEntitlements,
                requiredContentSegments = it.contentSegments,
                providerVariantId = it.unboundId,
                badging = it.badging?.let { badgingInformation -> BadgingMapper.map(badgingInformation) },
                videoTitle = AnalyticsFormatter.showEpisodeKey(
                    it.title,
                    it.seasonNumber,
                    it.number
                ),
                episodeAvailabilityStatus = AnalyticsFormatter.accessRightLabel(it.accessRight ?: AssetAccessRight.Unknown, ContentType.TYPE_ASSET_EPISODE)
            )
        } ?: UpsellIxviRixIntentParams()

    /**
     * Paywall params carry only the required content segments. This overload reads them from
     * converted metadata and is used by the programme and EPG paths.
     */
    private fun VideoMetaData.toPaywallIntentParams() =
        PaywallIntentParams(requiredContentSegments = this.assetContentSegments)

    /**
     * This overload has a nullable receiver and is used by the series path; a null asset gives
     * null segments.
     */
    private fun ItemBasicDetails?.toPaywallIntentParams() =
        PaywallIntentParams(requiredContentSegments = this?.itemContentSegments)
}
