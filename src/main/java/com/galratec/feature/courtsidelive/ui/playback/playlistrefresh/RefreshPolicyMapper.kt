/*
 * Converts an asset RefreshPolicy into a PlaylistRefreshPolicy, giving null when the source has no
 * ttl.
 */
package com.galratec.feature.courtsidelive.ui.playback.playlistrefresh

import app.asset2.ActivityMode
import app.asset2.RefreshPolicy
import app.asset2.RefreshPolicyTtl
import app.content.model.PlaylistRefreshPolicy
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun RefreshPolicy.toRefreshPolicy() =
  ttl?.let { PlaylistRefreshPolicy(ttl = it.toPolicyParams()) }

// The TTL value is given in seconds; a missing value becomes zero.
private fun RefreshPolicyTtl.toPolicyParams() =
    PlaylistRefreshPolicy.Ttl(
      value = (value ?: 0).toDuration(DurationUnit.SECONDS),
      type = when (this.type) {
      // A missing activity mode is treated the same as an explicit Passive one.
      null -> PlaylistRefreshPolicy.Ttl.TtlType.Passive
      ActivityMode.Active -> PlaylistRefreshPolicy.Ttl.TtlType.Active
      ActivityMode.Passive -> PlaylistRefreshPolicy.Ttl.TtlType.Passive
    },
  )
