package com.dortano.player.legacy.usecase

import accessibility.AccessibilityStateProvider
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase

/**
 * Player overlays hide on their own unless a screen reader is on: its user reaches the controls by
 * moving focus, so they stay until the user hides them.
 */
internal class ShouldAutoDismissPlayerViewsUseCaseImpl(
    private val accessibilityStateProvider: AccessibilityStateProvider,
) : ShouldAutoDismissPlayerViewsUseCase {

    override suspend fun invoke(): Boolean = !accessibilityStateProvider.isAccessibilityEnabled()
}
