/*
 * Helpers for the painters: a shared main-thread Handler, a conversion from a Drawable's intrinsic
 * dimensions to a Compose Size, and a composable that chooses a painter for a nullable Drawable
 * and remembers it for each drawable instance.
 */
package app.painter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

/**
 * Created on the first call to getMainHandler and reused after that; NONE mode takes no lock.
 */
private val handlerLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
    createHandler()
}

private fun createHandler(): Handler = Handler(Looper.getMainLooper())

fun getMainHandler(): Handler = handlerLazy.value

/**
 * If either dimension is negative, the whole size is Unspecified.
 */
fun intrinsicSizeOf(drawable: Drawable): Size =
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
        Size(
            width = drawable.intrinsicWidth.toFloat(),
            height = drawable.intrinsicHeight.toFloat(),
        )
    } else {
        Size.Unspecified
    }

@Composable
fun rememberDrawablePainter(drawable: Drawable?): Painter = remember(drawable) {
    // mutate() gives the painter its own state, so alpha, bounds and filter changes do not reach
    // other drawables that share the same constant state.
    when (drawable) {
        null -> EmptyPainter
        is ColorDrawable -> ColorPainter(Color(drawable.color))
        else -> DrawablePainter(
            drawable = drawable.mutate(),
        )
    }
}
