/*
 * Decides whether text needs letter-spacing handling, and strips spans that change only
 * appearance. needsSpacingAdjust and stripNonMetricSpans are public entry points that pass
 * straight through to private implementations.
 */
package textlayout

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.MetricAffectingSpan
import textspans.LetterSpacingSpan
import textspans.ScaleXSpan

internal object TextSpanHelper {
  val enabled: Boolean = true

  fun needsSpacingAdjust(width: Float, text: CharSequence, paint: TextPaint): Boolean {
    return requiresSpacing(width, text, paint)
  }

  fun stripNonMetricSpans(text: CharSequence): CharSequence {
    return removeNonMetricSpans(text)
  }

  private fun requiresSpacing(
    width: Float,
    text: CharSequence,
    paint: TextPaint
  ): Boolean {
    // A zero width returns false before any span or paint is checked.
    if (width == 0f) {
      return false
    }
    // Either span type anywhere in the text is enough. Otherwise, only the paint's own letter
    // spacing decides.
    if (text is Spanned && (SpanQueries.hasSpan(text, LetterSpacingSpan::class.java) ||
          SpanQueries.hasSpan(text, ScaleXSpan::class.java))) {
      return true
    }
    return paint.letterSpacing != 0f
  }

  private fun removeNonMetricSpans(text: CharSequence): CharSequence {
    if (text !is Spanned || !SpanQueries.hasSpan(text, CharacterStyle::class.java)) {
      return text
    }
    // The copy is made lazily, at the first span to remove. Text whose CharacterStyle spans are
    // all metric-affecting comes back as the same object, and removing spans from the copy leaves
    // the caller's text untouched.
    var result: SpannableString? = null
    val spans = text.getSpans(0, text.length, CharacterStyle::class.java)
    if (spans == null || spans.isEmpty()) {
      return text
    }
    for (span in spans) {
      // MetricAffectingSpan extends CharacterStyle, and those spans are kept. For example, a
      // relative-size span stays while a foreground-colour span is removed.
      if (span !is MetricAffectingSpan) {
        if (result == null) {
          result = SpannableString(text)
        }
        result.removeSpan(span)
      }
    }
    return result ?: text
  }
}
