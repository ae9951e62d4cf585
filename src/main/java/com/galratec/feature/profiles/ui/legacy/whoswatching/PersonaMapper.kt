/*
 * Collector adapter that converts each nullable persona to a PersonaModel using the view model's
 * current state and forwards it; a null persona is emitted as null, not skipped.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import kotlinx.coroutines.flow.FlowCollector
import app.profile.settings.Persona

class PersonaMapper(
  private val collector: FlowCollector<PersonaModel?>,
  private val viewModel: LegacyWhosWatchingViewModel
): FlowCollector<Persona?> {
  override suspend fun emit(value: Persona?) {
    value?.toPersonaModel(viewModel.state).let { collector.emit(it) }
  }
}
