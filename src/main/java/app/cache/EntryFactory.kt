package app.cache

import app.cache.strategy.CachedInputStrategy
import backend.dto.BehaviourDto

/**
 * Creates cache availability entries whose expiry is derived from timeToLive.
 */
interface EntryFactory {
    fun create(
        behaviour: BehaviourDto?,
        timeToLive: Long,
    ): CachedInputStrategy.CachedContentAvailability
}
