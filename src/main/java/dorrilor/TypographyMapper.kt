package dorrilor

import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import typography.TextStyleSet

/**
 * Maps a style name to its theme text style. Must run inside composition because Theme.typography
 * is read from the current theme. Returns null for any unknown name, so callers have to supply
 * their own fallback.
 */
@Composable
fun String.toTypography(): TextStyleSet? {
    // Matching is exact and case-sensitive: "labelL" or " LabelL" falls through to null. A new
    // style added to the theme stays unreachable until its name is listed here.
    return when (this) {
        "LabelL" -> Theme.typography.labelL
        "LabelM" -> Theme.typography.labelM
        "LabelS" -> Theme.typography.labelS
        "TitleXLAlt1" -> Theme.typography.titleXLAlt1
        "TitleXSAlt1" -> Theme.typography.titleXSAlt1
        "LabelXXL" -> Theme.typography.labelXXL
        "LabelXXS" -> Theme.typography.labelXXS
        "TitleL" -> Theme.typography.titleL
        "TitleM" -> Theme.typography.titleM
        "TitleS" -> Theme.typography.titleS
        "HeadingL" -> Theme.typography.headingL
        "HeadingM" -> Theme.typography.headingM
        "HeadingS" -> Theme.typography.headingS
        "HeadingXXL" -> Theme.typography.headingXXL
        "HeadingXXS" -> Theme.typography.headingXXS
        "BodyL" -> Theme.typography.bodyL
        "BodyM" -> Theme.typography.bodyM
        "BodyS" -> Theme.typography.bodyS
        "TitleLAlt1" -> Theme.typography.titleLAlt1
        "TitleMAlt1" -> Theme.typography.titleMAlt1
        "TitleSAlt1" -> Theme.typography.titleSAlt1
        "DisplayL" -> Theme.typography.displayL
        "DisplayM" -> Theme.typography.displayM
        "DisplayS" -> Theme.typography.displayS
        "TitleXL" -> Theme.typography.titleXL
        "TitleXS" -> Theme.typography.titleXS
        "LabelXXXL" -> Theme.typography.labelXXXL
        "LabelXXXS" -> Theme.typography.labelXXXS
        "LabelXL" -> Theme.typography.labelXL
        "LabelXS" -> Theme.typography.labelXS
        "BodyXXL" -> Theme.typography.bodyXXL
        "HeadingXL" -> Theme.typography.headingXL
        "HeadingXS" -> Theme.typography.headingXS
        "BodyXL" -> Theme.typography.bodyXL
        "BodyXS" -> Theme.typography.bodyXS
        else -> null
    }
}
