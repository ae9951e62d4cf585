package com.dortano.configuration.usecase

// Purpose: Ensures that the configuration is loaded.
public interface EnsureConfigurationLoaded {
    /**
     * Suspends until loading completes; callers await it before reading configuration.
     */
    public suspend operator fun invoke()
}
