/*
 * Listens to Media3 analytics callbacks and republishes them as events through the
 * EventSubscriptionManager, mostly one event per callback. The play-when-ready and playback-state
 * callbacks both feed handlePlaybackState. That method publishes a state change carrying the
 * previous state, buffering start and end events, and one PlayStartedEvent on the first READY
 * while playWhenReady is true. Private fields hold the last seen state, the bitrate per track type
 * and the frame rate, so unchanged values are not republished. The producer reference time is
 * published at most once.
 */
package com.comcast.helio.subscription

import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.PlaybackException
import androidx.media3.common.ProducerReferenceTime
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import playback.clock.prftToWallClockMs
import java.io.IOException

class PlayerEventForwarder(private val eventSubscriptionManager: EventSubscriptionManager) : AnalyticsListener {

	// These fields serve to better consolidate the mixed state Media3 gives through multiple callbacks
	// into a single event.
	private var isBuffering = false
	/**
	 * Last playWhenReady seen; onPlayWhenReadyChanged compares against it and
	 * onPlaybackStateChanged passes it on to handlePlaybackState.
	 */
	private var playWhenReady = false
	/**
	 * Keyed by Media3 track type, so video and audio bitrate changes are tracked independently.
	 */
	private val lastBitrateByTrackType = mutableMapOf<Int, Int>()
	/**
	 * -1 means no frame rate yet, so the first known frame rate is always published.
	 */
	private var lastFrameRate: Float = -1f

	// Previous value of playbackState and whether we are still waiting on the first READY state.
	private var playbackState = -1
	/**
	 * Cleared once PlayStartedEvent is published and never reset in this class, so that event goes
	 * out at most once per instance.
	 */
	private var awaitingFirstReady = true

	/**
	 * Cleared after the first producer reference time is published; later ones are ignored.
	 */
	private var awaitingPrft = true

	/**
	 * Publishes the new state with the stored previous state, then updates the stored state last.
	 * The first call reports the previous state as IDLE because -1 maps there.
	 */
	private fun handlePlaybackState(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
		eventSubscriptionManager.publish(
			PlayStateChangedEvent(
				eventTime.toHelioEventTime(),
				playWhenReady,
				PlaybackState.fromExoPlayerInt(playbackState),
				PlaybackState.fromExoPlayerInt(this.playbackState)
			)
		)

		when (playbackState) {
			// Every BUFFERING call publishes a buffering event, even when already buffering, for
			// example when playWhenReady flips during buffering.
			Player.STATE_BUFFERING -> {
				isBuffering = true
				eventSubscriptionManager.publish(
					BufferingEvent(
						isBuffering,
						playWhenReady,
						playbackState,
						eventTime.toHelioEventTime()
					)
				)
			}
		    Player.STATE_READY -> {
				// The buffering-ended event goes out only if a BUFFERING came before this READY,
				// so READY reached straight from IDLE emits none.
				if (isBuffering) {
					isBuffering = false
					eventSubscriptionManager.publish(
						BufferingEvent(
							isBuffering,
							playWhenReady,
							playbackState,
							eventTime.toHelioEventTime()
						)
					)
				}
				// Example: READY with playWhenReady false publishes nothing here. A later
				// onPlayWhenReadyChanged to true re-enters with the stored READY state and
				// publishes PlayStartedEvent then.
				if (playWhenReady && awaitingFirstReady) {
					awaitingFirstReady = false
					eventSubscriptionManager.publish(PlayStartedEvent(eventTime.toHelioEventTime()))
				}
			}
			else -> { } // No-op
		}

		this.playbackState = playbackState
	}

	override fun onPositionDiscontinuity(
		eventTime: AnalyticsListener.EventTime,
		oldPosition: Player.PositionInfo,
		newPosition: Player.PositionInfo,
		reason: Int
	) {
		// For seeks the discontinuity event is bracketed by STARTED and PROCESSED seek events, all
		// with the same event time.
		if (reason == Player.DISCONTINUITY_REASON_SEEK) {
			eventSubscriptionManager.publish(SeekEvent(SeekEvent.SeekState.STARTED, eventTime.toHelioEventTime()))
		}

		eventSubscriptionManager.publish(
			PositionDiscontinuityEvent(
				eventTime.toHelioEventTime(),
				reason
			)
		)

		if (reason == Player.DISCONTINUITY_REASON_SEEK) {
			eventSubscriptionManager.publish(SeekEvent(SeekEvent.SeekState.PROCESSED, eventTime.toHelioEventTime()))
		}
	}

	override fun onVideoCodecError(
		eventTime: AnalyticsListener.EventTime,
		videoCodecError: Exception
	) {
		eventSubscriptionManager.publish(WarningEvent(eventTime.toHelioEventTime(), videoCodecError))
	}

