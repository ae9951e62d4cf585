/*
 * Serializable navigation route whose only argument is an avatarId string.
 */
package com.galratec.feature.profiles.ui.setup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class BirthYearRoute(val avatarId: String)
