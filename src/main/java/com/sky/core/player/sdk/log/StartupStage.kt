/*
 * Three start-up stages, declared as Started, AdvertisingReady, then Playing, which sets their
 * ordinals.
 */
package com.sky.core.player.sdk.log

internal enum class StartupStage {
    Started,
    AdvertisingReady,
    Playing,
}
