/*
 * Builds a StaticLayout from a StaticLayoutParams bundle through StaticLayout.Builder and reports
 * whether fallback line spacing applies. Settings available on every supported level are chained
 * on the builder. Newer ones are applied through small helper objects, only when the running API
 * level has them, before build() is called. Fallback line spacing is read from the layout on API
 * 33 and later, taken from the caller's flag on 28 to 32, and treated as off below 28.
 */
package textlayout

import android.os.Build
import android.text.StaticLayout
import androidx.annotation.RequiresApi

@RequiresApi(23)
internal class StaticLayoutFactoryImpl : StaticLayoutFactory {
  override fun shouldUseFallbackLineSpacing(layout: StaticLayout, useFallback: Boolean): Boolean {
    return when {
      Build.VERSION.SDK_INT >= 33 -> Api33Helper.shouldUseFallbackLineSpacing(layout)
      Build.VERSION.SDK_INT >= 28 -> useFallback
      else -> false
    }
  }

  override fun createStaticLayout(params: StaticLayoutParams): StaticLayout {
    val builder = StaticLayout.Builder.obtain(
      params.text,
      params.start,
      params.end,
      params.paint,
      params.width
    )
    builder.setTextDirection(params.textDir)
      .setAlignment(params.alignment)
      .setMaxLines(params.maxLines)
      .setEllipsize(params.ellipsize)
      .setEllipsizedWidth(params.ellipsizedWidth)
      .setLineSpacing(params.lineSpacingExtra, params.lineSpacingMultiplier)
      .setIncludePad(params.includePadding)
      .setBreakStrategy(params.breakStrategy)
      .setHyphenationFrequency(params.hyphenationFrequency)
      .setIndents(params.leftIndents, params.rightIndents)

    // Each gated call below must come before build() for its setting to reach the layout.
    if (Build.VERSION.SDK_INT >= 26) {
      JustificationHelper.setJustificationMode(builder, params.justificationMode)
    }
    if (Build.VERSION.SDK_INT >= 28) {
      Api28Helper.setUseLineSpacingFromFallbacks(builder, params.useFallbackLineSpacing)
    }
    if (Build.VERSION.SDK_INT >= 33) {
      Api33Helper.setLineBreakConfig(builder, params.lineBreakStyle, params.lineBreakWordStyle)
    }
    if (Build.VERSION.SDK_INT >= 35) {
      Api35Helper.applyFeatures(builder)
    }

    return builder.build()
  }
}
