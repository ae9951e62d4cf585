package com.dortano.ui.image.compose

import android.graphics.drawable.Drawable

/**
 * Source of an image: a drawable resource or a [Drawable] instance.
 */
public sealed class ImageSource {
    /**
     * A drawable resource from application's resources.
     *
     * @property resourceId The identifier of the drawable resource.
     */
    public class ResourceSource(public val resourceId: Int) : ImageSource()

    /**
     * A concrete drawable instance to use.
     */
    public class DrawableSource(public val drawable: Drawable) : ImageSource()
}
