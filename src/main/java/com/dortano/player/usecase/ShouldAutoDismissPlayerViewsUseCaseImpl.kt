/*
 * Decides whether player views may auto-dismiss, with checks run in this order. The result is
 * false when the store passed as accessibilityManager reports synced, and true when foldable
 * support is disabled. Otherwise it is true only if the device is neither folded nor intermediate,
 * so the folding state is read only when the flag is on.
 */
package com.dortano.player.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import bookmark.sync.SyncStateStore
import com.galratec.ui.foldable.isFoldedOrIntermediate

internal class ShouldAutoDismissPlayerViewsUseCaseImpl(
    private val accessibilityManager: SyncStateStore,
    private val getFoldingStateUseCase: GetFoldableStateUseCase,

    private val featureFlags: FeatureFlags,
) : ShouldAutoDismissPlayerViewsUseCase {

    override suspend fun invoke(): Boolean {
        if (accessibilityManager.isSynced()) {
            return false
        }

        if (!featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            return true
        }

        val foldingState = getFoldingStateUseCase.getFoldableState()
        val isFoldedOrIntermediate = foldingState.isFoldedOrIntermediate()

        return !isFoldedOrIntermediate
    }
}
