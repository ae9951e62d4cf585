package com.dortano.core.initializers.coordinator

/**
 * Produces coordinators by entity name; each call is expected to return a distinct instance.
 */
fun interface CoordinatorFactory {
    /**
     * Creates a new [InitializationCoordinatorImpl] for the given [entity].
     */
    fun createCoordinator(entity: String): InitializationCoordinatorImpl
}
