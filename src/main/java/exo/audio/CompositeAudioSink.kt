package exo.audio

import androidx.media3.exoplayer.audio.AudioSink
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The audio sinks of several audio renderers that play at the same time (one per audio track
 * group). Each [MultiAudioRenderer] joins with its own sink; settings made here reach every sink.
 */
internal class CompositeAudioSink {
    private val sinks = CopyOnWriteArrayList<AudioSink>()

    val size: Int get() = sinks.size

    fun add(sink: AudioSink) {
        if (!sinks.contains(sink)) sinks.add(sink)
    }

    fun remove(sink: AudioSink) {
        sinks.remove(sink)
    }

    fun setVolume(volume: Float) = sinks.forEach { it.setVolume(volume) }

    fun pause() = sinks.forEach { it.pause() }

    fun play() = sinks.forEach { it.play() }
}
