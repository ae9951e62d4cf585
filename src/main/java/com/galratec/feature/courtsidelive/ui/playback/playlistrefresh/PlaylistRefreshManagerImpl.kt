/*
 * Runs at most one repeating coroutine per playlist id, which calls onRefreshNeeded with that id
 * after each TTL interval. startRefresh always cancels any existing loop for the id first, then
 * launches a new one only for Adjected or FocusEmpty with a usable TTL. Every other state, and any
 * missing or rejected TTL, leaves the playlist with no loop. Loops stay in activeJobs until stop
 * or stopAll cancels and removes them.
 */
package com.galratec.feature.courtsidelive.ui.playback.playlistrefresh

import com.newrelic.agent.android.instrumentation.Instrumented
import app.content.model.PlaylistRefreshPolicy
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Log2

/**
 * Manager for periodic playlist refresh operations based on TTL policies.
 */
@Instrumented
class PlaylistRefreshManagerImpl(
  private val scope: CoroutineScope,
  private val onRefreshNeeded: (playlistId: String) -> Unit,
) : PlaylistRefreshManager {

  /**
   * Maps each playlist id to its running refresh loop; there is at most one entry per id because
   * startRefresh calls stop before adding.
   */
  private val activeJobs = mutableMapOf<String, Job>()

  override fun startRefresh(
    playlistId: String,
    refreshPolicy: PlaylistRefreshPolicy?,
    state: RefreshState,
  ) {
    // Cancelling first makes a repeated call replace the loop rather than duplicate it, and it
    // also lets a non-scheduling state end an earlier loop.
    stop(playlistId)
    when (state) {
      RefreshState.Adjected,
      RefreshState.FocusEmpty -> {
        // Null when the policy or its ttl is missing, or when toTtlDuration rejects the value as
        // zero, negative or infinite; for example, a 0s TTL schedules nothing.
        val ttlDuration: Duration? = refreshPolicy?.ttl?.value?.toTtlDuration()
        if (ttlDuration == null) {
          Log2.log(tag = TAG) { invalidTtlMessage(playlistId, refreshPolicy) }
          return
        } else {
          Log2.log(tag = TAG) { startingRefreshMessage(playlistId, ttlDuration, state) }
          val job =
            scope.launch {
              // The first refresh fires only after one full TTL; with a 30s TTL, calls come at
              // 30s, 60s and 90s until the job is cancelled during delay.
              while (isActive) {
                delay(ttlDuration)
                Log2.log(tag = TAG) { triggerMessage(playlistId, ttlDuration) }
                // An exception thrown here ends this loop, and the entry stays in activeJobs until
                // stop or stopAll removes it.
                onRefreshNeeded(playlistId)
              }
            }
          activeJobs[playlistId] = job
        }
      }
      // These states only log; the stop call above has already cancelled any loop that was
      // running.
      RefreshState.FocusHasClips,
      RefreshState.Stopped -> {
        Log2.log(tag = TAG) { noRefreshMessage(playlistId, state) }
      }
    }
  }

  override fun stop(playlistId: String) {
    activeJobs[playlistId]?.let { job ->
      Log2.log(tag = TAG) { stoppingRefreshMessage(playlistId) }
      job.cancel()
      // Removing the entry keeps activeJobs limited to scheduled loops, so a later stop for this
      // id does nothing.
      activeJobs.remove(playlistId)
    }
  }

  override fun stopAll() {
    Log2.log(tag = TAG) { stoppingAllMessage() }
    activeJobs.values.forEach { it.cancel() }
    activeJobs.clear()
  }

  private fun noRefreshMessage(playlistId: String, state: RefreshState) =
    "No refresh needed for playlist: $playlistId (state: $state)"

  private fun invalidTtlMessage(playlistId: String, refreshPolicy: PlaylistRefreshPolicy?) =
    "No valid TTL for playlist: $playlistId (ttl: ${refreshPolicy?.ttl?.value})"

  private fun startingRefreshMessage(
    playlistId: String,
    ttl: Duration,
    state: RefreshState,
  ) = "Starting refresh for playlist: $playlistId (TTL: $ttl, state: $state)"

  private fun stoppingAllMessage() = "Stopping all refresh jobs (${activeJobs.size} active)"

  private fun stoppingRefreshMessage(playlistId: String) = "Stopping refresh for playlist: $playlistId"

  private fun triggerMessage(playlistId: String, ttl: Duration) =
    "Triggering refresh for playlist: $playlistId (TTL: $ttl)"

  companion object {
    private const val TAG = "VelletixLive-PlaylistRefreshManager"
  }
}
