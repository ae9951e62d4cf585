package app.ui.size

import android.graphics.drawable.Drawable
import java.io.File

/**
 * Where an image handed to the image framework comes from.
 */
sealed interface ImageSource {
    data class Url2(val url: String) : ImageSource

    data class ImageFile(val file: File) : ImageSource

    data class Resource(val resId: Int) : ImageSource

    data class DrawableImage(val drawable: Drawable) : ImageSource
}
