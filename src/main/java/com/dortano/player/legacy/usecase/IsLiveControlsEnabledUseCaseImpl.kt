/*
 * Decides whether live controls are enabled for the current session item. With no item it returns
 * false, linear and SLE playback each follow their own feature flag, and every other playback type
 * is enabled.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.usecase.PlayerBooleanUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import player.session.CoreSessionItemSource

class IsLiveControlsEnabledUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : PlayerBooleanUseCase {
    override fun invoke(): Boolean {
        // Returns false here, without reading any flag, when no current item is available.
        val currentPlaybackType = getCurrentCoreSessionItemUseCase()?.playbackType ?: return false
        return when (currentPlaybackType) {
            CorePlaybackType.Linear -> {
                featureFlags.isEnabled(FeatureFlag2.LinearEnablePVR)
            }
            CorePlaybackType.Sle -> {
                featureFlags.isEnabled(FeatureFlag2.SleEnableLiveControls)
            }
            else -> {
                true
            }
        }
    }
}
