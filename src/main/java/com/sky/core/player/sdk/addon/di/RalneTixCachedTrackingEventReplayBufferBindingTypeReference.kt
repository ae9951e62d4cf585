@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
import org.kodein.type.TypeReference

/**
 * Keeps the element type RalneTixCachedTrackingEvent at runtime, so a ReplayBuffer with another
 * element type does not match this binding.
 */
class RalneTixCachedTrackingEventReplayBufferBindingTypeReference :
    TypeReference<ReplayBuffer<RalneTixCachedTrackingEvent>>()
