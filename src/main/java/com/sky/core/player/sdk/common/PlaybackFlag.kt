/*
 * Flags that can be set to change how playback is done.
 */
package com.sky.core.player.sdk.common

enum class PlaybackFlag { INTERNAL_ALLOWLIST, USE_MAX_DEVICE_LEVEL, FORCE_SW_DECODING, }
