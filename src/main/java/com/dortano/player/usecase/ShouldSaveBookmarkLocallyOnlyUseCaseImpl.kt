/*
 * Answers by type alone: true only when the current session item is a download session item; any
 * other item, or none, gives false.
 */
package com.dortano.player.usecase

import com.dortano.player.legacy.model.session.CoreSessionItem
import player.session.CoreSessionItemSource

internal class ShouldSaveBookmarkLocallyOnlyUseCaseImpl(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : ShouldSaveBookmarkLocallyOnlyUseCase {
    override fun invoke(): Boolean = getCurrentCoreSessionItemUseCase() is CoreSessionItem.CoreDownloadSessionItem
}
