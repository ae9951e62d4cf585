/*
 * Measures the pixel bounds of a text range, taking metric-affecting spans into account. Without
 * such spans, the whole range is measured in one call with the given paint. With them, the range
 * is cut at every span boundary, and each run is measured with a copy of the paint updated by the
 * spans covering it. The run bounds are then joined side by side.
 */
package textlayout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.max
import kotlin.math.min

internal object TextMeasureHelper {
  // Grows this rect to the right by the other's width and vertically to cover it.
  private fun Rect.extendWith(r: Rect) {
    right += r.width()
    top = min(top, r.top)
    bottom = max(bottom, r.bottom)
  }

  private fun getTextBoundsCompat(
    paint: Paint,
    text: CharSequence,
    start: Int,
    end: Int,
    bounds: Rect
  ) {
    // Paint.getTextBounds with a CharSequence exists only from API 29 (Q). Older levels use the
    // String overload, so the text is converted first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      TextBoundsApi29.getTextBounds(paint, text, start, end, bounds)
    } else {
      paint.getTextBounds(text.toString(), start, end, bounds)
    }
  }

  fun measureSpannedText(paint: TextPaint, text: CharSequence, start: Int, end: Int): Rect {
    if (text is Spanned && SpanQueries.hasSpanInRange(text, MetricAffectingSpan::class.java, start, end)) {
      var spanEnd: Int
      // bounds starts as the zero rect, so the result's left edge is 0 and its vertical range
      // always includes y = 0.
      val bounds = Rect()
      val tempBounds = Rect()
      val wp = TextPaint()
      var i = start
      // For text abcdef with one span on 2..4, the runs are 0..2, 2..4 and 4..6. The middle run is
      // measured with the span applied, and the three widths are added.
      while (i < end) {
        spanEnd = text.nextSpanTransition(i, end, MetricAffectingSpan::class.java)
        val spans = text.getSpans(i, spanEnd, MetricAffectingSpan::class.java)
        // wp is reset from the caller's paint for each run, so one run's span changes don't carry
        // into the next.
        wp.set(paint)
        for (span in spans) {
          // A zero-length span covers no characters, so it is skipped.
          if (text.getSpanStart(span) != text.getSpanEnd(span)) {
            span.updateMeasureState(wp)
          }
        }
        getTextBoundsCompat(wp, text, i, spanEnd, tempBounds)
        bounds.extendWith(tempBounds)
        i = spanEnd
      }
      return bounds
    }
    return measureText(paint, text, start, end)
  }

  fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Rect {
    val rect = Rect()
    getTextBoundsCompat(paint, text, start, end, rect)
    return rect
  }
}
