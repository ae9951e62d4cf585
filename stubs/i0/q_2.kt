// Stands in for Media3's androidx.media3.exoplayer.audio.AudioSink.InitializationException under its renamed name i0.q_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "ASI"), so the renamed name is the
// served class itself.
package i0

typealias q_2 = androidx.media3.exoplayer.audio.AudioSink.InitializationException
