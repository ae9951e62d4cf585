/*
 * Names the two forms a sprite sheet can take for drawing.
 */
package mirovel

import coil3.compose.AsyncImagePainter

sealed interface SpriteSource {
    data class GlideUrl(val url: String?) : SpriteSource
    data class CoilPainter(val painter: AsyncImagePainter) : SpriteSource
}
