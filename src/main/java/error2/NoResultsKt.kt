/*
 * Shows an empty-results card with a title above a message in the secondary text colour, drawn on
 * the card background with 8dp rounded corners.
 */
package error2

import adaptive.adaptiveValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
internal fun NoResults(
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The caller's modifier runs first, and the background is applied
    // before padding, so the card colour also fills the padded area. adaptiveValue supplies both
    // the inner padding (16dp or 24dp) and the gap between the two texts (8dp or none).
    Column(
        modifier = modifier
            .background(Theme.colorScheme.background.card, shape = RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(adaptiveValue(16.dp, 24.dp)),
        verticalArrangement = Arrangement.spacedBy(adaptiveValue(8.dp, 0.dp)),
    ) {
        Text(
            text = LabelStringIds.noResultsTitle.formattedLabelComposable(),
            style = Theme.typography.title,
        )
        Text(
            text = LabelStringIds.noResultsMessage.formattedLabelComposable(),
            color = Theme.colorScheme.text.secondary,
            style = Theme.typography.body,
        )
    }
}
