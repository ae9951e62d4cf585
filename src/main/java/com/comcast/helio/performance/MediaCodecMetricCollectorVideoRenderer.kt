/*
 * A video renderer that counts the frames it renders and, while started, publishes frame rates
 * about once a second. Both render overrides add to two counters under the instance lock. A
 * coroutine driven by a one-second ticker reads and zeroes the counters, divides them by the
 * nanoseconds since the previous sample and publishes a VideoFramesPerSecondChangedEvent.
 * onStarted begins sampling and onStopped ends it. The sampling flag makes a repeated start, or a
 * stop while not sampling, skip the ticker work.
 */
package com.comcast.helio.performance

import android.content.Context
import android.os.Handler
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MediaCodecMetricCollectorVideoRenderer(
    context: Context,
    mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    maxDroppedFramesToNotify: Int,
    private val eventSubscriptionManager: EventSubscriptionManager
) : MediaCodecVideoRenderer(context, mediaCodecAdapterFactory, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify) {

    /**
     * Created only in startSampling, and cancelled only while sampling is true, so it is not
     * touched before it exists.
     */
    private lateinit var tickerChannel: ReceiveChannel<Unit>
    private var sampling = false
    /**
     * System.nanoTime of the previous sample. It is reset to 0 on stop and set again when the
     * sampling coroutine starts.
     */
    private var lastSampleNanos: Long = 0
    /**
     * Render threads and the Dispatchers.Default coroutine both touch these counters, so every
     * access is inside synchronized(this).
     */
    private var renderedFrames = 0
    private var decodedFrames = 0
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Counts each frame rendered by the codec.
     */
    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)

        // The lock keeps these increments from racing with the reset in computeFrameRates.
        synchronized(this) {
            renderedFrames++
            decodedFrames++
        }
    }

    override fun renderOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        super.renderOutputBuffer(codec, index, presentationTimeUs)

        // This path, like renderOutputBufferV21, counts a frame as both decoded and rendered.
        synchronized(this) {
            renderedFrames++
            decodedFrames++
        }
    }

    /**
     * Starts frame rate sampling.
     */
    override fun onStarted() {
        super.onStarted()
        startSampling()
    }

    /**
     * Stops frame rate sampling.
     */
    override fun onStopped() {
        stopSampling()
        super.onStopped()
    }

    private fun computeFrameRates(): Pair<Float,Float> {
        // Reading and zeroing in one locked step means a frame rendered between the read and the
        // reset is not lost.
        val (renderedFrameCount, decodedFrameCount) = synchronized(this) {
            val counts = Pair(renderedFrames, decodedFrames)
            renderedFrames = 0
            decodedFrames = 0
            counts
        }

        val nowNanos = System.nanoTime()
        val timeElapsed = nowNanos - lastSampleNanos
        lastSampleNanos = nowNanos

        // Frames per nanosecond are scaled to per second. For example, 45 frames over
        // 1,500,000,000 ns gives 30 fps.
        val renderedFps = (renderedFrameCount * 1000000000f) / timeElapsed
        val decodedFps = (decodedFrameCount * 1000000000f) / timeElapsed

        return Pair(renderedFps, decodedFps)
    }

    private fun publishFrameRates(renderedFps: Float, decodedFps: Float) {
        eventSubscriptionManager.publish(VideoFramesPerSecondChangedEvent(renderedFps, decodedFps))
    }

    /**
     * Start sampling on demand
     */
    fun startSampling() {
        if (!sampling) {
            // The ticker sends Unit every 1000 ms. Its initial delay defaults to the same period,
            // so the first sample arrives about a second after start.
            tickerChannel = ticker(1000, context = coroutineScope.coroutineContext)

            sampling = true

            coroutineScope.launch {
                // The baseline is set inside the coroutine, so the first interval runs from when
                // the loop begins.
                lastSampleNanos = System.nanoTime()

                // The loop ends once stopSampling cancels the channel, and that also ends the
                // coroutine.
                for (event in tickerChannel) {
                    val rates = computeFrameRates()
                    publishFrameRates(rates.first, rates.second)
                }
            }
        }
    }

    /**
     * Stop sampling on demand
     */
    fun stopSampling() {
        if (sampling) {
            // Cancelling the channel is what stops the sampling loop. The scope itself stays
            // usable, so a later startSampling can launch again.
            tickerChannel.cancel()
        }
        sampling = false
        lastSampleNanos = 0
        synchronized(this) {
            renderedFrames = 0
            decodedFrames = 0
        }
    }
}
