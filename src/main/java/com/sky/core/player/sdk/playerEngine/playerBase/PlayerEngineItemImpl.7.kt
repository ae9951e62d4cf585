package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.error.LoadErrorInfo
import com.sky.core.player.addon.common.error.PlaybackError
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.sdk.addon.ttml.SleEndTTMLEvent
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import emsg.metadataEntries
import emsg.parseEventMessages
import errors.PlayerError
import errors.PlayerWarning
import events.EventTime
import events.LoadErrorEvent
import helio.HelioVideoEngine
import kotlinx.coroutines.launch
import logging.Log
import media.MediaItem
import org.kodein.di.Copy
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import session.PlaybackSessionType
import kotlin.time.Duration.Companion.seconds

abstract class PlayerEngineItemImpl : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {

    internal val tag = javaClass.simpleName

    @Volatile
    private var isPlayerReleased = false

    private var player: HelioVideoEngine? = null

    private fun playItem(
        playoutResponse: PlayoutResponse,
        options: SessionOptions
    ) {
        // Always a single session.
        val sessionType = PlaybackSessionType.SINGLE_SESSION

        val newMedia = createMedia(playoutResponse, playerEngineLoadParams)

        // An engine that has not been released is reused; once released, a new one is built for
        // the new media.
        val engine = obtainExistingHelioVideoEngine()
            ?: buildHelioVideoEngine(newMedia)

        // Clears the released flag before the engine is stored, so obtainExistingHelioVideoEngine
        // and releasePlayer treat this engine as live again.
        isPlayerReleased = false
        player = engine
        media = newMedia

        // DrmType.None maps to a null DRM configuration, so clear streams load without DRM setup.
        val drmType = playoutResponse.protection.type.takeUnless { it == DrmType.None }
        val drmConfig = drmType?.let { getDrmConfiguration(it) }

        // With no start position given, playback starts at 0 ms.
        getPlayer()?.loadMedia(
            media = newMedia,
            autoPlay = options.autoPlay,
            startPositionInMs = options.startPositionInMilliseconds ?: 0L,
            drmConfig = drmConfig
        )
        // Sampling starts after loadMedia has been issued.
        maybeStartTickerBasedSampling()
    }

    internal var isAdCurrentlyPlaying = false

    private var wasSleEndEventNotified = false

    /**
     * Lazily extends the shared container, copying all bindings, so lookups such as the SLE TTML
     * parser resolve from a child container.
     */
    private val kodein: DI = DI.lazy {
        extend(
            diContainer,
            copy = Copy.All
        )
    }

    private var playoutResponse: PlayoutResponse? = null
    private var media: MediaItem? = null
    private lateinit var playerEngineLoadParams: PlayerEngineLoadParams

    private fun normalizeAudioChannels() {
        // Caps the audio output at the highest channel count offered by the stream's audio tracks.
        getPlayer()?.audioTracks
            ?.maxByOrNull { it.channelCount }
            ?.channelCount
            ?.takeIf { it > 0 }
            ?.let { channelCount -> getPlayer()?.setMaxAudioChannelCount(channelCount) }

        val transport = playoutResponse?.asset?.format?.transport
        // For transports that isDaiCapableTransport rejects, listeners are told about the channel
        // change on the main thread. The playhead is captured first so every listener gets the
        // same load time.
        if (!isDaiCapableTransport(transport)) {
            // Falls back to 0 when no player exists.
            val loadTimeMs = getPlayer()?.currentPosition ?: 0L
            mainThreadCoroutineScope.launch {
                normalizeAudioChannelsOnEachListener(loadTimeMs)
            }
        }
    }

    private fun notifyError(
        errorCode: String,
        message: String,
        isFatal: Boolean,
        cause: Throwable? = null
    ) = forEachListener { it.playbackError(PlayerError(errorCode, message, isFatal, lastKnownPlayhead, cause)) }


    private fun notifyPlaybackExperienceError(
        errorCode: String,
        message: String,
        cause: Throwable? = null
    ) = forEachListener {
        it.playbackExperienceError(
            PlayerError(
                errorCode,
                message,
                false,
                lastKnownPlayhead,
                cause
            )
        )
    }


    private fun notifyPlayerWarning(warning: Exception, prefix: String? = null) {
        Log.w(tag, warning) { "Player warning detected" }
        // A missing prefix adds nothing; otherwise it is followed by ": " before the message.
        val prefixString = if (prefix == null) "" else "$prefix: "
        // Uses the stack trace when the exception has no message, so the warning text is never
        // just "null".
        val playerWarning = PlayerWarning(warning, "$prefixString${warning.message ?: warning.stackTraceToString()}")
        forEachListener { it.playbackWarning(playerWarning) }
    }

    private fun obtainExistingHelioVideoEngine(): HelioVideoEngine? {
        // After releasePlayer the stored reference is stale, so it is never handed out for reuse.
        return if (!isPlayerReleased) {
            getPlayer()
        } else {
            null
        }
    }


