/*
 * Renders a DataState with a cross-fade between states. A Success state passes its current value
 * to the caller's content lambda. A Failure state shows an ErrorScreen wired to the optional retry
 * callback. An ArchMarker state shows Loading.
 */
package browse.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.loading.Loading
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.DataState

@Composable
fun <T> AsyncContent(
    asyncContent: DataState<T>,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    content: @Composable AnimatedContentScope.(T) -> Unit,
) {
    // Ending the transition with "using null" sets no SizeTransform, so the container does not
    // animate its size while one state replaces another.
    AnimatedContent(
        targetState = asyncContent,
        modifier = modifier,
        transitionSpec = {
            fadeIn() togetherWith fadeOut() using null
        },
        contentAlignment = Alignment.Center,
        label = "AsyncContent",
        // Animate only when the kind of state changes, not on every new value
        contentKey = { state -> state::class },
    ) { state ->
        when (state) {
            is DataState.Success<T> -> content(state.current)

            is DataState.Failure -> ErrorScreen(
                onRetry = onRetry,
            )

            is ArchMarker -> Loading()
        }
    }
}
