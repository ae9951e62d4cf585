// Stands in for Media3's MediaLoadData (androidx.media3.exoplayer.source.MediaLoadData), known to the
// player SDK by its renamed name x4.b0_2. The SDK only carries it, and its own listeners hand it the
// served object, so the renamed name is the served class itself.
package x4

typealias b0_2 = androidx.media3.exoplayer.source.MediaLoadData
