/*
 * Flow of UI models for a persona list: each collection subscribes to the source list flow and
 * converts every list it receives through PersonaListMapper.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.profile.settings.Persona

class PersonaListFlow(
  private val sourceFlow: Flow<List<Persona>>,
  private val viewModel: LegacyWhosWatchingViewModel,
): Flow<List<PersonaModel>> {
  override suspend fun collect(collector: FlowCollector<List<PersonaModel>>) {
    sourceFlow.collect(
      PersonaListMapper(collector, viewModel)
    )
  }
}
