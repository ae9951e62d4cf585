/*
 * Turns the public video quality caps into an internal sealed form holding a bitrate limit or a
 * resolution limit, unwrapping one level of DRM wrapper and yielding null for anything else.
 * Resolution caps order by height first, then by width, with a null width ranking highest.
 */
package com.sky.core.player.sdk.trackselection

internal sealed interface InternalQualityCap {
    
    data class MaxBitrateCap(val bitsPerSecond: Int) : InternalQualityCap {
        override fun toString(): String = "MaxBitrate($bitsPerSecond)"
    }
    
    data class MaxResolutionCap(
        val maxWidth: Int?,
        val maxHeight: Int,
    ) : InternalQualityCap, Comparable<MaxResolutionCap> {
        override fun toString(): String = "MaxResolution($maxWidth x $maxHeight)"
        
        override fun compareTo(other: MaxResolutionCap): Int {
            // Handle null widths - consider null width as "no width limit" (infinite width)
            return when {
                // Height decides first: a 720 cap sorts below a 1080 cap whatever the widths.
                this.maxHeight != other.maxHeight -> this.maxHeight.compareTo(other.maxHeight)
                this.maxWidth == null && other.maxWidth == null -> 0
                // Only this width is null, so (null x 1080) sorts above (1920 x 1080).
                this.maxWidth == null -> 1
                other.maxWidth == null -> -1
                else -> this.maxWidth.compareTo(other.maxWidth)
            }
        }
        
        fun toPair(): Pair<Int?, Int> = maxWidth to maxHeight
    }
    
    companion object {
        fun fromPublicCap(publicCap: VideoQualityCap): InternalQualityCap? {
            return when (publicCap) {
                is VideoQualityCap.MaxBitrateCap -> MaxBitrateCap(publicCap.maxVariantBps)
                is VideoQualityCap.MaxResolutionCap -> MaxResolutionCap(publicCap.widthPixels, publicCap.heightPixels)
                is VideoQualityCap.DrmCapabilityVideoQualityCap -> {
                    // Nested DRM caps are not unwrapped
                    val innerCap = publicCap.videoQualityCap
                    // An empty wrapper gives null; any other inner cap is converted by a single
                    // recursive call, since wrapped wrappers are already rejected.
                    when {
                        innerCap is VideoQualityCap.DrmCapabilityVideoQualityCap -> null
                        innerCap != null -> fromPublicCap(innerCap)
                        else -> null
                    }
                }
                else -> null
            }
        }
    }
}
