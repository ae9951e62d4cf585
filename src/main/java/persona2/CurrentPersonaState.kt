/*
 * Pairs the cache and network states, and both are valid unless set otherwise.
 */
package persona2

data class CurrentPersonaState(
    val cached: CacheState = CacheState.Cached(CacheState.CacheValidity.Valid),
    val network: CacheState = CacheState.Network(CacheState.CacheValidity.Valid)
)
