package app.profiles.edit

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import typography.scaledTextSize

/**
 * Error message shown under a field, padded 2dp from it and tinted with the theme's error colour;
 * size comes from scaledTextSize with 14sp and 16sp.
 */
@Composable
fun ErrorText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 2.dp),
        color = Theme.getColorScheme().content.error,
        fontSize = scaledTextSize(14.sp, 16.sp).fontSize,
    )
}
