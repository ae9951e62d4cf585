// Stands in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException under its renamed name t0.o_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EMCD"), so the renamed name is the
// served class itself.
package t0

typealias o_2 = androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
