/*
 * Describes a plain-string text modifier and creates or updates the SponsorAd node that does the
 * work. create copies all eight properties into a new node. update is called on an existing node
 * and passes the results of its draw, text and layout-argument updates to doInvalidations. equals
 * and hashCode cover the same eight properties, which the Compose modifier system uses to decide
 * whether an element has changed.
 */
package compose.text

import androidx.compose.ui.graphics.v1_2
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.text.font.FontFamily
import ui.text.layout.TextStyleSet
import ui.text.style.TextOverflow

internal class TextStringSimpleElement(
    private val text: String,
    private val style: TextStyleSet,
    private val fontFamilyResolver: FontFamily.Resolver,
    private val overflow: Int,
    private val softWrap: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val color: v1_2?,
) : ModifierNodeElement<SponsorAd>() {

    override fun create(): SponsorAd = SponsorAd(
        text = text,
        style = style,
        fontFamilyResolver = fontFamilyResolver,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        color = color
    )

    override fun update(node: SponsorAd) {
        // All three update calls run, in the order draw, text, layout arguments, before
        // doInvalidations receives their results.
        node.doInvalidations(
            node.updateDraw(color, style),
            node.updateText(text),
            node.updateLayoutRelatedArgs(style, minLines, maxLines, softWrap, fontFamilyResolver, overflow)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStringSimpleElement) return false

        if (color != other.color) return false
        if (text != other.text) return false
        if (style != other.style) return false
        if (fontFamilyResolver != other.fontFamilyResolver) return false
        // Overflow is an Int-backed mode, so it is compared with TextOverflow.areEqual, and
        // hashCode uses TextOverflow.hash to stay consistent with this.
        if (!TextOverflow.areEqual(overflow, other.overflow)) return false
        if (softWrap != other.softWrap) return false
        if (maxLines != other.maxLines) return false
        if (minLines != other.minLines) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + fontFamilyResolver.hashCode()
        result = 31 * result + TextOverflow.hash(overflow)
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + minLines
        // A null color adds 0 to the hash.
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }
}
