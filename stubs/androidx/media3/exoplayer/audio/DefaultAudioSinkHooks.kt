// Stands in for the modified Media3's DefaultAudioSink.Builder setter of the audio stall
// workaround mode (m); the served Media3 has none, so the sink keeps its own behaviour.
package androidx.media3.exoplayer.audio

/** Takes the audio stall workaround mode; the served builder has no slot for it, so it is not kept. */
fun DefaultAudioSink.Builder.m(audioStallWorkaroundMode: Int): DefaultAudioSink.Builder = this
