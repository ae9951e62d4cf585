/*
 * Narrows visibility targets to those whose view is an ImageButton or Button, keeping their order.
 */
package app.player.controls

import android.widget.Button
import android.widget.ImageButton

fun List<ControlsVisibilityTarget>.filterButtons(): List<ControlsVisibilityTarget> {
    return selectButtons()
}

private fun List<ControlsVisibilityTarget>.selectButtons(): List<ControlsVisibilityTarget> {
    return filter { viewTarget -> viewTarget.view is ImageButton || viewTarget.view is Button }
}
