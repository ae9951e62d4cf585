/*
 * Shows the no-matches message centred horizontally and above the middle, and reports once,
 * through onDisplay, that it was shown.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun NoMatchesFound(
    onDisplay: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The effect below starts only once, so this keeps the callback current if the caller passes a
    // new lambda on recomposition.
    val latestOnDisplay by rememberUpdatedState(onDisplay)
    // Keyed on Unit, this runs once when the message enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { latestOnDisplay() }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = BiasAlignment(
            horizontalBias = 0.0f,
            verticalBias = -0.4f
        )
    ) {
        Text(
            text = formattedLabelComposable(LabelStringIds.SearchNoMatchesFound),
            color = Color(0xFF787A80),
            style = Theme.typography.body,
        )
    }
}
