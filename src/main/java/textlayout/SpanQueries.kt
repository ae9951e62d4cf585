/*
 * Tests for spans of a class by asking Spanned.nextSpanTransition for the first boundary after an
 * offset. Getting the limit back means no span of that class starts or ends before it.
 */
package textlayout

import android.text.Spanned

internal object SpanQueries {
  fun hasSpan(text: Spanned, spanClass: Class<*>): Boolean {
    return text.nextSpanTransition(-1, text.length, spanClass) != text.length
  }

  /**
   * Starting from start - 1 lets a boundary exactly at start count, so this is true for a boundary
   * at any offset from start to end - 1.
   */
  fun hasSpanInRange(text: Spanned, spanClass: Class<*>, start: Int, end: Int): Boolean {
    return text.nextSpanTransition(start - 1, end, spanClass) != end
  }
}
