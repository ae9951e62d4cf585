/*
 * Collector adapter that converts each incoming persona list into PersonaModels, using the view
 * model's state at that moment, and emits the whole list downstream; an empty list is passed on as
 * empty.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import kotlinx.coroutines.flow.FlowCollector
import app.profile.settings.Persona

class PersonaListMapper(
  private val collector: FlowCollector<List<PersonaModel>>,
  private val viewModel: LegacyWhosWatchingViewModel,
): FlowCollector<List<Persona>> {
  override suspend fun emit(value: List<Persona>) {
    value.map {
      it.toPersonaModel(viewModel.state)
    }.let { collector.emit(it) }
  }
}
