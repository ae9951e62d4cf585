/*
 * Models playback quality limits as a sealed type with two value caps: a bitrate ceiling and a
 * resolution ceiling. The factory turns a PlaybackConstraint into one of these caps, unwrapping a
 * DRM capability constraint one level and returning null for any kind it cannot map. Resolution
 * caps are ordered, so callers can compare two of them and pick the lower. Both caps compare and
 * hash by value.
 */
package app.playback.quality

sealed interface QualityCap {
    companion object QualityCapFactory {
        /**
         * Returns null when the constraint has no matching cap, so callers must handle a missing
         * cap.
         */
        fun create(publicCap: PlaybackConstraint): QualityCap? {
            return when (publicCap) {
                is PlaybackConstraint.BitrateConstraint -> MaxBitrateCap(
                    publicCap.maxVariantBps
                )

                is PlaybackConstraint.ResolutionConstraint -> MaxResolutionCap(
                    publicCap.widthPixels,
                    publicCap.heightPixels
                )

                is PlaybackConstraint.DrmCapabilityPlaybackConstraint -> {
                    // A DRM constraint that wraps another DRM constraint maps to null, so the
                    // recursion below runs at most one level deep.
                    val nested = publicCap.playbackConstraint
                        .takeUnless { it is PlaybackConstraint.DrmCapabilityPlaybackConstraint }
                    if (nested != null) {
                        create(nested)
                    } else {
                        null
                    }
                }

                else -> null
            }
        }
    }

    // Sorts by height, then by width; a missing width sorts after a defined one
    class MaxResolutionCap(
        val maxWidth: Int?,
        val maxHeight: Int
    ) : QualityCap, Comparable<MaxResolutionCap> {

        /**
         * For example, 1920x1080 against 1280x1080 falls through to width and is greater, while
         * any cap with height 720 is less than any cap with height 1080.
         */
        override fun compareTo(other: MaxResolutionCap): Int {
            return if (maxHeight != other.maxHeight) {
                maxHeight.compareTo(other.maxHeight)
            } else if (maxWidth == null && other.maxWidth == null) {
                0
            } else if (maxWidth != null && other.maxWidth != null) {
                maxWidth.compareTo(other.maxWidth)
            } else if (maxWidth != null) {
                -1
            } else {
                1
            }
        }


        fun asPair(): Pair<Int?, Int> = maxWidth to maxHeight

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MaxResolutionCap) return false
            if (maxWidth != other.maxWidth) return false
            if (maxHeight != other.maxHeight) return false
            return true
        }

        override fun hashCode(): Int {
            // A null maxWidth hashes to 0, which keeps this consistent with equals treating two
            // null widths as equal.
            var result = maxWidth.hashCode()
            result = 31 * result + maxHeight
            return result
        }

        override fun toString(): String {
            return "MaxResolution($maxWidth x $maxHeight)"
        }
    }

    class MaxBitrateCap(
        val bitsPerSecond: Int
    ) : QualityCap {

        /**
         * Equality uses only the bit rate, so two caps with the same limit are interchangeable as
         * map keys or set members.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MaxBitrateCap) return false
            return bitsPerSecond == other.bitsPerSecond
        }

        override fun hashCode(): Int = bitsPerSecond.hashCode()

        override fun toString(): String {
            return "MaxBitrate($bitsPerSecond)"
        }
    }
}
