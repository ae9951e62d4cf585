package decoder

/** Media3's decoder failure, under the package name the error classifier imports it by. */
typealias DecoderException = androidx.media3.decoder.DecoderException