	override fun onIsLoadingChanged(
		eventTime: AnalyticsListener.EventTime,
		isLoading: Boolean
	) {
		eventSubscriptionManager.publish(LoadingChangedEvent(eventTime.toHelioEventTime(), isLoading))
	}

	override fun onDroppedVideoFrames(
		eventTime: AnalyticsListener.EventTime,
		droppedFrames: Int,
		elapsedMs: Long
	) {
		eventSubscriptionManager.publish(DroppedFramesEvent(droppedFrames, elapsedMs, eventTime.toHelioEventTime()))
	}

	override fun onPlayerFormatFallback(
		eventTime: AnalyticsListener.EventTime,
		trackType: Int,
		offender: Format,
		error: PlaybackException
	) {
		eventSubscriptionManager.publish(
			PlayerFormatFallbackEvent(
				eventTime.toHelioEventTime(),
				trackType,
				offender,
				error
			)
		)
		// Also passes the callback on to the interface's default implementation.
		super.onPlayerFormatFallback(eventTime, trackType, offender, error)
	}

	override fun onLoadError(
		eventTime: AnalyticsListener.EventTime,
		loadEventInfo: LoadEventInfo,
		mediaLoadData: MediaLoadData,
		error: IOException,
		wasCanceled: Boolean
	) {
		eventSubscriptionManager.publish(
			LoadErrorEvent(
				eventTime.toHelioEventTime(),
				loadEventInfo,
				mediaLoadData,
				error,
				wasCanceled
		))
	}

	override fun onPlaybackSpeedChanged(eventTime: AnalyticsListener.EventTime, speed: Float) {
		eventSubscriptionManager.publish(PlaybackSpeedChangedEvent(eventTime.toHelioEventTime(), speed))
	}

	override fun onVideoSizeChanged(
		eventTime: AnalyticsListener.EventTime,
		videoSize: VideoSize
	) {
		eventSubscriptionManager.publish(
			VideoSizeChangedEvent(
				eventTime.toHelioEventTime(),
				videoSize.width,
				videoSize.height,
				videoSize.unappliedRotationDegrees,
				videoSize.pixelWidthHeightRatio
			)
		)
	}

	override fun onBufferHealthChanged(
		eventTime: AnalyticsListener.EventTime,
		bufferedDurationMs: Long,
		minBufferMs: Long,
		maxBufferMs: Long
	) {
		eventSubscriptionManager.publish(
			BufferHealthChangedEvent(
				eventTime.toHelioEventTime(),
				bufferedDurationMs,
				minBufferMs,
				maxBufferMs
			)
		)
	}

