/*
 * Renders a full-width row with 16dp padding that shows a title above its value, both in the
 * theme's body style and primary text color, with the value drawn at half opacity.
 */
package konami.topbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme

@Composable
fun KonamiRow(
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Both texts sit in one SelectionContainer, so the user can select and copy the title and
        // value together, such as an identifier string.
        SelectionContainer {
            Column {
                Text(
                    text = title,
                    color = Theme.colorScheme.text.primary,
                    style = Theme.typography.body,
                )
                Text(
                    text = value,
                    color = Theme.colorScheme.text.primary.copy(alpha = 0.5f),
                    style = Theme.typography.body,
                )
            }
        }
    }
}
