/*
 * Works out where ad content ends by adding its duration to its start, so a start of 1000 with a
 * duration of 500 ends at 1500.
 */
package com.sky.core.player.sdk.ads

public val AdContent.endTime: Long
  get() = startTime + duration
