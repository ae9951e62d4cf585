/*
 * Shows a settings details page: a scaffold with a top bar and back action wraps a scrollable
 * column with the title and, if given, a description. DetailsScreen passes the scaffold's inner
 * padding down to DetailsContent, which uses only its top part, so the text starts below the bar.
 */
package com.dortano.feature.settings.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.feature.settings.ui.SettingsScaffoldWithTopBar
import com.dortano.ui.design.Theme

@Composable
fun DetailsScreen(
    title: String,
    description: String?,
    backButtonEvent: () -> Unit
) {
    SettingsScaffoldWithTopBar(
        title = title,
        backButtonEvent = backButtonEvent
    ) {
        // `it` is the scaffold's content padding.
        DetailsContent(
            title = title,
            description = description,
            paddingValues = it
        )
    }
}

@Composable
private fun DetailsContent(
    title: String,
    description: String?,
    paddingValues: PaddingValues,
) {
    // Padding comes before verticalScroll, so the 20dp inset stays fixed while the content inside
    // it scrolls; the background is applied first, so it also fills the inset.
    Column(
        modifier =
            Modifier
                .background(Theme.colorScheme.background.primary)
                .padding(20.dp)
                .verticalScroll(rememberScrollState())
    ) {
        // The title's top padding is the scaffold's top inset, added to the column's own 20dp.
        Text(
            text = title,
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.title,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = paddingValues.calculateTopPadding())
        )
        // A null description draws nothing, so no extra 15dp gap is left below the title.
        description?.let {
            Text(
                text = it,
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.body,
                modifier =
                    Modifier
                        .padding(top = 15.dp),
            )
        }
    }
}
