package app.labels

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.n
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.appTypography
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.compose.colorAttribute

@Composable
fun AuthTheme(
    content: @Composable () -> Unit,
) {
    // The colour scheme is built from a themed colour attribute, so it follows the hosting view
    // theme rather than fixed values.
    MaterialTheme(
        colorScheme = n(
            Color(colorAttribute(StyleableIds.styleIdF)),
        ),
        typography = appTypography(),
        content = {
            content()
        },
    )
}
