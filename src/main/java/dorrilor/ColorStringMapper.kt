/*
 * Maps four fixed theme keys to colors from the current Theme color scheme; any other string,
 * including a different letter case, yields null.
 */
package dorrilor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.ui.design.Theme

@Composable
fun String.toColor(): Color? {
    return when (this) {
        "primary" -> Theme.colorScheme.core.primary

        "primary_content_text" -> Theme.colorScheme.text.primary

        "secondary" -> Theme.colorScheme.core.secondary

        "secondary_content_text" -> Theme.colorScheme.text.secondary

        else -> null
    }
}
