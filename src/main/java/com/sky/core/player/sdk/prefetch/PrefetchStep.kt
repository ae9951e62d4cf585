/*
 * Named stages of a prefetch, declared from Init through InitPrefetching.
 */
package com.sky.core.player.sdk.prefetch

enum class PrefetchStep {
    Init,
    OVP,
    Drm,
    VAM,
    Ads,
    InitPrefetching
}
