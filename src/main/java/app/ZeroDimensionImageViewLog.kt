/*
 * Log message supplier noting an ImageView left unresized because one of its dimensions is zero.
 */
package app

import android.widget.ImageView

internal class ZeroDimensionImageViewLog(val imageView: ImageView) : Function0<Any> {
    override fun invoke() = "ImageView dimensions cannot be 0. Not resizing ImageView $imageView"
}
