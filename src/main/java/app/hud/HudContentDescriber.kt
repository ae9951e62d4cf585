/*
 * Keeps the accessibility content description of a player HUD background view in step with whether
 * the controls are shown. Both label strings are resolved once, at construction, and the factory
 * builds one describer per view.
 */
package app.hud

import android.view.View
import app.player.controls.ControlsVisibility
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

@Instrumented
class HudContentDescriber(
    private val backgroundView: View,
    labels: Labels,
) {
    private val visibleDescription = labels.getFormattedString(LabelStringIds.PlayerHudVisibleDescription)
    private val hiddenDescription = labels.getFormattedString(LabelStringIds.PlayerHudHiddenDescription)

    fun updateContentDescription(hudVisibility: ControlsVisibility?) {
        // A null visibility, or any state other than the two visible ones, counts as hidden.
        backgroundView.contentDescription = when (hudVisibility) {
            ControlsVisibility.Visible, ControlsVisibility.VisibleSkipAnimation -> visibleDescription
            else -> hiddenDescription
        }
    }

    @Instrumented
    interface HudContentDescriberFactory {
        fun create(backgroundView: View): HudContentDescriber
    }
}
