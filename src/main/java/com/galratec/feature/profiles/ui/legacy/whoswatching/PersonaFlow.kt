/*
 * Flow of UI models for a single nullable persona: each collection subscribes to the source flow
 * and passes every value through PersonaMapper, so null stays null.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.profile.settings.Persona

class PersonaFlow(
  private val sourceFlow: Flow<Persona?>,
  private val viewModel: LegacyWhosWatchingViewModel,
): Flow<PersonaModel?> {
  override suspend fun collect(collector: FlowCollector<PersonaModel?>) {
      sourceFlow.collect(
        PersonaMapper(collector, viewModel = viewModel)
      )
  }
}
