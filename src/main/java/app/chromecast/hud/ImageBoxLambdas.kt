/*
 * Keeps ImageBox's default content as a single shared lambda instance.
 */
package app.chromecast.hud

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ImageBoxLambdas {
    // Draws nothing by default.
    val imageBoxContent: @Composable BoxScope.() -> Unit = {
    }
}
