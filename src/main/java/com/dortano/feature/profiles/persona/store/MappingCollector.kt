/*
 * Converts each upstream PersonaEntity with toContentFromDomain and re-emits it to the wrapped
 * collector. A null entity is forwarded as null rather than dropped, so "no persona" still reaches
 * downstream.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import app.profiles.entity.PersonaEntity
import kotlinx.coroutines.flow.FlowCollector
import app.mapper3.toContentFromDomain
import app.profile.settings.Persona

@Instrumented
class MappingCollector(
    private val collector: FlowCollector<Persona?>
) : FlowCollector<PersonaEntity?> {
    override suspend fun emit(value: PersonaEntity?) {
        collector.emit(value?.toContentFromDomain())
    }
}
