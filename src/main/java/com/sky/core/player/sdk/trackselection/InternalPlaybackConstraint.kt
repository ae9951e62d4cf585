package com.sky.core.player.sdk.trackselection

internal sealed interface InternalPlaybackConstraint {
    data class MaxBitrateConstraint(val maxBitrate: Int) : InternalPlaybackConstraint {
        override fun toString() = "MaxBitrate($maxBitrate)"
    }

    /**
     * Resolution constraint which implements [Comparable] to compare against other [MaxResolutionConstraint]
     * instances.
     */
    data class MaxResolutionConstraint(val width: Int?, val height: Int) : InternalPlaybackConstraint, Comparable<MaxResolutionConstraint> {
        /**
         * Orders by height first, then width; at equal heights a null width sorts after any set
         * width. For example, (1280, 720) < (null, 720) < (1920, 1080).
         */
        override fun compareTo(other: MaxResolutionConstraint): Int {
            val otherWidth = other.width
            val otherHeight = other.height

            if (height != otherHeight) {
                // Height takes priority
                return height.compareTo(otherHeight)
            } else if (width == null && otherWidth == null) {
                // Objects are the same
                return 0
            } else if (width != null && otherWidth != null) {
                // Width of both are not null, compare widths
                return width.compareTo(otherWidth)
            } else {
                return if (width != null) {
                    // `this` is not null while `other` is null, `this` is smaller
                    -1
                } else {
                    // `this` is null, `other` is smaller
                    1
                }
            }
        }

        override fun toString() = "MaxResolution($width x $height)"
    }

    internal companion object {
        /**
         * Returns null for constraint types with no internal form; callers must handle that.
         */
        fun create(constraint: PlaybackConstraint): InternalPlaybackConstraint? =
            when (constraint) {
                is PlaybackConstraint.BitrateConstraint -> MaxBitrateConstraint(constraint.bitrate)

                is PlaybackConstraint.ResolutionConstraint -> MaxResolutionConstraint(constraint.width, constraint.height)

                is PlaybackConstraint.DrmCapabilityPlaybackConstraint ->
                    when (val innerConstraint = constraint.innerConstraint?.takeUnless { it is PlaybackConstraint.DrmCapabilityPlaybackConstraint }) {
                        // A DRM constraint with no inner constraint also maps to null.
                        null -> null
                        else -> create(innerConstraint)
                    }

                else -> null
            }
    }
}
