/*
 * Holds a playback session snapshot as an immutable value made of optional parts: timing, status,
 * media tracks, ads, volume and thumbnail. Every part defaults to null, so a snapshot can carry
 * only what is known so far, and copy can replace one part while keeping the others. Nested types
 * add small checks: a progress fraction, a volume range check, and status helpers that compare by
 * equality.
 */
package app.playback

import app.audio.Track
import app.error2.AppError
import kotlin.time.Duration

data class SessionState(
    val durationState: DurationState? = null,
    val sessionStatus: SessionStatus? = null,
    val mediaTracks: MediaTracks? = null,
    val adState: AdState? = null,
    val volumeState: VolumeState? = null,
    val thumbnailState: ThumbnailState? = null,
) {

    data class DurationState(
        val currentProgress: Duration?,
        val assetDuration: Duration?,
    ) {
        val progressFraction: Double
            get() {
                // A null currentProgress, or a null or zero assetDuration, gives 0.0. Otherwise the
                // result is currentProgress divided by assetDuration as a Double, e.g. 30s of 120s
                // gives 0.25.
                return (this.currentProgress ?: return 0.0) / (this.assetDuration?.takeIf { it != Duration.ZERO } ?: return 0.0)
            }
    }

    data class VolumeState(
        val volumeLevel: Float,
    ) {
        init {
            // This runs at construction, so a level outside 0 to 1 inclusive, or NaN, throws
            // IllegalArgumentException and no VolumeState is created.
            require(this.volumeLevel in 0f..1f) { "volumeLevel must be between 0 and 1" }
        }
    }

    data class AdState (
        val adStatus: AdStatus,
        val adsPositions: List<Duration>,
    ){
        /**
         * An ad break is either not playing or playing, and only Playing carries progress and
         * duration.
         */
        sealed interface AdStatus {
            data object NotPlaying: AdStatus

            data class Playing(
                val adInfo: AdInfo,
            ): AdStatus
        }

        data class AdInfo(
            val adBreakProgress: Duration,
            val adBreakDuration: Duration,
        )
    }

    data class MediaTracks(
        val audioTracks: List<Track.Audio>,
        val subtitleTracks: List<Track.Subtitle>,
    )


    data class ThumbnailState(
        val bitmap: ThumbnailImage,
        val position: Duration,
    )

    /*  Sealed hierarchy  */

    sealed interface SessionStatus {
        data object Loading: SessionStatus
        data object Playing: SessionStatus
        data object Seeking: SessionStatus
        data object Rebuffering: SessionStatus
        data object Paused: SessionStatus
        data object Stopped: SessionStatus
        data object Finished: SessionStatus
        data class Errored(
            val playbackError: AppError,
        ): SessionStatus

        fun isPaused(): Boolean{
            return this == SessionStatus.Paused
        }

        /**
         * Membership uses equals, so Errored matches only an Errored with an equal playbackError,
         * and an empty argument list gives false.
         */
        fun isOneOf(vararg statuses: SessionStatus): Boolean{
            return (this in statuses)
        }

    }
}
