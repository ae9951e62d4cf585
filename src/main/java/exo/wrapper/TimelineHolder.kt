package exo.wrapper

import y3.f0_2

/**
 * Holds the timeline of the player.
 */
internal class TimelineHolder(private val timeline: f0_2)
