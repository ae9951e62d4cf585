/*
 * Declares a suspending operation that takes a service key and returns nothing.
 */
package com.dortano.feature.channels.usecase.mimevia

interface AddRecentChannelUseCase {
    suspend operator fun invoke(serviceKey: String)
}
