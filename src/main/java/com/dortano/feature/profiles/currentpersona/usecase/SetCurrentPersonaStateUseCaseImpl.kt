/*
 * Merges one CacheState into the current persona state: it reads the latest state once, replaces
 * only the cached or network part that matches the subtype, and writes the merged state back.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaStateSource
import kotlinx.coroutines.flow.first
import persona2.CacheState

public class SetCurrentPersonaStateUseCaseImpl(
    private val currentPersonaStateRepository: CurrentPersonaStateSource,
) : SetCurrentPersonaStateUseCase {

    override suspend operator fun invoke(params: CacheState) {
        val current = currentPersonaStateRepository.observeState().first()

        // The when covers both subtypes, and the part that is not matched keeps its current value.
        val newState = when (params) {
            is CacheState.Cached -> {
                current.copy(cached = params)
            }
            is CacheState.Network -> {
                current.copy(network = params)
            }
        }

        currentPersonaStateRepository.updateState(newState)
    }
}
