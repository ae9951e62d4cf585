package com.dortano.feature.localisation.repository

import app.localisation.Localisation
import com.dortano.feature.localisation.LocalisationChangeEvent
import kotlinx.coroutines.flow.Flow

/**
 * Provider for subscribing to [LocalisationChangeEvent]
 */
interface LocalisationChangeRepository {
    /**
     * Begin observing for changes
     */
    fun observeLocalisationChanges(): Flow<LocalisationChangeEvent>

    /**
     * Populate the observable with an "empty" change, works as an initial state
     */
    suspend fun publishInitialState()

    /**
     * The current observable will be populated with the relevant [LocalisationChangeEvent] data
     * if detected.
     * If no changes are detected, no observable emission will occur
     */
    suspend fun updateIfLocalisationChanged(old: Localisation?, new: Localisation)
}
