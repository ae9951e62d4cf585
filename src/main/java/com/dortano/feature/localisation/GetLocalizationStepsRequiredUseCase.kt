package com.dortano.feature.localisation

import core.usecase.SuspendUseCase

/**
 * Use-case responsible for determining which localisation steps are required: none, a localisation
 * request, or obtaining user permission before making a location request.
 */
fun interface GetLocalizationStepsRequiredUseCase : SuspendUseCase<LocalisationRequestMode>
