/*
 * Carries the values a continue-watching rail request is built from.
 */
package com.dortano.feature.collections.models

internal data class GetContinueWatchingRailInput(
    val discoveryContentSegments: List<String>?,
    val onboarding: Boolean,
    val abExperiment: String?,
)
