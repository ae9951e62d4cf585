/*
 * Connects BaseImageTarget to an ImageView by reading and writing the view's drawable directly.
 */
package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal open class ImageViewTarget(override val view: ImageView) : BaseImageTarget<ImageView>() {

    override fun getDrawable() = view.drawable

    override fun setDrawable(value: Drawable?) = view.setImageDrawable(value)

    /**
     * Targets are equal when they wrap the same ImageView, and hashCode follows the view to match.
     */
    override fun equals(other: Any?) = this === other || other is ImageViewTarget && view == other.view

    override fun hashCode() = view.hashCode()

    override fun toString() = "ImageViewTarget(view=$view)"

}
