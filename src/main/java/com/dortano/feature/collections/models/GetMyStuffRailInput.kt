/*
 * Carries the values a My Stuff rail request is built from.
 */
package com.dortano.feature.collections.models

internal data class GetMyStuffRailInput(
    val discoveryContentSegments: List<String>?,
    val onboarding: Boolean,
    val abExperiment: String?,
)
