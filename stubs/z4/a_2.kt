// Stands in for Media3's PreloadException (androidx.media3.exoplayer.source.preload.PreloadException),
// known to the player SDK by its renamed name z4.a_2: why preloading a media item failed. It is the
// served exception itself.
package z4

typealias a_2 = androidx.media3.exoplayer.source.preload.PreloadException
