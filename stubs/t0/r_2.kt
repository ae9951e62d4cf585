// Stands in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException under its renamed name t0.r_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EDI"), so the renamed name is the
// served class itself.
package t0

typealias r_2 = androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
