/*
 * Builds VelnoDex TimedMetadata and PlayerState events and pushes them onto the two event sources
 * injected under the PLAYER_STATE and TIMED_METADATA tags. Timed metadata becomes either a
 * program-only record or a full segment record, and nothing is sent when neither can be built. The
 * state calls share the isBuffering flag, so play can report the end of buffering instead of plain
 * playback.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.hls.TimedMetadata
import com.velnodex.hls.player.PlaybackState
import com.velnodex.hls.player.PlayerState
import com.velnodex.util.event.EventSourceImpl
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Event sources that carry player state and timed metadata to the VelnoDex library.
 */
internal class VelnoDexPlayerAdapterSource(kodein: DI) : VelnoDexPlayerAdapterSourceInterface {
    private val stateSource: EventSourceImpl by kodein.instance("PLAYER_STATE")
    private val metaDataSource: EventSourceImpl by kodein.instance("TIMED_METADATA")
    /**
     * Set by buffering and cleared by play and stop, while pause leaves it unchanged, so the
     * sequence buffering, pause, play still reports BUFFERING_END.
     */
    var isBuffering = false

    val playerStateSource: EventSourceImpl
        get() = stateSource

    val playerMetaDataSource: EventSourceImpl
        get() = metaDataSource

    override fun notifyTimedMetaData(
        mediaId: String?,
        sequence: String?,
        type: String?,
        duration: String?,
        programId: String?
    ) {
        // If any of the four segment fields is missing, only programId counts: with it a
        // TimedMetadata(programId, 0.0) is sent, and without it nothing is sent.
        val data: TimedMetadata? = if (mediaId == null || sequence == null || type == null
            || duration == null) {
            programId?.let { TimedMetadata(it, 0.0) }
        } else {
            run {
                if (mediaId == null) {
                    return@run null
                } else if (sequence == null) {
                    return@run null
                } else if (type == null) {
                    return@run null
                }
                val durationString = duration
                    ?: return@run null
                // An unknown decoded type key gives null here, which drops the whole event.
                val typeWithinSegment = TimedMetadata.TypeWithinSegment
                    .getForKey(TimedMetadata.decodeString(type))
                if (typeWithinSegment == null) {
                    return@run null
                }
                val decodeSequence = TimedMetadata.decodeString(sequence)
                // Trailing empty parts are not counted
                val split = decodeSequence.split(":").dropLastWhile { it.isEmpty() }
                // The decoded sequence must split into exactly two parts, e.g. "3:5" gives sqn 3
                // and sqc 5. "3" or "3:5:7" drops the event, but "3:5:" passes because its
                // trailing empty part was removed.
                if (split.size != 2) {
                    return@run null
                }
                // A part that is not an integer becomes Int.MAX_VALUE rather than dropping the
                // event.
                val sqn = split[0].toIntOrNull() ?: Int.MAX_VALUE
                val sqc = split[1].toIntOrNull() ?: Int.MAX_VALUE
                val decodeDuration = TimedMetadata.decodeString(durationString)

                // A duration that cannot be parsed likewise becomes Float.MAX_VALUE.
                val duration = try {
                    decodeDuration.toFloat()
                } catch (tr: Exception) {
                    null
                } ?: Float.MAX_VALUE
                val adjustedDuration = if (duration != Float.MAX_VALUE) duration + 0.0f else duration
                TimedMetadata(mediaId, sqn, sqc, typeWithinSegment, duration.toDouble(), adjustedDuration.toDouble())
            }
        }
        if (data != null) {
            metaDataSource.notify(data)
        }
    }

    override fun pause(position: Int) {
        stateSource.notify(PlayerState(PlaybackState.PAUSED, position))
    }

    override fun play(position: Int) {
        if (isBuffering) {
            stateSource.notify(PlayerState(PlaybackState.BUFFERING_END, position))
        } else {
            stateSource.notify(PlayerState(PlaybackState.PLAYING, position))
        }
        isBuffering = false
    }

    override fun stop(position: Int) {
        isBuffering = false
        stateSource.notify(PlayerState(PlaybackState.STOPPED, position))
    }

    override fun updateCurrentTime(currentTime: Int) {
        stateSource.notify(PlayerState(PlaybackState.PLAYHEAD_UPDATE, currentTime))
    }

    override fun buffering(position: Int) {
        isBuffering = true
        stateSource.notify(PlayerState(PlaybackState.BUFFERING_START, position))
    }

    override fun setVelnoDexSession(session: VelnoDexSessionInterface) {
    }
}
