package com.dortano.core.initializers.coordinator

/**
 * Coordinates initialization of a single entity type across all callers.
 * Ensures initialization happens only once regardless of how many callers try.
 */
interface InitializationCoordinator {
    /**
     * Checks if this coordinator has already been initialized.
     */
    fun isInitialized(): Boolean

    /**
     * Attempts to initialize the entity. Safe to call multiple times - will only initialize once.
     */
    fun initialize(initBlock: suspend () -> Boolean)

    /**
     * Waits for initialization to complete. Callers suspend here until ready.
     */
    suspend fun awaitInitialization(): Boolean
}
