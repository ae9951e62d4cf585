/*
 * Builds the renderer array an ExoPlayer instance plays through: one video renderer that also
 * receives the event subscription manager, one or more audio renderers, a text renderer, a
 * configurable number of metadata renderers and a camera motion renderer. createRenderers fills
 * one list by calling the add helpers in a fixed order, so video always comes first and the camera
 * motion renderer last. Each call builds fresh renderers and audio sinks from the constructor
 * settings. c reuses a previous renderer array and appends metadata renderers when the incoming
 * track groups hold more metadata groups than it can serve.
 */
package exo.wrapper

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.audio.m
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.CameraMotionRenderer
import logging.log
import logging.tagOf
import app.player3.LogLevel
import com.comcast.helio.performance.MediaCodecMetricCollectorVideoRenderer
import com.comcast.helio.subscription.EventSubscriptionManager
import exo.audio.CompositeAudioSink
import exo.audio.MultiAudioRenderer

/**
 * A custom [RenderersFactory] that builds a [MediaCodecMetricCollectorVideoRenderer] together with the
 * audio, text, metadata and placeholder renderers.
 */
internal class CodecRenderersFactory(
    private val context: Context,
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val audioRenderers: Int = 1,
    private val metadataRenderers: Int = 1,
    private val mediaCodecSelectors: MediaCodecSelectors = MediaCodecSelectors(),
    private val mediaCodecAdapterFactory: MediaCodecAdapter.Factory = DefaultMediaCodecAdapterFactory(context),
    private val enableDecoderFallback: Boolean = false,
    private val allowedVideoJoiningTimeMs: Long = 5000L,
    private val enableFloatOutput: Boolean = false,
    private val enableAudioTrackPlaybackParams: Boolean = false,
    private val enableOffload: Boolean = false,
    private val preferSoftwareVideoDecoders: Boolean = false,
    private val audioStallWorkaroundMode: Int = 1
) : RenderersFactory {

    /**
     * Computed on first use, so the tag is only built when c logs.
     */
    private val logTag by lazy { tagOf(this) }

    private fun addAudioRenderers(
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        list: MutableList<Renderer>
    ) {
        // A count of 1 or less, including 0 or a negative count, still produces exactly one audio
        // renderer; only counts above 1 take the shared-sink path.
        if (audioRenderers > 1) {
            addMultipleAudioRenderers(eventHandler, eventListener, list)
        } else {
            addAudioRenderer(eventHandler, eventListener, list)
        }
    }

    private fun addPlaceholderRenderer(list: MutableList<Renderer>) {
        list += CameraMotionRenderer()
    }

    private fun addAudioRenderer(
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        list: MutableList<Renderer>
    ) {
        // Audio decoding always uses the default selector, even when preferSoftwareVideoDecoders
        // is set, and this renderer gets its own freshly built sink.
        list += MediaCodecAudioRenderer(
            context,
            mediaCodecAdapterFactory,
            mediaCodecSelectors.default,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            buildAudioSink()
        )
    }

    private fun addMetadataRenderers(
        metadataRendererOutput: MetadataOutput,
        metadataRendererOutputLooper: Looper,
        list: MutableList<Renderer>
    ) {
        // A count of 0 or less adds no metadata renderer; every instance added here posts to the
        // same output on the same looper.
        repeat(metadataRenderers) {
            list += MetadataRenderer(metadataRendererOutput, metadataRendererOutputLooper)
        }
    }

    private fun addMultipleAudioRenderers(
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        list: MutableList<Renderer>
    ) {
        // One composite sink is shared by all renderers made in this loop, while each still gets
        // its own DefaultAudioSink from buildAudioSink; for example, audioRenderers = 3 yields
        // three renderers, three sinks and one composite.
        val compositeAudioSink = CompositeAudioSink()

        repeat(audioRenderers) {
            list += MultiAudioRenderer(
                context,
                mediaCodecAdapterFactory,
                mediaCodecSelectors.default,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                buildAudioSink(),
                compositeAudioSink
            )
        }
    }

    private fun addTextRenderer(
        textRendererOutput: TextOutput,
        textRendererOutputLooper: Looper,
        list: MutableList<Renderer>
    ) {
        // With legacy decoding turned off, the text renderer only handles subtitle samples that
        // already arrive as parsed cues.
        list += TextRenderer(textRendererOutput, textRendererOutputLooper).apply {
            experimentalSetLegacyDecodingEnabled(false)
        }
    }

    private fun addVideoRenderer(
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        list: MutableList<Renderer>
    ) {
        // This is the only renderer whose selector depends on preferSoftwareVideoDecoders, and the
        // only one handed eventSubscriptionManager.
        list += MediaCodecMetricCollectorVideoRenderer(
            context,
            mediaCodecAdapterFactory,
            getMediaCodecSelector(),
            allowedVideoJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            50,
            eventSubscriptionManager
        )
    }

    private fun buildAudioSink(): DefaultAudioSink {
        // The stall workaround mode is passed to the builder before build, while offload is
        // configured on the built sink afterwards.
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .m(audioStallWorkaroundMode)
            .build()
            .apply {
                // setOffloadMode is only called on API 29 and above, so on older devices
                // enableOffload has no effect; on newer ones the sink gets 1 when it is set and 0
                // otherwise.
                if (Build.VERSION.SDK_INT >= 29) {
                    setOffloadMode(if (enableOffload) 1 else 0)
                }
            }
    }

    private fun getMediaCodecSelector(): MediaCodecSelector {
        // Used only for video; the audio paths read mediaCodecSelectors.default directly.
        return if (preferSoftwareVideoDecoders) {
            mediaCodecSelectors.preferSoftware
        } else {
            mediaCodecSelectors.default
        }
    }

    override fun createRenderers(
        eventHandler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textRendererOutput: TextOutput,
        metadataRendererOutput: MetadataOutput
    ): Array<Renderer> {
        // One mutable list is threaded through each add helper, so the call order below fixes each
        // renderer's index in the returned array; with the default counts that is video, audio,
        // text, metadata and camera motion at indices 0 to 4.
        val list = arrayListOf<Renderer>()

        addVideoRenderer(eventHandler, videoRendererEventListener, list)
        addAudioRenderers(eventHandler, audioRendererEventListener, list)

        val textRendererOutputLooper = eventHandler.looper
        addTextRenderer(textRendererOutput, textRendererOutputLooper, list)

        val metadataRendererOutputLooper = eventHandler.looper
        addMetadataRenderers(metadataRendererOutput, metadataRendererOutputLooper, list)

        addPlaceholderRenderer(list)

        return list.toTypedArray()
    }

    /**
     * Starts from the previous renderers, builds a full set through createRenderers only when that
     * base is empty, then adds metadata renderers until there is at least one per metadata track
     * group in newTrackGroups; existing renderers are never removed or replaced.
     */
    fun c(
        prevRenderers: Array<out Renderer>,
        newTrackGroups: TrackGroupArray,
        eventHandler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textRendererOutput: TextOutput,
        metadataRendererOutput: MetadataOutput
    ): Array<Renderer> {
        val newRenderers = prevRenderers.toMutableList()
        if (prevRenderers.isEmpty()) {
            val renderers = createRenderers(
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
            )
            newRenderers.addAll(renderers.toList())
        }
        // 5 is the metadata track type
        val prevTrackMetadata = (0 until newTrackGroups.length).map { newTrackGroups[it].type }.count { type -> type == 5 }
        // This count includes any metadata renderers that createRenderers just added.
        val currentMetaDataPointer = newRenderers.count { rendererRef -> rendererRef.trackType == 5 }
        // Example: newTrackGroups has 3 metadata groups and the list holds 1 metadata renderer, so
        // 2 are appended; if the list already has as many or more, nothing is added.
        if (prevTrackMetadata > currentMetaDataPointer) {
            logTag.log(LogLevel.INFO) {
                "New metadata allocation required, Prev: $currentMetaDataPointer; New: $prevTrackMetadata"
            }
            repeat(prevTrackMetadata - currentMetaDataPointer) {
                val renderer =
                    MetadataRenderer(metadataRendererOutput, eventHandler.looper)
                newRenderers += renderer
            }
        }
        // A new array is returned each time, with prevRenderers' elements kept in their original
        // order at the front.
        return newRenderers.toTypedArray()
    }
}
