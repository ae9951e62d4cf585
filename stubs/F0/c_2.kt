// Stands in for Media3's androidx.media3.exoplayer.video.MediaCodecVideoDecoderException under its renamed name F0.c_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EMCVD"), so the renamed name is the
// served class itself.
package F0

typealias c_2 = androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
