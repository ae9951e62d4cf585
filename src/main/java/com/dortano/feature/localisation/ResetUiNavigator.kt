package com.dortano.feature.localisation

/**
 * Coordinates app-level navigation triggered by the reset UI flow.
 */
public interface ResetUiNavigator {
    /**
     * Opens the activity supplied via [ResetDestinationProvider.serviceResetDestination],
     * clearing any existing back stack.
     */
    public fun openServiceReset()

    /**
     * Opens the application's home screen.
     */
    public fun openHome()

    /**
     * Opens the reset-complete screen.
     */
    public fun openResetComplete()
}
