/*
 * Builds the heartbeat params store, with keys quoted in log output and a default overwrite rule
 * that lets only prefetch-style params be replaced.
 */
package com.sky.core.player.sdk.platform.ovp.internal.utils

import logging.LogTag
import ovp.playback.HeartbeatInitParamsForPrefetchWithoutDrmAuth
import ovp.playback.HeartbeatInitParams
import ovp.playback.PrefetchHeartbeatParams

internal fun <Key : Any, Params : Any> createHeartbeatParamsStore(
  allowOverwriting: (Params) -> Boolean = ::allowOverwritingOldHeartbeatParams,
): ParamsStore<Key, Params> =
  HeartbeatParamsStore(
    describeKeyForLogging = { "'$it'" },
    describeParamsForLogging = { "$it" },
    allowOverwriting = allowOverwriting,
    logger = LogTag.get(Unit, "HeartbeatParamsStore"),
  )

internal fun allowOverwritingOldHeartbeatParams(oldParams: Any): Boolean {
  //  Heartbeat params with prefetch can be repeatedly overwritten.
  return isDiscardable(oldParams)
}

/**
 * The old value's type decides: prefetch params without DRM auth are always replaceable,
 * PrefetchHeartbeatParams only when isPrefetch is true, HeartbeatInitParams never, and any other
 * type throws.
 */
private fun isDiscardable(value: Any): Boolean =
  when (value) {
    is HeartbeatInitParamsForPrefetchWithoutDrmAuth -> true

    is PrefetchHeartbeatParams -> value.isPrefetch

    is HeartbeatInitParams -> false

    else -> error("Unsupported params: $value")
  }
