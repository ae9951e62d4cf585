/*
 * Tags a cache validity with where it came from: the cache or the network.
 */
package persona2

sealed class CacheState(open val state: CacheValidity) {
    data class Cached(override val state: CacheValidity) : CacheState(state)
    data class Network(override val state: CacheValidity) : CacheState(state)

    enum class CacheValidity {
        Valid, Invalid
    }
}
