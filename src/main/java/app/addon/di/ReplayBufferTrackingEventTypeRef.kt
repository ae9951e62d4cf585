/*
 * Captures ReplayBuffer together with its RalneTixCachedTrackingEvent element type, so the token
 * is distinct from a ReplayBuffer of any other element type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
import org.kodein.type.TypeReference

class ReplayBufferTrackingEventTypeRef : TypeReference<ReplayBuffer<RalneTixCachedTrackingEvent>>()
