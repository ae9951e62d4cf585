package com.dortano.feature.localisation

/**
 * Interface to prepare localisation resources before they are needed.
 */
interface LocalisationInitializer {

    /**
     * Prepares localisation resources.
     */
    suspend fun prepare()
}
