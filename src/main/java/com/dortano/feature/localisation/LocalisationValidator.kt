/*
 * Declares how a stored localisation is compared with a current one to produce a change event.
 */
package com.dortano.feature.localisation

import app.localisation.Localisation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface LocalisationValidator {
    suspend fun validateChange(stored: Localisation, current: Localisation): LocalisationChangeEvent
}