    private fun onLoadErrorHandlingEvent(event: LoadErrorEvent) =
        forEachListener {
            it.onLoadErrorInfoAvailable(
                LoadErrorInfo(
                    event.code,
                    event.meta as Map<String, Any?>?
                )
            )
        }


    private fun onStreamOpenFailover(
        failoverUrl: String,
        failoverCdn: String,
        exception: Exception,
    ) {
        Log.d(tag) { "onStreamOpenFailover called with $failoverUrl : $failoverCdn" }
        // The failover is reported as a non-fatal CDN_FAILOVER error. A null exception message
        // becomes the text "null".
        val error = PlayerError(
            PlaybackError.CDN_FAILOVER.code,
            exception.message.toString(),
            false,
            lastKnownPlayhead,
            exception
        )
        forEachListener { it.playerCdnSwitched(failoverUrl, failoverCdn, error) }
    }

    private fun processEventMessages(
        eventTime: EventTime,
        metadata: W.E_2,
    ) {
        val presentationTimeInSeconds = getPresentationTimeInSeconds(eventTime)

        parseEventMessages(presentationTimeInSeconds, metadata)
            .forEach { data ->
                data.takeIf { it.keys.size > 0 }?.let { timedMetaData ->
                    forEachListener { listener -> listener.onTimedMetaData(timedMetaData) }
                }
            }
    }

    private fun processNielsenDtvrTags(
        eventTime: EventTime,
        metadata: W.E_2,
    ) {
        metadata.metadataEntries()
            .filterIsInstance<V0.m_2>()
            .filter { it.b.contains("www.nielsen.com") }
            .firstOrNull()
            ?.let { foundTag ->
                TimedMetaData().apply {
                    addTag("type", "Id3")
                    addTag("presentationTime", getPresentationTimeInSeconds(eventTime).toString())
                    addTag("messageData", foundTag.b)
                    addTag("text", foundTag.b)
                }
            }?.also { data ->
                forEachListener {
                    it.onTimedMetaData(data)
                }
            }
    }

    private fun processSleBingeTimedMetadata(
        eventTime: EventTime,
        metadata: W.E_2,
    ) {
        val presentationTimeInSeconds = getPresentationTimeInSeconds(eventTime)
        val data = TimedMetaData()

        metadata.metadataEntries()
            .filterIsInstance<V0.n_2>()
            .filter { it.a == "TXXX" }
            .forEach { textInformationFrame ->
                data.addTag("type", "Id3")
                // Takes only the first value of each TXXX frame. With several TXXX frames, all are
                // written into the same TimedMetaData.
                data.addTag("messageData", textInformationFrame.c[0])
                data.addTag("presentationTime", presentationTimeInSeconds.toString())
            }
        // Only sent when at least one TXXX frame added tags.
        data
            .takeIf { it.keys.size > 0 }
            ?.let { binge -> forEachListener { listener -> listener.onTimedMetaData(binge) } }
    }

    private fun processSleEndEvent(
        eventTime: EventTime,
        metadata: W.E_2,
    ) {
        // Only the first SLE end-of-event marker is reported.
        if (wasSleEndEventNotified) return
        metadata.metadataEntries()
            .filterIsInstance<V0.n_2>()
            .filter { entry -> entry.a == "TXXX" }
            .firstOrNull()
            ?.let { frame ->
                val now = eventTime.toPresentationTimeInMillis().inWholeMilliseconds
                val ttmlParser: TTMLParser = kodein.di.direct.instance(tag = "TTML_PARSER_SLE_END")
                ttmlParser
                    .parse(frame.c[0])
                    .filterIsInstance<SleEndTTMLEvent>()
                    .singleOrNull()
                    ?.let { sleEndEvent ->
                        val sleStartTime = ttmlParser.parseTime(sleEndEvent.startTime)
                        // Rebases the SLE end time onto the stream clock: event presentation time
                        // plus the parsed start time, minus the event's offset converted from
                        // seconds. For example, now = 10000 ms, start = 2000 ms and offset = 5 s
                        // give 7000 ms.
                        val trueStart = now + sleStartTime - sleEndEvent.offset.seconds.inWholeMilliseconds
                        // The flag is set only after a single SleEndTTMLEvent has been parsed, so
                        // frames with zero or several end events leave it clear and later frames
                        // are still examined.
                        wasSleEndEventNotified = true
                        forEachListener { listener -> listener.onEndOfEventMarkerReceived(trueStart) }
                    }
            }
    }

    private fun releasePlayer() {
        // Guards against a double release; the flag is set before release() so concurrent readers
        // of the volatile field see the engine as gone.
        if (!isPlayerReleased) {
            getPlayer()?.also {
                isPlayerReleased = true
                it.release()
            }
        }
    }
}
