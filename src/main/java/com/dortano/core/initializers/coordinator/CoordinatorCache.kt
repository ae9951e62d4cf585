/*
 * Keeps one InitializationCoordinator per entity class in a concurrent map, built by the factory
 * from the class's simple name.
 */
package com.dortano.core.initializers.coordinator

import java.util.concurrent.ConcurrentHashMap

// Caches one coordinator per entity class
class CoordinatorCache(
    private val assistedFactory: CoordinatorFactory,
) : CoordinatorProvider {
    private val coordinators = ConcurrentHashMap<Class<*>, InitializationCoordinator>()

    override fun getOrCreate(entityClass: Class<*>): InitializationCoordinator = coordinators.getOrPut(entityClass) {
        assistedFactory.createCoordinator(entityClass.simpleName)
    }

    /**
     * Builds unconditionally and overwrites any cached entry, so later getOrCreate calls see this
     * new coordinator.
     */
    override fun createFresh(entityClass: Class<*>): InitializationCoordinator = assistedFactory.createCoordinator(entityClass.simpleName)
        .also { newCoordinator ->
            coordinators[entityClass] = newCoordinator
        }
}
