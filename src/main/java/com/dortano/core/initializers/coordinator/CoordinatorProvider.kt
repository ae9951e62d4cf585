package com.dortano.core.initializers.coordinator

/**
 * Supplies one coordinator per entity class, so callers for the same class share initialization
 * state and waiters.
 */
interface CoordinatorProvider {
    /**
     * Gets or creates a cached [InitializationCoordinator] for the given entity class.
     * Each entity class gets its own coordinator instance that persists across calls.
     */
    fun getOrCreate(entityClass: Class<*>): InitializationCoordinator

    /**
     * Creates a new [InitializationCoordinator] for the given entity class and replaces the cached one.
     * If a coordinator already exists, it will be replaced with a fresh instance.
     */
    fun createFresh(entityClass: Class<*>): InitializationCoordinator
}
