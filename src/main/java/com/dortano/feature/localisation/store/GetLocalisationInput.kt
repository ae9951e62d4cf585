package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Input parameters for getting localisation data.
 *
 * @param invalidateService Whether to invalidate the service.
 * @param debugDeviceId The device ID to use for debugging purposes.
 */
@Instrumented
data class GetLocalisationInput(
    val invalidateService: Boolean,
    val debugDeviceId: String?,
)
