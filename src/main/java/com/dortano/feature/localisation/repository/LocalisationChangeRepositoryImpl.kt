package com.dortano.feature.localisation.repository

import app.localisation.Localisation
import com.dortano.feature.localisation.LocalisationChangeEvent
import com.dortano.feature.localisation.LocalisationValidator
import com.dortano.feature.localisation.hasChanges
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow

/**
 * Fires off events for each localisation change
 *
 * Conflated to store last offered value - replaces value in buffer if more than 1 value can be offered when trying to emit
 */
internal class LocalisationChangeRepositoryImpl(
    private val localisationValidator: LocalisationValidator
) : LocalisationChangeRepository {
    /**
     * Conflated: a slow collector only sees the latest event, and send never suspends.
     */
    private val eventChannel = Channel<LocalisationChangeEvent>(CONFLATED)

    /**
     * Channel-backed, so each event goes to one collector only, not broadcast to all.
     */
    override fun observeLocalisationChanges(): Flow<LocalisationChangeEvent> =
        eventChannel.receiveAsFlow()

    override suspend fun publishInitialState() {
        // send empty data as initial state
        sendEvent(LocalisationChangeEvent())
    }

    override suspend fun updateIfLocalisationChanged(
        old: Localisation?,
        new: Localisation
    ) {
        // A null old localisation yields no event, so the first load never emits.
        validateLocalisation(
            old = old,
            new = new
        )?.takeIf {
            // Events without changes are dropped, so subscribers only hear real differences.
            it.hasChanges()
        }?.let {
            sendEvent(it)
        }
    }

    private suspend fun validateLocalisation(
        old: Localisation?,
        new: Localisation
    ): LocalisationChangeEvent? {
        // ignore first run and no previous localisation
        return old?.let { localisationValidator.validateChange(old, new) }
    }

    private suspend fun sendEvent(localisationChangeEvent: LocalisationChangeEvent) {
        eventChannel.send(localisationChangeEvent)
    }
}
