/*
 * Declares a use case with no result that handles a localisation change event, given the
 * destination in play and whether the user came from the auth journey.
 */
package com.dortano.feature.postauthentication.usecase

import com.dortano.feature.localisation.LocalisationChangeEvent
import deeplink.destination.DeeplinkDestination
import core.usecase.UseCaseWithParams

internal interface HandleLocalisationEventUseCase : UseCaseWithParams<Unit, HandleLocalisationEventUseCase.Params> {
    data class Params(
        val isComingFromAuthJourney: Boolean,
        val event: LocalisationChangeEvent,
        val destination: DeeplinkDestination,
    )
}
