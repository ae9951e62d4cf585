@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
import org.kodein.type.TypeReference

/**
 * Same ReplayBuffer<RalneTixCachedTrackingEvent> key as the binding reference; the full generic
 * type has to match for the lookup to find it.
 */
class RalneTixCachedTrackingEventReplayBufferProviderTypeReference :
    TypeReference<ReplayBuffer<RalneTixCachedTrackingEvent>>()
