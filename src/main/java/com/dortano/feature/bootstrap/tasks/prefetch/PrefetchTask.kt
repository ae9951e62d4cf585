/*
 * One prefetch step that bootstrap runs for an optional current persona.
 */
package com.dortano.feature.bootstrap.tasks.prefetch

import app.profile.settings.Persona

internal interface PrefetchTask {

    suspend fun prefetch(currentPersona: Persona?)
}
