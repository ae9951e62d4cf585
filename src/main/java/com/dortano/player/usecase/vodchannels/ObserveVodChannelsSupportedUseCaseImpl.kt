/*
 * Forwards the store's observeContinuousPlayNext flow unchanged, so collectors see exactly the
 * supported state that store emits.
 */
package com.dortano.player.usecase.vodchannels

import com.dortano.player.repository.ContinuousPlayStore
import kotlinx.coroutines.flow.Flow

internal class ObserveVodChannelsSupportedUseCaseImpl(
    private val vodChannelRepository: ContinuousPlayStore,
) : ObserveVodChannelsSupportedUseCase {

    override fun invoke(): Flow<Boolean> =
        vodChannelRepository.observeContinuousPlayNext()
}
