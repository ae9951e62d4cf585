/*
 * Describes the kinds of rail that can autoplay trailers. Each subtype says whether autoplay is
 * on, which visibility config applies, how to read its start delay from GroupConfigurations, and
 * how to build a trailer surface identity for a tile. Callers use only the abstract members, so
 * the subtype alone decides the behaviour. Each subtype writes its own equals and hashCode over
 * all its constructor properties.
 */
package com.dortano.ui.collections.player

import app.collections.group.GroupConfigurations
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import kotlin.time.Duration

internal sealed class Rail {

    /**
     * Each subtype reads a different delay field, so the same configuration can yield different
     * delays per rail kind.
     */
    abstract val durationMapper: (GroupConfigurations) -> Duration
    abstract val visibilityPolicy: AutoplayVisibilityConfig
    abstract val isEnabled: Boolean
    /**
     * Pairs the tile id with the rail's railId and pageId. The same tile on two rails or pages
     * therefore maps to distinct surfaces.
     */
    abstract val surfaceInfoMapper: (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo

    /**
     * Holds the only lambdas among the subtypes. They are stored and compared, never invoked here.
     */
    internal class ShowcaseRail(
        val railId: CollectionMeta.Id,
        val pageId: GroupUiModel.GroupId,
        val isExpanding: Boolean,
        val isRailVisibleEnough: () -> Boolean,
        val shouldShowMuteButton: () -> Boolean
    ) : Rail() {

        override val isEnabled = true

        override val surfaceInfoMapper: (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer =
            { tileId -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer(tileId, railId, pageId) }

        override val visibilityPolicy = AutoplayVisibilityConfig.ShowcaseRail

        /**
         * A bound reference to the private toDuration below. It reads showcaseTrailerDelay.
         */
        override val durationMapper: (GroupConfigurations) -> Duration = ::toDuration

        private fun toDuration(config: GroupConfigurations): Duration =
            config.showcaseTrailerDelay

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowcaseRail) return false

            if (railId != other.railId) return false
            if (pageId != other.pageId) return false
            if (isExpanding != other.isExpanding) return false
            // Lambdas are compared with their own equals, which for ordinary lambdas is identity.
            // A rail rebuilt with freshly created lambdas is unequal even when its ids match.
            if (isRailVisibleEnough != other.isRailVisibleEnough) return false
            if (shouldShowMuteButton != other.shouldShowMuteButton) return false

            return true
        }

        override fun hashCode(): Int {
            var result = railId.hashCode()
            result = 31 * result + pageId.hashCode()
            result = 31 * result + isExpanding.hashCode()
            result = 31 * result + isRailVisibleEnough.hashCode()
            // Hashes the lambdas the same way equals compares them, which keeps equals and
            // hashCode consistent.
            result = 31 * result + shouldShowMuteButton.hashCode()
            return result
        }

        override fun toString(): String {
            return "ShowcaseRail(railId=$railId, pageId=$pageId, isExpanding=$isExpanding, isRailVisibleEnough=$isRailVisibleEnough, shouldShowMuteButton=$shouldShowMuteButton)"
        }
    }

    /**
     * Equality here rests only on railId and pageId. Two instances with the same ids are equal.
     */
    internal class ShowcaseCarouselRail(
        val railId: CollectionMeta.Id,
        val pageId: GroupUiModel.GroupId
    ) : Rail() {

        override val isEnabled = true

        override val surfaceInfoMapper: (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer =
            { tileId -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer(tileId, railId, pageId) }

        override val visibilityPolicy = AutoplayVisibilityConfig.ShowcaseCarouselRail

        override val durationMapper: (GroupConfigurations) -> Duration = ::toDuration

        /**
         * The return type is inferred as Duration, which matches durationMapper.
         */
        private fun toDuration(config: GroupConfigurations) = config.showcaseCarouselTrailerDelay

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowcaseCarouselRail) return false

            if (railId != other.railId) return false
            if (pageId != other.pageId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = railId.hashCode()
            result = 31 * result + pageId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ShowcaseCarouselRail(railId=$railId, pageId=$pageId)"
        }
    }

    internal class NumberedRail(
        val railId: CollectionMeta.Id,
        val pageId: GroupUiModel.GroupId
    ) : Rail() {

        /**
         * Autoplay is reported off. The delay, mapper and visibility config are still supplied for
         * callers that read them.
         */
        override val isEnabled = false

        override val surfaceInfoMapper: (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.NumberedTrailer =
            { tileId -> PlayerSurfaceInfo.TrailerSurfaceInfo.NumberedTrailer(tileId, railId, pageId) }

        /**
         * Uses the shared default config rather than a rail-specific one.
         */
        override val visibilityPolicy = AutoplayVisibilityConfig.default

        override val durationMapper: (GroupConfigurations) -> Duration = ::toDuration

        private fun toDuration(config: GroupConfigurations): Duration =
            config.numberedRailAutoplayDelay

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NumberedRail) return false

            if (railId != other.railId) return false
            if (pageId != other.pageId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = railId.hashCode()
            result = 31 * result + pageId.hashCode()
            return result
        }

        override fun toString(): String {
            return "NumberedRail(railId=$railId, pageId=$pageId)"
        }
    }
}