	override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
		// Unlike the other events published here, this one carries no event time.
		eventSubscriptionManager.publish(SurfaceSizeChangedEvent(width, height))
	}

	override fun onLoadStarted(
		eventTime: AnalyticsListener.EventTime,
		loadEventInfo: LoadEventInfo,
		mediaLoadData: MediaLoadData
	) {
		eventSubscriptionManager.publish(LoadStartedEvent(eventTime.toHelioEventTime(), loadEventInfo, mediaLoadData))
	}

	override fun onPlaybackSuppressionReasonChanged(
		eventTime: AnalyticsListener.EventTime,
		playbackSuppressionReason: Int
	) {
		eventSubscriptionManager.publish(
			PlaybackSuppressionReasonChangedEvent(
				eventTime.toHelioEventTime(),
				PlaybackSuppressionReason.fromExoPlayerInt(playbackSuppressionReason)
			)
		)
	}

	override fun onPlayWhenReadyChanged(
		eventTime: AnalyticsListener.EventTime,
		playWhenReady: Boolean,
		reason: Int
	) {
		// this shall only fire if the value changed, AND if we have already observed a player state value
		if (playWhenReady != this.playWhenReady && playbackState != -1) {
			// Passes the stored state, so a pause or resume re-publishes the current state with
			// the new flag, and it can emit PlayStartedEvent or another BufferingEvent.
			handlePlaybackState(eventTime, playWhenReady, playbackState)
		}
		// Stored even when no state has been seen yet, so the first onPlaybackStateChanged uses
		// the latest value.
		this.playWhenReady = playWhenReady
	}

	override fun onAudioCodecError(
		eventTime: AnalyticsListener.EventTime,
		audioCodecError: Exception
	) {
		eventSubscriptionManager.publish(WarningEvent(eventTime.toHelioEventTime(), audioCodecError))
	}

	override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
		eventSubscriptionManager.publish(MetaDataEvent(eventTime.toHelioEventTime(), metadata))
	}

	override fun onDownstreamFormatChanged(
		eventTime: AnalyticsListener.EventTime,
		mediaLoadData: MediaLoadData
	) {
		// A callback without a track format publishes nothing at all.
		mediaLoadData.trackFormat?.let { trackFormat ->
			// Frame rate and bitrate are published only when they change; the variant change always.
			val newFrameRate = trackFormat.frameRate
			// NO_VALUE converted to a float marks an unknown frame rate, which is never published
			// and never stored.
			if (newFrameRate != Format.NO_VALUE.toFloat() && newFrameRate != lastFrameRate) {
				eventSubscriptionManager.publish(
					FrameRateEvent(
						eventTime.toHelioEventTime(),
						mediaLoadData
					)
				)
				lastFrameRate = trackFormat.frameRate
			}

			// An unknown bitrate gives null, and so does a bitrate equal to the last one for this
			// track type. Otherwise the value is stored and published. Example: video 3000000
			// twice publishes once, while audio 128000 is tracked separately.
			trackFormat.bitrate.takeIf {
				it != Format.NO_VALUE
			}?.run {
				val currentBitrate = lastBitrateByTrackType[mediaLoadData.trackType]
				if (currentBitrate == null || currentBitrate != this) {
					this
				} else {
					null
				}
			}?.let {
				lastBitrateByTrackType[mediaLoadData.trackType] = it
				eventSubscriptionManager.publish(
					BitrateChangedEvent(
						eventTime.toHelioEventTime(),
						it,
						mediaLoadData.trackType
					)
				)
			}

			// Published for every callback with a track format, even when frame rate and bitrate
			// did not change.
			eventSubscriptionManager.publish(
				TrackVariantChangedEvent(
					eventTime.toHelioEventTime(),
					mediaLoadData.trackType,
					trackFormat
				)
			)
		}
	}

	override fun onLoadCompleted(
		eventTime: AnalyticsListener.EventTime,
		loadEventInfo: LoadEventInfo,
		mediaLoadData: MediaLoadData
	) {
		eventSubscriptionManager.publish(LoadCompletedEvent(eventTime.toHelioEventTime(), loadEventInfo, mediaLoadData))
	}

	override fun onLoadCanceled(
		eventTime: AnalyticsListener.EventTime,
		loadEventInfo: LoadEventInfo,
		mediaLoadData: MediaLoadData
	) {
		eventSubscriptionManager.publish(LoadCanceledEvent(eventTime.toHelioEventTime(), loadEventInfo, mediaLoadData))
	}

	override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
		eventSubscriptionManager.publish(TracksChangedEvent(eventTime.toHelioEventTime(), tracks))
	}

	override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
		eventSubscriptionManager.publish(DrmKeysLoadedEvent(eventTime.toHelioEventTime()))
	}

	override fun onDrmSessionManagerError(
		eventTime: AnalyticsListener.EventTime,
		error: Exception
	) {
		eventSubscriptionManager.publish(DrmSessionManagerError(eventTime.toHelioEventTime(), error))
	}

	override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
		eventSubscriptionManager.publish(TimelineChangedEvent(eventTime.toHelioEventTime(), reason))
	}

	override fun onProducerReferenceTime(
		eventTime: AnalyticsListener.EventTime,
		prft: ProducerReferenceTime
	) {
		if (awaitingPrft) {
			// Only reference times with flags equal to 0 are considered. awaitingPrft stays set
			// until one passes the check below, so earlier ones that fail do not use up the single
			// publish.
			if (prft.flags == 0) {
				if (y3.v_2.t(prft.format.sampleMimeType ?: "")) {
					eventSubscriptionManager.publish(ProducerReferenceTimeInitialisedEvent(prftToWallClockMs(prft)))
					awaitingPrft = false
				}
			}
		}
	}

	override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
		// ExoPlaybackException is split by type into separate wrappers, and any other
		// PlaybackException becomes UnknownErrorEvent. An unlisted type gets a new
		// IllegalStateException rather than the original error.
		val playerError = if (error is ExoPlaybackException) {
			when (error.type) {
				ExoPlaybackException.TYPE_SOURCE -> ExceptionEvent2(error.sourceException)
				ExoPlaybackException.TYPE_UNEXPECTED-> UnexpectedExceptionEvent(error.unexpectedException)
				ExoPlaybackException.TYPE_RENDERER -> ExceptionEvent(error.rendererException)
				else -> InvalidErrorTypeEvent(IllegalStateException("No error or invalid error type from Media3."))
			}
		} else {
			UnknownErrorEvent(error)
		}
		val event = PlayerErrorEvent(eventTime.toHelioEventTime(), playerError)

		eventSubscriptionManager.publish(event)
	}

	override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
		// Repeated callbacks with the same state are dropped. playWhenReady comes from the stored
		// field because this callback does not carry it.
		if (state != playbackState) {
			handlePlaybackState(eventTime, playWhenReady, state)
		}
	}

	override fun onAudioSinkError(
		eventTime: AnalyticsListener.EventTime,
		audioSinkError: Exception
	) {
		// Audio sink errors, like codec errors, are published as warnings rather than as player
		// errors.
		eventSubscriptionManager.publish(WarningEvent(eventTime.toHelioEventTime(), audioSinkError))
	}

}
