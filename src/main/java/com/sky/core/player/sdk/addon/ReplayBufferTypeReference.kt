/*
 * Captures the generic type ReplayBuffer<AddonReplayableEvent> as a Kodein TypeReference, keeping
 * its type argument, which a plain class literal loses to erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonReplayableEvent
import com.sky.core.player.addon.common.util.ReplayBuffer
import org.kodein.type.TypeReference

@Instrumented
internal class ReplayBufferTypeReference: TypeReference<ReplayBuffer<AddonReplayableEvent>>()
