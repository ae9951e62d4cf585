/*
 * Models an ad break in two variants that share one abstract shape: Original and SSAIModified,
 * which adds originalStartTime. Callers read separateStartTime or stitchedStartTime according to
 * how the break is delivered. Original derives both from startTime and its streamType, and throws
 * IllegalStateException when the wrong one is requested. SSAIModified answers both without any
 * check.
 */
package com.sky.core.player.common.ads

public sealed class AdBreakData {
    public abstract val identifier: String?
    public abstract val ads: List<AdData>
    public abstract val totalDuration: Long
    public abstract val positionWithinStream: AdPosition?
    public abstract val playerType: AdPlayerType
    public abstract val streamType: AdStreamType
    public abstract val startTime: Long
    public abstract val separateStartTime: Long
    public abstract val stitchedStartTime: Long
    public abstract val eventSource: AdOrigin

    override fun toString(): String =
        "id=$identifier, start=$startTime, duration=$totalDuration, " +
            "ads=[${ads.joinToString(",")}]"

    public data class Original(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdPlayerType,
        override val streamType: AdStreamType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        val cueDuration: Long? = null,
        val isDoubleBoxAdBreak: Boolean = false,
    ) : AdBreakData() {
        /**
         * Valid only for breaks that are not InStream: with startTime 5000, an InStream break
         * throws via error(), and any other stream type returns 5000.
         */
        override val separateStartTime: Long
            get() =
                when (streamType) {
                    AdStreamType.InStream -> error(
                        "AdBreadData with InStream AdStreamType doesn't have a separate start time. " +
                            "Please check type",
                    )
                    else -> startTime
                }
        /**
         * Mirrors separateStartTime: only InStream returns startTime and every other stream type
         * throws, so callers must check streamType first.
         */
        override val stitchedStartTime: Long
            get() =
                when (streamType) {
                    AdStreamType.InStream -> startTime
                    else -> error(
                        "AdBreadData with Separate AdStreamType doesn't have a stitched start time. " +
                            "Please convert to stitched ad break",
                    )
                }
    }

    public data class SSAIModified(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdPlayerType,
        override val streamType: AdStreamType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        val cueDuration: Long?,
        val isDoubleBoxAdBreak: Boolean,
        val originalStartTime: Long,
    ) : AdBreakData() {
        /**
         * Both getters always succeed here: with startTime 30000 and originalStartTime 45000,
         * separateStartTime gives 30000 and stitchedStartTime gives 45000.
         */
        override val separateStartTime: Long
            get() = startTime
        override val stitchedStartTime: Long
            get() = originalStartTime
    }
}
