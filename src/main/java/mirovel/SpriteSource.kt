package mirovel

import coil3.compose.AsyncImagePainter as e_2

/**
 * Where sprite sheet pixels come from: a URL or a ready Coil painter.
 */
sealed interface SpriteSource {
    data class GlideUrl(val url: String?) : SpriteSource
    data class CoilPainter(val painter: e_2) : SpriteSource
}
