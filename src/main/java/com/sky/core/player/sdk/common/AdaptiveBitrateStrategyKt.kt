/*
 * Distinct power-of-two bits for the adaptive bitrate feature flags, so any combination ORs into
 * one Int without overlap.
 */
@file:JvmName("AdaptiveBitrateStrategyKt")

package com.sky.core.player.sdk.common

const val VOD_PLAYBACK_RATE_ID = 1
const val DYNAMIC_BUFFER_SIZE_ID = 2
const val DYNAMIC_LIVE_PLAYBACK_RATE_ID = 4
const val PANIC_MODE_ID = 8
const val DYNAMIC_BOOKMARK_ID = 16
const val OPTIMISE_LIVE_BITRATE_SWITCHES_ID = 32
const val PARALLEL_CHUNK_DOWNLOAD_ID = 64
