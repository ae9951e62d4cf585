/*
 * Turns the channels output stream for a navigation key into a stream of section lists, taking the
 * sections from each success.
 */
package com.dortano.feature.channels.usecase.sections

import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import common.result.Result
import app.badging.Section

class ObserveRemoteChannelSectionsUseCaseImpl(
    private val observeChannelsOutputUseCase: ObserveChannelsOutputUseCase,
) : ObserveRemoteChannelSectionsUseCase {

    override operator fun invoke(
        sectionNavigation: String,
    ): Flow<List<Section>> {
        return observeChannelsOutputUseCase
            .invoke(sectionNavigation = sectionNavigation)
            .map { result ->
                when (result) {
                    is Result.Success -> result.value.sections
                    is Result.Failure -> emptyList()
                }
            }
    }
}
