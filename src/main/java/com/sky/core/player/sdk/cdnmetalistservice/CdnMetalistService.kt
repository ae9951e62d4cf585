package com.sky.core.player.sdk.cdnmetalistservice

import kotlinx.coroutines.flow.Flow

/**
 * Fetches Cdn metalists and exposes the resulting events
 */
interface CdnMetalistService {
  fun setSessionId(sessionId: String)

  fun start()

  /**
   * Returns the metalist events flow
   */
  fun getEvents(): Flow<CdnMetalistEvent>

  /**
   * Returns a Boolean whose meaning is set by each implementation.
   */
  fun fetchMetalist(
    tenantSessionId: String,
    cdns: List<String>,
    clientTime: Long,
    useAbsoluteTime: Boolean,
  ): Boolean

  /**
   * Offset units are whatever each implementation uses.
   */
  fun setPlaybackOffset(offset: Long)
}
