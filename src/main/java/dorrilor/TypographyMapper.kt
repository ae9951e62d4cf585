/*
 * Maps a typography style name to the matching TextStyle in the design theme's typography scale,
 * and returns null for any name outside the fixed set below. Because the function is marked
 * @Composable, it can only be called from inside a composition. Callers must handle the null
 * result and choose their own fallback style.
 */
package dorrilor

import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import androidx.compose.ui.text.TextStyle

/**
 * Callers outside a composable context cannot use this function. They must resolve a style some
 * other way.
 */
@Composable
fun String.toTypography(): TextStyle? {
    // Matching is exact string equality, so case and spaces matter. For example, "BodyM" gives
    // bodyM, but "bodyM" or "BodyM " falls through to else and returns null. Each key appears
    // once, so the order of the branches does not change the result.
    return when (this) {
        "LabelL" -> Theme.typography.labelL
        "LabelM" -> Theme.typography.labelM
        "LabelS" -> Theme.typography.labelS
        "TitleXLAlt1" -> Theme.typography.titleXlAlt1
        "TitleXSAlt1" -> Theme.typography.titleXsAlt1
        "LabelXXL" -> Theme.typography.labelXxl
        "LabelXXS" -> Theme.typography.labelXxs
        "TitleL" -> Theme.typography.titleL
        "TitleM" -> Theme.typography.titleM
        "TitleS" -> Theme.typography.titleS
        "HeadingL" -> Theme.typography.headingL
        "HeadingM" -> Theme.typography.headingM
        "HeadingS" -> Theme.typography.headingS
        "HeadingXXL" -> Theme.typography.headingXxl
        "HeadingXXS" -> Theme.typography.headingXxs
        "BodyL" -> Theme.typography.bodyL
        "BodyM" -> Theme.typography.bodyM
        "BodyS" -> Theme.typography.bodyS
        "TitleLAlt1" -> Theme.typography.titleLAlt1
        "TitleMAlt1" -> Theme.typography.titleMAlt1
        "TitleSAlt1" -> Theme.typography.titleSAlt1
        "DisplayL" -> Theme.typography.displayL
        "DisplayM" -> Theme.typography.displayM
        "DisplayS" -> Theme.typography.displayS
        "TitleXL" -> Theme.typography.titleXl
        "TitleXS" -> Theme.typography.titleXs
        "LabelXXXL" -> Theme.typography.labelXxxl
        "LabelXXXS" -> Theme.typography.labelXxxs
        "LabelXL" -> Theme.typography.labelXl
        "LabelXS" -> Theme.typography.labelXs
        "BodyXXL" -> Theme.typography.bodyXxl
        "HeadingXL" -> Theme.typography.headingXl
        "HeadingXS" -> Theme.typography.headingXs
        "BodyXL" -> Theme.typography.bodyXl
        "BodyXS" -> Theme.typography.bodyXs
        else -> null
    }
}
