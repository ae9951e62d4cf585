/*
 * Binds a view to the hide conditions and flags used when its visibility changes.
 */
package app.player.controls

import android.view.View

class ControlsVisibilityTarget(
    val view: View,
    val hiddenOn: Array<HiddenOnCondition> = emptyArray(),
    val isClickableWhenHidden: Boolean = false,
    val requestFocus: Boolean = false,
    val keepHidden: Boolean = false,
)
