package app.profiles.edit

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import adaptive.adaptiveValue

/**
 * Error message shown under a field, padded 2dp from it and tinted with the theme's error colour;
 * size is 14sp compact and 16sp expanded.
 */
@Composable
fun ErrorText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 2.dp),
        color = Theme.colorScheme.core.error,
        fontSize = adaptiveValue(14.sp, 16.sp),
    )
}
