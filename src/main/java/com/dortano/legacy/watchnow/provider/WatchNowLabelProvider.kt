/*
 * Turns WatchNow state conditions into LabelSpec values for the WatchNow button. There are three
 * kinds: plain string-resource labels, season-and-episode labels that pair a format string with an
 * accessibility description, and a premium call-to-action text looked up through the premium label
 * use case and Labels. The overrides keep no mutable state. assetState and accessRightState choose
 * among the private helpers and other overrides by access right and stream position.
 */
package com.dortano.legacy.watchnow.provider

import app.appinfo.DeviceInfo
import com.selnelix.domain.common.AssetAccessRight
import com.dortano.legacy.collectionadapter.usecase.GetWatchNowPremiumLabelUseCase
import com.dortano.ui.core.compose.LabelSpec
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import myTv.MyTvItem

/**
 * Provides access to provide [LabelSpec] values based on different WatchNow state conditions.
 */
internal class WatchNowLabelProvider(
    private val labels: Labels,
    private val getWatchNowPremiumLabelUseCase: GetWatchNowPremiumLabelUseCase,
    private val deviceInfo: DeviceInfo,
) : WatchNowStateFactory {

    /**
     * Carries only the resource id in a ResIdKey, unlike the StringKey in upcomingState, which
     * carries text already looked up.
     */
    private fun stringLabel(resId: Int): LabelSpec = LabelSpec.LabelWithString(
        labelStringResId = LabelSpec.LabelKey.ResIdKey(resId = resId),
    )

    private fun fallbackLabel() =
        stringLabel(LabelStringIds.watchNow)

    /**
     * assetState uses this once playback has started. It pairs the seasonEpisodeLabel format with
     * the content description, where an unstarted asset gets the seasonEpisode format.
     */
    private fun seasonEpisodeLabel(season: Int, episode: Int): LabelSpec {
        val format = LabelStringIds.seasonEpisodeLabel
        val labelId = LabelStringIds.seasonEpisodeContentDescription
        return LabelSpec.LabelWithSeasonAndEpisode(
            labelStringResId = format,
            accessibilityLabelStringResId = labelId,
            seasonNumber = season,
            episodeNumber = episode,
        )
    }

    /**
     * Picks the format and accessibility strings by the device's screen class. assetState calls it
     * only for the NONE access right.
     */
    private fun screenEpisodeLabel(season: Int, episode: Int): LabelSpec {
        val (format, labelId) = if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet) {
            LabelStringIds.seasonEpisode to LabelStringIds.seasonEpisodeContentDescription
        } else {
            LabelStringIds.seasonEpisode to LabelStringIds.seasonEpisodeContentDescription
        }

        return LabelSpec.LabelWithSeasonAndEpisode(
            labelStringResId = format,
            accessibilityLabelStringResId = labelId,
            seasonNumber = season,
            episodeNumber = episode,
        )
    }

    override fun loadingState() =
        stringLabel(LabelStringIds.loading)

    /**
     * When not upcoming, the premium label use case is asked with the missing content segments.
     * The ctaLabel key it returns is then looked up in Labels, so this label holds final text in a
     * StringKey rather than a resource id.
     */
    override fun upcomingState(isUpcoming: Boolean, missingContentSegments: List<String>): LabelSpec =
        LabelSpec.LabelWithString(
            labelStringResId = if (isUpcoming) {
                LabelSpec.LabelKey.ResIdKey(LabelStringIds.stageUpcoming)
            } else {
                val ctaLabels = getWatchNowPremiumLabelUseCase(
                    GetWatchNowPremiumLabelUseCase.Params(
                        missingContentSegments = missingContentSegments,
                    ),
                )

                LabelSpec.LabelKey.StringKey(labels.getLabelByKey(ctaLabels.ctaLabel))
            },
        )

    /**
     * With isUpcoming true, the upcoming stage string replaces the format while the season-episode
     * accessibility description stays.
     */
    override fun seasonEpisodeState(season: Int, episode: Int, isUpcoming: Boolean): LabelSpec {
        val labelId = if (isUpcoming) LabelStringIds.stageUpcoming else LabelStringIds.seasonEpisode
        return LabelSpec.LabelWithSeasonAndEpisode(
            labelStringResId = labelId,
            accessibilityLabelStringResId = LabelStringIds.seasonEpisodeContentDescription,
            seasonNumber = season,
            episodeNumber = episode,
        )
    }

    /**
     * Premium is checked first, so isPremium true with isLive true gives upgradeToWatch. Items
     * that are neither get the on-demand badge.
     */
    override fun liveOrPremiumState(isLive: Boolean, isPremium: Boolean) =
        if (isPremium) {
            stringLabel(LabelStringIds.upgradeToWatch)
        } else if (isLive) {
            stringLabel(LabelStringIds.badgeLive)
        } else {
            stringLabel(LabelStringIds.TileBadgeOnDemand)
        }

    /**
     * A null access right falls into the else branch. In MIXED and in the else branch, a
     * streamPosition of 120 gives the seasonEpisodeLabel format, while 0 or a negative value gives
     * the seasonEpisode format through the state methods with isUpcoming false.
     */
    override fun assetState(asset: MyTvItem, accessRight: AssetAccessRight?, streamPosition: Int): LabelSpec {
        val season = asset.seasonNumber
        val episode = asset.episodeNumber

        return when (accessRight) {
            AssetAccessRight.NONE -> screenEpisodeLabel(season, episode)
            AssetAccessRight.MIXED -> {
                if (streamPosition > 0) {
                    seasonEpisodeLabel(season, episode)
                } else {
                    seasonEpisodeState(season, episode, false)
                }
            }
            else -> {
                if (streamPosition > 0) {
                    seasonEpisodeLabel(season, episode)
                } else {
                    seasonEpisodeUpcomingState(season, episode, false)
                }
            }
        }
    }

    override fun defaultState() =
        stringLabel(LabelStringIds.watchNow)

    override fun unavailableState() =
        stringLabel(LabelStringIds.unavailable)

    override fun upcomingEpisodeState(isUpcoming: Boolean) =
        stringLabel(
            if (isUpcoming) {
                LabelStringIds.stageUpcoming
            } else {
                LabelStringIds.watchNow
            },
        )

    /**
     * NONE goes through upcomingState with isUpcoming false, so the label becomes the premium
     * call-to-action text for the missing segments. Every other value, null included, gives the
     * watchNow label.
     */
    override fun accessRightState(accessRight: AssetAccessRight?, missingContentSegments: List<String>) =
        when (accessRight) {
            AssetAccessRight.NONE -> upcomingState(
                isUpcoming = false,
                missingContentSegments = missingContentSegments,
            )
            else -> fallbackLabel()
        }

    override fun seasonEpisodeUpcomingState(season: Int, episode: Int, isUpcoming: Boolean): LabelSpec {
        val labelId = if (isUpcoming) LabelStringIds.stageUpcoming else LabelStringIds.seasonEpisode
        return LabelSpec.LabelWithSeasonAndEpisode(
            labelStringResId = labelId,
            accessibilityLabelStringResId = LabelStringIds.seasonEpisodeContentDescription,
            seasonNumber = season,
            episodeNumber = episode,
        )
    }
}
