package textlayout

import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.RequiresApi

/**
 * Kept apart so the CharSequence overload of getTextBounds, added in API 29, is only reached
 * from callers that checked the release.
 */
@RequiresApi(29)
internal object TextBoundsApi29 {
  fun getTextBounds(paint: Paint, text: CharSequence, start: Int, end: Int, bounds: Rect) {
    paint.getTextBounds(text, start, end, bounds)
  }
}
