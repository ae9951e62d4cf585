/*
 * Models an ad break as one of two variants: Original, with a single start time, or SSAIModified,
 * which keeps a replacement start time alongside the start time it came from. The separate and
 * stitched start times come from startTime and streamType for Original, and from the two stored
 * times for SSAIModified. makeCopy edits fields without changing the variant, and makeSSAIModified
 * converts an Original once. Ad start times within the break come from summing the durations of
 * the ads placed before the one asked for.
 */
package com.sky.core.player.addon.common.ads

sealed class AdBreakData {
    abstract val identifier: String?
    abstract val ads: List<AdData>
    abstract val totalDuration: Long
    abstract val positionWithinStream: AdPosition?
    abstract val playerType: AdPlayerType
    abstract val streamType: AdStreamType
    abstract val startTime: Long
    abstract val eventSource: AdOrigin
    abstract val separateStartTime: Long
    abstract val stitchedStartTime: Long
    abstract val cueDuration: Long?
    abstract val isDoubleBoxAdBreak: Boolean

    data class Original(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdPlayerType,
        override val streamType: AdStreamType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long? = null,
        override val isDoubleBoxAdBreak: Boolean = false,
    ) : AdBreakData() {
        /**
         * Only one of the two start times is valid for an Original; asking for the other throws
         * IllegalArgumentException, so callers must check streamType first or convert with
         * makeSSAIModified.
         */
        override val separateStartTime: Long
            get() = when (streamType) {
                AdStreamType.InStream -> throw IllegalArgumentException("AdBreadData with InStream AdStreamType doesn't have a separate start time. Please check type")
                AdStreamType.Separate -> startTime
            }

        override val stitchedStartTime: Long
            get() = when (streamType) {
                AdStreamType.Separate -> throw IllegalArgumentException("AdBreadData with Separate AdStreamType doesn't have a stitched start time. Please convert to stitched ad break")
                AdStreamType.InStream -> startTime
            }
    }

    data class SSAIModified(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdPlayerType,
        override val streamType: AdStreamType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long? = null,
        override val isDoubleBoxAdBreak: Boolean = false,
        val originalStartTime: Long
    ) : AdBreakData() {
        /**
         * Never throws: the separate start is the replacement startTime and the stitched start is
         * the start time carried over from the Original.
         */
        override val separateStartTime: Long
            get() = startTime

        override val stitchedStartTime: Long
            get() = originalStartTime
    }

    /**
     * Also true when the break has no ads, since any() on an empty list is false.
     */
    val areAllAdsWatched: Boolean
        get() = !ads.any { it.status == AdStatus.Unwatched }

    /**
     * isDoubleBoxAdBreak cannot be changed here; both branches keep the current value, and
     * SSAIModified also keeps originalStartTime, so the variant and its extra state survive the
     * copy.
     */
    fun makeCopy(
        identifier: String? = this.identifier,
        ads: List<AdData> = this.ads,
        totalDuration: Long = this.totalDuration,
        positionWithinStream: AdPosition? = this.positionWithinStream,
        playerType: AdPlayerType = this.playerType,
        streamType: AdStreamType = this.streamType,
        startTime: Long = this.startTime,
        eventSource: AdOrigin = this.eventSource,
        cueDuration: Long? = this.cueDuration,
    ): AdBreakData = when(this) {
        is Original -> this.copy(
            identifier = identifier,
            ads = ads,
            totalDuration = totalDuration,
            positionWithinStream = positionWithinStream,
            playerType = playerType,
            streamType = streamType,
            startTime = startTime,
            eventSource = eventSource,
            cueDuration = cueDuration,
        )
        is SSAIModified -> this.copy(
            identifier = identifier,
            ads = ads,
            totalDuration = totalDuration,
            positionWithinStream = positionWithinStream,
            playerType = playerType,
            streamType = streamType,
            startTime = startTime,
            eventSource = eventSource,
            cueDuration = cueDuration,
            isDoubleBoxAdBreak = this.isDoubleBoxAdBreak,
            originalStartTime = this.originalStartTime,
        )
    }

    /**
     * The given time becomes startTime and the Original's startTime moves to originalStartTime; an
     * SSAIModified is returned as is, and the argument is ignored.
     */
    fun makeSSAIModified(startTime: Long): SSAIModified = when(this) {
        is Original -> SSAIModified(
            identifier = this.identifier,
            ads = this.ads,
            totalDuration = this.totalDuration,
            positionWithinStream = this.positionWithinStream,
            playerType = this.playerType,
            streamType = this.streamType,
            startTime = startTime,
            eventSource = this.eventSource,
            cueDuration = this.cueDuration,
            isDoubleBoxAdBreak = this.isDoubleBoxAdBreak,
            originalStartTime = this.startTime
        )
        is SSAIModified -> this
    }

    override fun toString(): String {
        return "id=$identifier, start=$startTime, duration=$totalDuration, ads=[${ads.joinToString(separator = ",")}]"
    }

    /**
     * Checks if the ad break contains any Brightline ads.
     */
    internal fun containsBrightlineAd(): Boolean {
        // Returns on the first ad that has brightlineData, so later ads are not checked.
        ads.forEach { adData ->
            if (adData.brightlineData != null) {
                return true
            }
        }

        return false
    }

    fun getAdStartTime(ad: AdData): Long? {
        // Yields null when the ad is not in this break by equals or has no positionWithinAdBreak;
        // otherwise it delegates to the index overload.
        return (this.takeIf { this.ads.contains(ad) })?.let { adBreakData ->
            ad.positionWithinAdBreak?.let {
                adBreakData.getAdStartTime(it.index)
            }
        }
    }

    /**
     * The result is an offset from the break's start, not an absolute time. For example, ads at
     * indices 0, 1 and 2 lasting 10, 15 and 20 give index 2 the value 10 + 15 = 25. Ads without a
     * position are skipped, and list order does not matter.
     */
    fun getAdStartTime(index: Int): Long {
        return ads.filter { it.positionWithinAdBreak != null && it.positionWithinAdBreak!!.index < index }
            .sumOf { it.duration }
    }
}
