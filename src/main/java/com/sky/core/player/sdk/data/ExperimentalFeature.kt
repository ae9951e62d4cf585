/*
 * Declares a serializable set of named feature flags that callers collect in an EnumSet.
 */
package com.sky.core.player.sdk.data

import java.util.EnumSet
import kotlinx.serialization.Serializable

@Serializable
enum class ExperimentalFeature {
    PreferSoftwareVideoDecoders,
    AudioStallWorkaroundDenylist,
    AudioStallWorkaroundBackoff,
    DisableMediaRouteReporting;

    companion object {
        /**
         * Returns a new, empty mutable EnumSet on each call, so callers never share flag state.
         */
        fun none(): EnumSet<ExperimentalFeature> = EnumSet.noneOf(ExperimentalFeature::class.java)
    }
}
