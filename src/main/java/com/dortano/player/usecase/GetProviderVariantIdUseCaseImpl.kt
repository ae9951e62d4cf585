/*
 * Reads the current session item on each call; no item, or an item without an id, gives null.
 */
package com.dortano.player.usecase

import player.session.CoreSessionItemSource

internal class GetProviderVariantIdUseCaseImpl(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : GetProviderVariantIdUseCase {
    override fun invoke(): String? = getCurrentCoreSessionItemUseCase()?.providerVariantId
}
