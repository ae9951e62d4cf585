package com.sky.core.player.sdk.addon

/**
 * With the external display, it is possible to override the default text in the display overlay when in the `ON` state.
 */
data class DisplayOnStateOverride(val displayName: String)
