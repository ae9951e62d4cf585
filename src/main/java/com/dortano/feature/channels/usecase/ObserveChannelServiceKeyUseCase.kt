package com.dortano.feature.channels.usecase

import kotlinx.coroutines.flow.Flow

/**
 * The service key of the channel asked for (a deep link or a channel picked elsewhere); a new key
 * makes the legacy channels screen reload its channels.
 */
fun interface ObserveChannelServiceKeyUseCase {
    operator fun invoke(): Flow<String?>
}
