package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Serializable navigation route for the Your Profiles screen.
 */
@Serializable
@Instrumented
data object YourProfilesRoute
