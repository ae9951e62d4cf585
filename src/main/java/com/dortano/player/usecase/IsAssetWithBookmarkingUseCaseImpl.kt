/*
 * True only when a current session item exists and its origin-supported flag is true; no item
 * gives false.
 */
package com.dortano.player.usecase

import player.session.CoreSessionItemSource

internal class IsAssetWithBookmarkingUseCaseImpl(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : IsAssetWithBookmarkingUseCase {
    override fun invoke(): Boolean = getCurrentCoreSessionItemUseCase()?.isOriginSupported == true
}
