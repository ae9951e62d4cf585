/*
 * Bundles a localisation change event with an optional origin page that is used for analytics.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.LocalisationChangeEvent
import com.dortano.feature.localisation.analytics.PortabilityPage

internal data class Params(
    val event: LocalisationChangeEvent,
    val origin: PortabilityPage?,
)
