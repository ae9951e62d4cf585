package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Serializable navigation route for the avatar selector. [personaId] identifies the profile.
 */
@Serializable
@Instrumented
data class AvatarSelectorRoute(val personaId: String)
