/*
 * Sets a view's background from a SectionPosition, with each position other than None loading its
 * own drawable resource from DrawableResIds.
 */
package app.ui.background

import android.view.View
import androidx.core.content.ContextCompat
import app.config2.DrawableResIds

fun View.applyBackground(backgroundType: SectionPosition) {
    when (backgroundType) {
        // None leaves whatever background the view already has and does not clear it, so a reused
        // view keeps its previous drawable.
        SectionPosition.None -> Unit
        SectionPosition.All -> setAllBackground()
        SectionPosition.Top -> setTopBackground()
        SectionPosition.Middle -> setMiddleBackground()
        SectionPosition.Bottom -> setBottomBackground()
    }
}

fun View.setAllBackground() {
    background = ContextCompat.getDrawable(context, DrawableResIds.allBackground)
}

fun View.setTopBackground() {
    background = ContextCompat.getDrawable(context, DrawableResIds.topBackground)
}

fun View.setMiddleBackground() {
    background = ContextCompat.getDrawable(context, DrawableResIds.middleBackground)
}

fun View.setBottomBackground() {
    background = ContextCompat.getDrawable(context, DrawableResIds.bottomBackground)
}
