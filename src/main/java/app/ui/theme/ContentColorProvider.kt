/*
 * Provides a content color and a text style to the composition under content, along with any extra
 * provided values.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.galratec.ui.designsystem.LocalColorProvider
import com.galratec.ui.designsystem.LocalTextStyle

@Composable
fun ProvideContentColorTextStyle(
    color: Color,
    textStyle: TextStyle,
    vararg otherValues: ProvidedValue<*>,
    content: @Composable () -> Unit,
) {
    // Merging onto the ambient style keeps the fields that textStyle leaves unspecified.
    val mergedStyle = LocalTextStyle.current.merge(textStyle)

    CompositionLocalProvider(
        LocalColorProvider provides color,
        LocalTextStyle provides mergedStyle,
        *otherValues,
        content = content,
    )
}
