/*
 * Declares the builders of LabelSpec values for each watch-now button situation, from loading and
 * default through upcoming, season/episode, live or premium, per-asset and access-right cases.
 * Implementations choose the actual labels, and the interface requires no call order.
 */
package com.dortano.legacy.watchnow.provider

import com.selnelix.domain.common.AssetAccessRight
import com.dortano.ui.core.compose.LabelSpec
import myTv.MyTvItem

interface WatchNowStateFactory {
    fun loadingState(): LabelSpec

    fun upcomingState(isUpcoming: Boolean, missingContentSegments: List<String>): LabelSpec

    fun seasonEpisodeState(season: Int, episode: Int, isUpcoming: Boolean): LabelSpec

    fun liveOrPremiumState(isLive: Boolean, isPremium: Boolean): LabelSpec

    /**
     * accessRight is nullable here and in accessRightState, so implementations must still return a
     * label when no right is known.
     */
    fun assetState(
        asset: MyTvItem,
        accessRight: AssetAccessRight?,
        streamPosition: Int
    ): LabelSpec

    fun defaultState(): LabelSpec

    fun unavailableState(): LabelSpec

    fun upcomingEpisodeState(isUpcoming: Boolean): LabelSpec

    fun accessRightState(
        accessRight: AssetAccessRight?,
        missingContentSegments: List<String>
    ): LabelSpec

    fun seasonEpisodeUpcomingState(season: Int, episode: Int, isUpcoming: Boolean): LabelSpec
}
