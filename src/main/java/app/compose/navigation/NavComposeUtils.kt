/*
 * Small Compose navigation helpers: a back handler that passes its arguments straight to the
 * AndroidX predictive back handler, and a random id generator.
 */
package app.compose.navigation

import androidx.activity.BackEventCompat
import androidx.activity.compose.PredictiveBackHandler as ActivityPredictiveBackHandler
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import java.util.UUID

@Composable
fun PredictiveBackHandler(
    enabled: Boolean = true,
    onBack: suspend (progress: Flow<BackEventCompat>) -> Unit,
) {
    ActivityPredictiveBackHandler(
        enabled = enabled,
        onBack = onBack,
    )
}

/**
 * Each call returns a new random UUID in its standard hyphenated text form.
 */
fun randomUuid(): String = UUID.randomUUID().toString()
