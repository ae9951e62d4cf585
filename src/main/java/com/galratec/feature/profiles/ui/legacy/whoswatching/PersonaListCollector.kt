/*
 * Feeds a persona list collector from two places: a background job triggers persona fetches, while
 * the collector receives lists only from the cache-only persona use case.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.profiles.persona.usecase.PersonaListUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.profile.settings.Persona

class PersonaListCollector(
  private val viewModel: LegacyWhosWatchingViewModel,
  private val flowCollector: FlowCollector<List<Persona>>,
  private val getCacheOnlyAllPersonasUseCase: PersonaListUseCase,
  private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
) {
  suspend fun invoke(scope: CoroutineScope) {
    // The job runs on the view model's dispatcher and belongs to the given scope, not to this
    // call, so fetching goes on while invoke suspends in emitAll below.
    scope.launch(viewModel.dispatcherProvider.dispatcher()) {
      viewModel.tryFetchingPersonasFor()
      // Fetch again each time the network comes back
      getNetworkReconnectedDebounceUseCase()
        .onEach { viewModel.tryFetchingPersonasFor() }
        .collect()
    }
    // Fetch results are never emitted here directly; the collector sees only what the cached flow
    // emits, and this call suspends until that flow completes.
    flowCollector.emitAll(getCacheOnlyAllPersonasUseCase())
  }
}
