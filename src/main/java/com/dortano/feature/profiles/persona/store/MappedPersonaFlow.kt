/*
 * Turns a flow of database PersonaEntity values into a flow of Persona. It collects the wrapped
 * flow through MappingCollector, so each collection starts a fresh collection of the source.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import app.profiles.entity.PersonaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.profile.settings.Persona

@Instrumented
class MappedPersonaFlow(
    private val flow: Flow<PersonaEntity?>
) : Flow<Persona?> {
    override suspend fun collect(collector: FlowCollector<Persona?>) {
        flow.collect(MappingCollector(collector))
    }
}
