package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Serializable navigation route for deleting a profile. [personaId] identifies the profile.
 */
@Serializable
@Instrumented
data class DeleteProfileRoute(private val personaId: String)
