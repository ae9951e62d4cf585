/*
 * Maps Media3 player state integers to PlaybackState values through a lazily built lookup table,
 * returning IDLE for any integer that matches no entry.
 */
package com.comcast.helio.subscription

import androidx.media3.common.Player

enum class PlaybackState(private val exoPlayerInt: Int) {
	IDLE(Player.STATE_IDLE),
	BUFFERING(Player.STATE_BUFFERING),
	READY(Player.STATE_READY),
	ENDED(Player.STATE_ENDED);

	companion object {
		private val byExoPlayerInt by lazy {
			buildLookup()
		}

		private fun buildLookup(): Map<Int, PlaybackState> = entries
			.associateBy { it.exoPlayerInt }
			.withDefault { fallbackState(it) }

		private fun fallbackState(exoPlayerInt: Int) = IDLE

		/**
		 * getValue uses the map's default, so unknown input such as -1 (the forwarder's initial
		 * previous state) yields IDLE instead of throwing.
		 */
		fun fromExoPlayerInt(type: Int): PlaybackState = byExoPlayerInt.getValue(type)
	}
}
