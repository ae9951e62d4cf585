// Stands in for Media3's androidx.media3.exoplayer.audio.AudioSink.WriteException under its renamed name i0.r_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EASW"), so the renamed name is the
// served class itself.
package i0

typealias r_2 = androidx.media3.exoplayer.audio.AudioSink.WriteException
