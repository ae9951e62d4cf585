/*
 * Serializable navigation route holding a single avatarId string.
 */
package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization still encodes avatarId even though it is private.
 */
@Serializable
@Instrumented
data class ZipCodeRoute(private val avatarId: String)
