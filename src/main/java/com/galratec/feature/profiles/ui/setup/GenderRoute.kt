/*
 * Serializable data class that holds a single avatarId string.
 */
package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class GenderRoute(
    val avatarId: String
)
