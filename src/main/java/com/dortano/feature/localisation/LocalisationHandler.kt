package com.dortano.feature.localisation

/**
 * Coordinates refresh and availability checks for localisation data, and reacts to language and
 * territory changes, each of which may reset the UI stack.
 */
public interface LocalisationHandler {
    /**
     * Returns true if the localisation data should be refreshed
     */
    suspend fun isRefreshRequired(resetUiStack: Boolean): Boolean

    /**
     * Returns true if localisation is available
     */
    suspend fun isLocalisationAvailable(): Boolean

    /**
     * Method to handle onLanguageChanged event
     */
    suspend fun onLanguageChanged(
        resetUiStack: Boolean,
        onServiceUnavailableForLocalisation: suspend () -> Unit = {},
    ): Boolean

    /**
     * Method to handle onTerritoryChanged event. onServiceUnavailableForLocalisation defaults to a no-op
     */
    suspend fun onTerritoryChanged(
        resetUiStack: Boolean,
        onServiceUnavailableForLocalisation: suspend () -> Unit = {},
    )

    /**
     * Manually obtains localisation
     */
    suspend fun refreshLocalisation()
}
