// Stands in for Coil's Compose AsyncImage under its shrunk name: c() draws the image of a model
// (a URL) through coil3.compose.AsyncImage with the default image loader.
package ie0

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImage

object c_2 {
    /** Draws the image of [model] with [contentDescription] in [modifier]'s bounds. */
    @Composable
    fun c(model: Any?, contentDescription: String?, modifier: Modifier) {
        AsyncImage(model, contentDescription, modifier)
    }
}
