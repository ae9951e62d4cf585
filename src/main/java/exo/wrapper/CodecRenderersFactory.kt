package exo.wrapper

import a5.h_2
import a5.i_2
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.e4_2
import androidx.media3.exoplayer.y3_2
import logging.LogTag
import app.player3.LogLevel
import com.comcast.helio.performance.MediaCodecMetricCollectorVideoRenderer
import com.comcast.helio.subscription.EventSubscriptionManager
import exo.audio.CompositeAudioSink
import exo.audio.MultiAudioRenderer
import g5.j0_2
import j4.d0_2
import j4.h0_2
import j4.s_2
import t4.l_2
import t4.w_2
import u4.c_2
import x4.n1_2

/**
 * A custom [e4_2] that builds a [MediaCodecMetricCollectorVideoRenderer] together with the
 * audio, text, metadata and placeholder renderers.
 */
internal class CodecRenderersFactory(
    private val context: Context,
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val audioRenderers: Int = 1,
    private val metadataRenderers: Int = 1,
    private val mediaCodecSelectors: MediaCodecSelectors = MediaCodecSelectors(),
    private val mediaCodecAdapterFactory: l_2.b_2 = t4.i_2(context),
    private val enableDecoderFallback: Boolean = false,
    private val allowedVideoJoiningTimeMs: Long = 5000L,
    private val enableFloatOutput: Boolean = false,
    private val enableAudioTrackPlaybackParams: Boolean = false,
    private val enableOffload: Boolean = false,
    private val preferSoftwareVideoDecoders: Boolean = false,
    private val audioStallWorkaroundMode: Int = 1
) : e4_2 {

    private val logTag by lazy { LogTag[this] }

    private fun addAudioRenderers(
        eventHandler: Handler,
        eventListener: s_2,
        list: MutableList<y3_2>
    ) {
        // A count of 0 or 1 still yields exactly one plain audio renderer. Only counts above 1
        // switch to the multi-renderer path.
        if (audioRenderers > 1) {
            addMultipleAudioRenderers(eventHandler, eventListener, list)
        } else {
            addAudioRenderer(eventHandler, eventListener, list)
        }
    }

    private fun addPlaceholderRenderer(list: MutableList<y3_2>) {
        list += h5.b_2()
    }

    private fun addAudioRenderer(
        eventHandler: Handler,
        eventListener: s_2,
        list: MutableList<y3_2>
    ) {
        list += h0_2(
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
        metadataRendererOutput: u4.b_2,
        metadataRendererOutputLooper: Looper,
        list: MutableList<y3_2>
    ) {
        // Adds one renderer per configured count. A count of 0 or less adds none here, although c
        // can still add some later.
        repeat(metadataRenderers) {
            list += c_2(metadataRendererOutput, metadataRendererOutputLooper)
        }
    }

    private fun addMultipleAudioRenderers(
        eventHandler: Handler,
        eventListener: s_2,
        list: MutableList<y3_2>
    ) {
        // One composite sink is shared by every renderer, while each renderer also gets its own
        // sink from buildAudioSink.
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
        textRendererOutput: h_2,
        textRendererOutputLooper: Looper,
        list: MutableList<y3_2>
    ) {
        list += i_2(textRendererOutput, textRendererOutputLooper).apply {
            s0(false)
        }
    }

    private fun addVideoRenderer(
        eventHandler: Handler,
        eventListener: j0_2,
        list: MutableList<y3_2>
    ) {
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

    /**
     * Every call returns a new sink, so each audio renderer owns its own sink.
     */
    private fun buildAudioSink(): d0_2 {
        return d0_2.g_2(context)
            .o(enableFloatOutput)
            .n(enableAudioTrackPlaybackParams)
            .m(audioStallWorkaroundMode)
            .l()
            .apply {
                // Offload mode is set only on API 29 and above. On older versions enableOffload
                // has no effect.
                if (Build.VERSION.SDK_INT >= 29) {
                    h(if (enableOffload) 1 else 0)
                }
            }
    }

    private fun getMediaCodecSelector(): w_2 {
        // Picks the software-preferring selector only for video. Audio always uses the default
        // selector.
        return if (preferSoftwareVideoDecoders) {
            mediaCodecSelectors.preferSoftware
        } else {
            mediaCodecSelectors.default
        }
    }

    override fun b(
        eventHandler: Handler,
        videoRendererEventListener: j0_2,
        audioRendererEventListener: s_2,
        textRendererOutput: h_2,
        metadataRendererOutput: u4.b_2
    ): Array<y3_2> {
        // Order is video, audio, text, metadata, then placeholder. Since c keeps the previous
        // array as it is, the order stays stable across calls.
        val list = arrayListOf<y3_2>()

        addVideoRenderer(eventHandler, videoRendererEventListener, list)
        addAudioRenderers(eventHandler, audioRendererEventListener, list)

        // Text and metadata output both go to the event handler's looper.
        val textRendererOutputLooper = eventHandler.looper
        addTextRenderer(textRendererOutput, textRendererOutputLooper, list)

        val metadataRendererOutputLooper = eventHandler.looper
        addMetadataRenderers(metadataRendererOutput, metadataRendererOutputLooper, list)

        addPlaceholderRenderer(list)

        return list.toTypedArray()
    }

    override fun c(
        prevRenderers: Array<out y3_2>,
        newTrackGroups: n1_2,
        eventHandler: Handler,
        videoRendererEventListener: j0_2,
        audioRendererEventListener: s_2,
        textRendererOutput: h_2,
        metadataRendererOutput: u4.b_2
    ): Array<y3_2> {
        // Renderers are rebuilt only when none exist yet; otherwise the previous ones are kept in
        // their original order and only extra metadata renderers are appended.
        val newRenderers = prevRenderers.toMutableList()
        if (prevRenderers.isEmpty()) {
            val renderers = b(
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
            )
            newRenderers.addAll(renderers.toList())
        }
        // 5 is the metadata track type
        val prevTrackMetadata = newTrackGroups.c().count { type -> type == 5 }
        val currentMetaDataPointer = newRenderers.count { rendererRef -> rendererRef.h() == 5 }
        if (prevTrackMetadata > currentMetaDataPointer) {
            logTag.log(LogLevel.INFO) {
                "New metadata allocation required, Prev: $currentMetaDataPointer; New: $prevTrackMetadata"
            }
            repeat(prevTrackMetadata - currentMetaDataPointer) {
                val renderer =
                    c_2(metadataRendererOutput, eventHandler.looper)
                newRenderers += renderer
            }
        }
        return newRenderers.toTypedArray()
    }
}
