/*
 * Bridges a player to an Android media session: player events arrive through the onUpdate
 * overloads, are cached in the mutable fields, and are republished on mediaSession as a
 * PlaybackStateCompat and a MediaMetadataCompat. Transport commands from the session flow the
 * other way. Skip, play and pause are sent as media key events into the WebView, while seeking
 * goes through the PlayerController. setController must run before a Loading state event or a seek
 * arrives, because both read the lateinit playerController. The companion holds the stateless
 * helpers that turn metadata and playback type into session metadata and allowed actions.
 */
package com.fenrario.dortano

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.webkit.WebView
import com.fenrario.dortano.player.PlayerController
import com.fenrario.dortano.player.PlayerStates
import com.fenrario.dortano.player.data.AssetMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType
import qg.___7
import qg._u5d7_2
import qg.u13a0u168
import qg.u13a3u168
import qg.u1d5u168
import qg.u40du168
import qg.u45a
import qg.u45du168
import qg.u4e49
import qg.u4e4bu168
import qg.u4e4bu5d7
import qg.u5d8u168
import qg.ue15
import qg.ue16u168
import qg.ue19

internal class MediaSessionCallback(@JvmField val mediaSession: MediaSessionCompat,
									@JvmField val webView: WebView) : MediaSessionCompat.Callback(),
    EventListener {

	companion object {
		/**
		 * Builds [MediaMetadataCompat] from [AssetMetadata].
		 */
		fun buildMediaMetadata(
			assetMetadata: AssetMetadata?,
			mediaMetadataBuilder: MediaMetadataCompat.Builder
		): MediaMetadataCompat {
			// Each text key is computed afresh on every call by a code-point loop. The title is
			// written under two separately computed keys, followed by synopsis, subType and
			// availableAt, and a null assetMetadata yields empty strings for all of them.
			return mediaMetadataBuilder
				.putText(
					run {
						val key = (ue19.Ũ() xor 0x2c8d).toShort()
						val codePoints = IntArray("".length)
						val reader = _u5d7_2("")
						var index = 0
						while (reader.亱()) {
							val codePoint = reader.乎()
							val mapper = u4e4bu168.ח(codePoint)
							val table = u40du168.Ũ
							codePoints[index] = mapper.`_҇_13`(
								(table[index % table.size].toInt() xor (key + key + index)) + mapper.ธ(codePoint)
							)
							index++
						}
						String(codePoints, 0, index)
					},
					assetMetadata?.title.orEmpty()
				)
				.putText(
					run {
						val key = (u13a3u168.Ũ() xor 0xfffff425.toInt()).toShort()
						val step = (u13a3u168.Ũ() xor 0xfffff7c1.toInt()).toShort()
						val codePoints = IntArray("".length)
						val reader = _u5d7_2("")
						var index = 0
						while (reader.亱()) {
							val codePoint = reader.乎()
							val mapper = u4e4bu168.ח(codePoint)
							codePoints[index] = mapper.`_҇_13`(((index * step) xor key.toInt()) + mapper.ธ(codePoint))
							index++
						}
						String(codePoints, 0, index)
					},
					assetMetadata?.title.orEmpty()
				)
				.putText(
					run {
						val key = (ue19.Ũ() xor 0xee1).toShort()
						val codePoints = IntArray("".length)
						val reader = _u5d7_2("")
						var index = 0
						while (reader.亱()) {
							val codePoint = reader.乎()
							val mapper = u4e4bu168.ח(codePoint)
							codePoints[index] = mapper.`_҇_13`(mapper.ธ(codePoint) - (key + index))
							index++
						}
						String(codePoints, 0, index)
					},
					assetMetadata?.synopsis.orEmpty()
				)
				.putText(
					run {
						val offset = (u4e4bu5d7.Ũ() xor 0x4ecf).toShort()
						val shift = (u4e4bu5d7.Ũ() xor 0x38e0).toShort()
						val codePoints = IntArray("".length)
						val reader = _u5d7_2("")
						var index = 0
						while (reader.亱()) {
							val codePoint = reader.乎()
							val mapper = u4e4bu168.ח(codePoint)
							codePoints[index] = mapper.`_҇_13`(offset + index + mapper.ธ(codePoint) - shift)
							index++
						}
						String(codePoints, 0, index)
					},
					assetMetadata?.subType.orEmpty()
				)
				.putText(
					run {
						val key = (u13a3u168.Ũ() xor 0xffffeeb9.toInt()).toShort()
						val step = (u13a3u168.Ũ() xor 0xffff9d56.toInt()).toShort()
						val codePoints = IntArray("".length)
						val reader = _u5d7_2("")
						var index = 0
						while (reader.亱()) {
							val codePoint = reader.乎()
							val mapper = u4e4bu168.ח(codePoint)
							codePoints[index] = mapper.`_҇_13`(mapper.ธ(codePoint) - ((index * step) xor key.toInt()))
							index++
						}
						String(codePoints, 0, index)
					},
					assetMetadata?.availableAt.orEmpty()
				)
				.putLong(
					u1d5u168.Ҁ("", (u5d8u168.Ũ() xor 0x5bbb).toShort()),
					/* duration is stored as seconds, need millis */
					assetMetadata?.duration?.let { (it * 1000).toLong() } ?: UNKNOWN_DURATION
				)
				.build()
		}

		/**
		 * Returns [PlaybackStateCompat.Actions] flags for current state.
		 */
		fun getAvailableMediaActions(isOnAdBreak: Boolean, playbackType: String): Long {
			// An ad break overrides the playback type, so while an ad plays only stop, play and
			// pause are offered, whatever the content is.
			return if (isOnAdBreak) {
				MEDIA_ACTIONS_PLAY_PAUSE
			} else {
				// Matches the enum names exactly and case-sensitively. For example, "VOD" yields
				// MEDIA_ACTIONS_ALL with seeking and skipping, and "Linear" yields play/pause. The
				// empty type held before Loading and after Stopped, or any unknown name, falls
				// through to stop only.
				when (playbackType) {
					PlaybackType.Linear.name -> MEDIA_ACTIONS_PLAY_PAUSE
					PlaybackType.SingleLiveEvent.name,
					PlaybackType.Clip.name -> MEDIA_ACTIONS_PLAY_PAUSE
					PlaybackType.FullEventReplay.name,
					PlaybackType.VOD.name -> MEDIA_ACTIONS_ALL
					else -> MEDIA_ACTIONS_STOP
				}
			}
		}

		// Event names are decoded when the class is initialized.
		@JvmField
		val EVENT_STATE: String = u4e49.___15("", (u13a3u168.Ũ() xor 0xffffc9f6.toInt()).toShort())

		@JvmField
		val EVENT_POSITION: String = ue16u168.щ(
			"",
			(u13a3u168.Ũ() xor 0xffffbf19.toInt()).toShort(),
			(u13a3u168.Ũ() xor 0xffffd569.toInt()).toShort()
		)

		@JvmField
		val EVENT_AD_BREAK_STARTED: String = run {
			val key = (u13a0u168.Ũ() xor 0x1592).toShort()
			val codePoints = IntArray("".length)
			val reader = _u5d7_2("")
			var index = 0
			while (reader.亱()) {
				val codePoint = reader.乎()
				val mapper = u4e4bu168.ח(codePoint)
				codePoints[index] = mapper.`_҇_13`(mapper.ธ(codePoint) - (key + index))
				index++
			}
			String(codePoints, 0, index)
		}

		@JvmField
		val EVENT_AD_BREAK_ENDED: String = run {
			val offset = (u45a.Ũ() xor 0xffffa593.toInt()).toShort()
			val shift = (u45a.Ũ() xor 0xfffff8c0.toInt()).toShort()
			val codePoints = IntArray("".length)
			val reader = _u5d7_2("")
			var index = 0
			while (reader.亱()) {
				val codePoint = reader.乎()
				val mapper = u4e4bu168.ח(codePoint)
				codePoints[index] = mapper.`_҇_13`(offset + index + mapper.ธ(codePoint) - shift)
				index++
			}
			String(codePoints, 0, index)
		}

		/**
		 * buildMediaMetadata stores this when the metadata or its duration is null; otherwise
		 * seconds are multiplied by 1000, so 95 becomes 95000 ms.
		 */
		const val UNKNOWN_DURATION = -1L
		/**
		 * Passed as the speed to setState, so session controllers advance the shown position at
		 * normal rate between position updates.
		 */
		const val PLAYBACK_SPEED = 1f
		const val MEDIA_ACTIONS_STOP = PlaybackStateCompat.ACTION_STOP

		/**
		 * The action sets are nested bit masks: each one ORs more flags onto the previous, so STOP
		 * is contained in PLAY_PAUSE and PLAY_PAUSE in ALL.
		 */
		const val MEDIA_ACTIONS_PLAY_PAUSE =
			MEDIA_ACTIONS_STOP or
					PlaybackStateCompat.ACTION_PLAY or
					PlaybackStateCompat.ACTION_PLAY_PAUSE or
					PlaybackStateCompat.ACTION_PAUSE

		const val MEDIA_ACTIONS_ALL = MEDIA_ACTIONS_PLAY_PAUSE or
				PlaybackStateCompat.ACTION_FAST_FORWARD or
				PlaybackStateCompat.ACTION_REWIND or
				PlaybackStateCompat.ACTION_SEEK_TO or
				PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
				PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
	}

	/**
	 * The last state reported to the session; onPlay and onPause read it to skip redundant key
	 * events.
	 */
	@JvmField
	var playbackState = PlaybackStateCompat.STATE_NONE
	/**
	 * The type name taken from playerController on Loading and reset to empty after Stopped, which
	 * getAvailableMediaActions maps to stop only.
	 */
	@JvmField
	var playbackType: String = ""

	@JvmField
	var assetMetadata: AssetMetadata? = null
	/**
	 * Kept in milliseconds, the unit setState expects.
	 */
	@JvmField
	var position = 0L
	@JvmField
	var isOnAdBreak = false

	/**
	 * Set by every transport callback; nothing in this class clears it.
	 */
	@JvmField
	var isInvoked: Boolean = false
	lateinit var playerController: PlayerController

	/**
	 * Updates [MediaSessionCompat.getController]'s playback state.
	 */
	private fun updatePlaybackState(
		playbackState: Int,
		position: Long,
		playbackType: String,
		isOnAdBreak: Boolean
	) {
		// Actions are recomputed on every publish, so a change to the ad flag or the type takes
		// effect with the next state update.
		val availableActions = getAvailableMediaActions(isOnAdBreak, playbackType)
		val newState = PlaybackStateCompat.Builder()
			.setActions(availableActions)
			.setState(playbackState, position, PLAYBACK_SPEED)

		mediaSession.setPlaybackState(newState.build())
	}

	/**
	 * Updates [MediaSessionCompat.getController]'s playback metadata.
	 */
	private fun updatePlaybackMetadata() {
		// A fresh builder is used each time, so fields absent from the new assetMetadata do not
		// carry over from the previous item.
		mediaSession.setMetadata(buildMediaMetadata(assetMetadata, MediaMetadataCompat.Builder()))
	}

	override fun onUpdate(eventType: String, data: Double) {
		if (eventType == ___7.й(
				"",
				(u45a.Ũ() xor 0xffffc45b.toInt()).toShort(),
				(u45a.Ũ() xor 0xffff8e06.toInt()).toShort()
			)
		) {
			// Position events carry seconds, truncated to milliseconds: 12.3456 becomes 12345. The
			// state is republished only when the millisecond value changes, so differences smaller
			// than a millisecond cause no session update.
			val pos = (data * 1000).toLong()
			if (pos != position) {
				position = pos
				updatePlaybackState(
					playbackState,
					position,
					playbackType,
					isOnAdBreak
				)
			}
		}
	}

	override fun onUpdate(eventType: String, data: Int) {
		if (eventType == ue15.___14("", (ue19.Ũ() xor 0x493c).toShort())) {
			// data is compared against PlayerStates ordinals, so the sender must use the same enum
			// order. Values matching no branch are ignored.
			when (data) {
				PlayerStates.Loading.ordinal -> {
					// Loading is the only point where the type and metadata are read from
					// playerController, so setController must already have run. Metadata is
					// published first, then a buffering state.
					playbackType = playerController.playbackType
					playbackState = PlaybackStateCompat.STATE_BUFFERING
					assetMetadata = playerController.playbackMetadata
					updatePlaybackMetadata()
					updatePlaybackState(
						playbackState,
						position,
						playbackType,
						isOnAdBreak
					)
				}
				PlayerStates.Playing.ordinal -> {
					playbackState = PlaybackStateCompat.STATE_PLAYING
					updatePlaybackState(
						PlaybackStateCompat.STATE_PLAYING,
						position,
						playbackType,
						isOnAdBreak
					)
				}
				PlayerStates.Paused.ordinal -> {
					playbackState = PlaybackStateCompat.STATE_PAUSED
					updatePlaybackState(
						PlaybackStateCompat.STATE_PAUSED,
						position,
						playbackType,
						isOnAdBreak
					)
				}
				// Both stalls are reported to the session as buffering.
				PlayerStates.Rebuffering.ordinal,
				PlayerStates.Seeking.ordinal -> {
					playbackState = PlaybackStateCompat.STATE_BUFFERING
					updatePlaybackState(
						PlaybackStateCompat.STATE_BUFFERING,
						position,
						playbackType,
						isOnAdBreak
					)
				}
				PlayerStates.Stopped.ordinal -> {
					playbackState = PlaybackStateCompat.STATE_STOPPED
					// The ad flag is cleared before publishing, so the stopped state's actions are
					// computed from the type alone.
					isOnAdBreak = false
					updatePlaybackState(
						PlaybackStateCompat.STATE_STOPPED,
						position,
						playbackType,
						isOnAdBreak
					)
					// The type is reset only after publishing, so the stopped state still carries
					// the actions of the type that just ended. Until the next Loading, every
					// update gets stop-only actions.
					playbackType = ""
				}
			}
		}
	}

	/**
	 * Long-valued events leave the session unchanged.
	 */
	override fun onUpdate(eventType: String, data: Long) {
	}

	override fun onUpdate(eventType: String, data: String) {
		// The event type is compared against names computed on each call, and the end name is
		// computed only when the start name did not match.
		val adBreakStartType = run {
			val offset = (u45du168.Ũ() xor 0x1d95).toShort()
			val shift = (u45du168.Ũ() xor 0x5f9a).toShort()
			val codePoints = IntArray("".length)
			val reader = _u5d7_2("")
			var index = 0
			while (reader.亱()) {
				val codePoint = reader.乎()
				val mapper = u4e4bu168.ח(codePoint)
				codePoints[index] = mapper.`_҇_13`(mapper.ธ(codePoint) - (offset + index) - shift)
				index++
			}
			String(codePoints, 0, index)
		}
		if (eventType == adBreakStartType) {
			// The state and position stay as they were; only the actions narrow to play/pause for
			// the length of the break.
			isOnAdBreak = true
			updatePlaybackState(
				playbackState,
				position,
				playbackType,
				isOnAdBreak
			)
		} else {
			val adBreakEndType = run {
				val offset = (u13a0u168.Ũ() xor 0x499).toShort()
				val shift = (u13a0u168.Ũ() xor 0x1b03).toShort()
				val codePoints = IntArray("".length)
				val reader = _u5d7_2("")
				var index = 0
				while (reader.亱()) {
					val codePoint = reader.乎()
					val mapper = u4e4bu168.ח(codePoint)
					codePoints[index] = mapper.`_҇_13`(offset + index + mapper.ธ(codePoint) + shift)
					index++
				}
				String(codePoints, 0, index)
			}
			if (eventType == adBreakEndType) {
				isOnAdBreak = false
				updatePlaybackState(
					playbackState,
					position,
					playbackType,
					isOnAdBreak
				)
			}
		}
	}

	/**
	 * Skip commands reach the page as ACTION_DOWN media key events rather than direct player
	 * calls.
	 */
	override fun onSkipToNext() {
		isInvoked = true
		webView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
	}

	override fun onSkipToPrevious() {
		isInvoked = true
		webView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
	}

	override fun onPlay() {
		isInvoked = true
		// The key is sent only when the last reported state is not PLAYING. playbackState itself
		// changes later, when the player reports back through onUpdate.
		if (playbackState != PlaybackStateCompat.STATE_PLAYING) {
			webView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
		}
	}

	override fun onPause() {
		isInvoked = true
		// Mirrors onPlay: the key is dropped when the last reported state is already PAUSED.
		if (playbackState != PlaybackStateCompat.STATE_PAUSED) {
			webView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
		}
	}

	/**
	 * The parameter shadows the position field, which is not touched here and changes only on the
	 * next position event. The follow-up onPlay sends a play key unless the state is PLAYING, so
	 * seeking from a paused state resumes playback.
	 */
	override fun onSeekTo(position: Long) {
		isInvoked = true
		playerController.seekTo(position)
		onPlay()
	}

	/**
	 * Must be called before a Loading state event or onSeekTo; otherwise reading the lateinit
	 * property throws UninitializedPropertyAccessException.
	 */
	fun setController(_playerController: PlayerController) {
		this.playerController = _playerController
	}
}
