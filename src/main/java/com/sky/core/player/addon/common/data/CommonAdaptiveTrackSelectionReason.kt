/*
 * Labels a track selection as initial, adaptive or some other reason.
 */
package com.sky.core.player.addon.common.data

enum class CommonAdaptiveTrackSelectionReason {
    Initial, Adaptive, Other
}
