// Stands in for Media3's Tracks (androidx.media3.common.Tracks), known to the player SDK by its renamed
// name y3.j0_2. The SDK only carries it, so the renamed name is the served class itself.
package y3

typealias j0_2 = androidx.media3.common.Tracks
