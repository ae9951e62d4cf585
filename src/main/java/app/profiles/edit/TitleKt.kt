/*
 * Two text styles for section headings that share an enabled-driven alpha: 1 when enabled and 0.3
 * when disabled. Title upper-cases its text in the primary colour with fixed letter spacing and
 * line height. Subtitle keeps the text as given, in the secondary colour. Both choose a font size
 * through adaptiveValue, passing the file's constant first and a fixed sp value second.
 */
package app.profiles.edit

import adaptive.adaptiveValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme

@Composable
fun Title(text: String, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val alphaLevel = if (enabled) ALPHA_LEVEL_PRIMARY else ALPHA_LEVEL_SECONDARY
    Text(
        text = text.uppercase(),
        modifier = modifier,
        color = Theme.colorScheme.text.primary.copy(alpha = alphaLevel),
        fontSize = adaptiveValue(TITLE_FONT_SIZE.sp, 14.sp),
        letterSpacing = TITLE_LETTER_SPACING.em,
        lineHeight = 14.sp,
    )
}

private const val ALPHA_LEVEL_PRIMARY = 1f
private const val ALPHA_LEVEL_SECONDARY = 0.3f

private const val TITLE_FONT_SIZE = 12
/**
 * Em scales with font size, so 0.06 em at 12 sp adds about 0.72 sp between letters.
 */
private const val TITLE_LETTER_SPACING = 0.06

/**
 * The line under a section title: sentence case in the secondary text colour, dimmed like [Title]
 * when disabled.
 */
@Composable
fun Subtitle(text: String, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val alphaLevel = if (enabled) ALPHA_LEVEL_PRIMARY else ALPHA_LEVEL_SECONDARY
    Text(
        text = text,
        modifier = modifier,
        color = Theme.colorScheme.text.secondary.copy(alpha = alphaLevel),
        fontSize = adaptiveValue(SUBTITLE_FONT_SIZE.sp, 16.sp),
    )
}

private const val SUBTITLE_FONT_SIZE = 14
