/*
 * Turns a minLines request into a minimum height in layout constraints by measuring sample
 * paragraphs in a given style. obtain first returns the calculator passed in, then one
 * process-wide cached calculator, if either has the same layout direction, resolved style, density
 * value and font resolver; otherwise it builds a new one and stores it as the cached calculator.
 * Only the density value, not the font scale, takes part in that match. computeMinMaxLines
 * measures the one-line height and the extra height of a second line once per instance, keeps both
 * in fields, and uses them to build the new constraints.
 */
package compose.text

import androidx.compose.ui.text.font.FontFamily
import ui.text.layout.TextStyleSet
import ui.text.layout.createParagraph
import ui.text.layout.resolveDefaults
import ui.text.style.TextOverflow
import ui.unit.Constraints
import ui.unit.Density
import ui.unit.LayoutDirection
import ui.unit.createConstraints
import ui.unit.createDensity

internal class MinMaxLinesCalculator(
    private val layoutDirection: LayoutDirection,
    private val textStyle: TextStyleSet,
    private val density: Density,
    private val fontFamilyResolver: FontFamily.Resolver,
) {

    companion object {

        /**
         * Holds the most recently created calculator; each new instance from obtain replaces it.
         */
        private var cachedInstance: MinMaxLinesCalculator? = null

        fun obtain(
            minMaxUtil: MinMaxLinesCalculator?,
            layoutDirection: LayoutDirection,
            textStyle: TextStyleSet,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
        ): MinMaxLinesCalculator {

            // The style is resolved against the layout direction before comparing, because each
            // instance stores its style in resolved form.
            if (minMaxUtil != null &&
                layoutDirection == minMaxUtil.layoutDirection &&
                resolveDefaults(textStyle, layoutDirection) == minMaxUtil.textStyle &&
                density.getDensity() == minMaxUtil.density.getDensity() &&
                fontFamilyResolver == minMaxUtil.fontFamilyResolver
            ) {
                return minMaxUtil
            }
            var instance = cachedInstance
            if (instance !== null &&
                layoutDirection == instance.layoutDirection &&
                resolveDefaults(textStyle, layoutDirection) == instance.textStyle &&
                density.getDensity() == instance.density.getDensity() &&
                fontFamilyResolver == instance.fontFamilyResolver
            ) {
                return instance
            }
            // The stored density is a new object rebuilt from the density and font scale values,
            // and the stored style is already resolved, so later matches compare like with like.
            instance = MinMaxLinesCalculator(
                layoutDirection = layoutDirection,
                textStyle = resolveDefaults(textStyle, layoutDirection),
                density = createDensity(density.getDensity(), density.getFontScale()),
                fontFamilyResolver = fontFamilyResolver
            )
            cachedInstance = instance
            return instance
        }
    }

    private val resolvedStyle: TextStyleSet = resolveDefaults(textStyle, layoutDirection)

    /**
     * NaN marks a height that has not been measured yet; computeMinMaxLines fills both fields on
     * its first call.
     */
    private var singleLineHeight: Float = Float.NaN
    private var lineHeightDelta: Float = Float.NaN


    /**
     * Returns [inConstraints] with a minimum height that fits [minLines] lines of [resolvedStyle].
     * The measured line heights are cached.
     */
    fun computeMinMaxLines(
        inConstraints: Long,
        minLines: Int,
    ): Long {

        //region line height caching
        var (singleLineHeight: Float, lineHeightDelta: Float) = this
            .singleLineHeight to this.lineHeightDelta
        // Both heights are measured together, so if either one is still NaN, both are measured
        // again.
        if (singleLineHeight.isNaN() || lineHeightDelta.isNaN()) {

            // One clipped line of the placeholder text gives the height of a single line in this
            // style.
            singleLineHeight = createParagraph(
                text = PlaceholderText.singleLine,
                style = resolvedStyle,
                constraints = createConstraints(),
                density = density,
                fontFamilyResolver = fontFamilyResolver,
                maxLines = 1,
                overflow = TextOverflow.Companion.clip()
            ).height.toFloat()

            // The two-line placeholder is measured with up to two lines; subtracting the one-line
            // height leaves the extra height that each further line adds.
            lineHeightDelta = createParagraph(
                text = PlaceholderText.multiLine,
                style = resolvedStyle,
                constraints = createConstraints(),
                density = density,
                fontFamilyResolver = fontFamilyResolver,
                maxLines = 2,
                overflow = TextOverflow.Companion.clip()
            ).height.toFloat() - singleLineHeight

            this.singleLineHeight = singleLineHeight
            this.lineHeightDelta = lineHeightDelta
        }
        //endregion

        //region min/max height computation
        val minHeight: Int =
            if (minLines != 1) {
                // Example: one-line height 20 and a second line adding 24 give minLines 3 a height
                // of round(20 + 24 * 2) = 68, capped at the incoming maximum height; minLines 0
                // gives 20 - 24 = -4, which is raised to 0.
                Math.round(singleLineHeight + lineHeightDelta * (minLines - 1))
                    .coerceAtLeast(0)
                    .coerceAtMost(Constraints.maxHeight(inConstraints))
            } else {
                // With a single line the incoming minimum height is kept unchanged, so no measured
                // height is applied.
                Constraints.minHeight(inConstraints)
            }

        // Only the minimum height is changed; the maximum height and both widths pass through
        // unchanged.
        val maxHeight: Int = Constraints.maxHeight(inConstraints)
        //endregion

        return createConstraints(
            minWidth = Constraints.minWidth(inConstraints),
            maxWidth = Constraints.maxWidth(inConstraints),
            minHeight = minHeight,
            maxHeight = maxHeight
        )
    }
}
