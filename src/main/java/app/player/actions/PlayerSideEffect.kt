/*
 * One-shot effects the player asks the UI to carry out: a location permission prompt, opening
 * location settings, or an error dialog.
 */
package app.player.actions

import app.playererror.PlayerError
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class PlayerSideEffect {
    @Instrumented
    data object LaunchNativeLocationPermissionDialog : PlayerSideEffect()

    @Instrumented
    data object NavigateToLocationSystemSettings : PlayerSideEffect()

    @Instrumented
    data class ShowAlertDialog(
        val playerError: PlayerError,
    ) : PlayerSideEffect()
}
